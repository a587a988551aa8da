/*
 * Contract for a host that shows an AlertDialog and reports whether it showed it.
 */
package com.tormerio.app.framework.activity;

import android.app.AlertDialog;

public interface DialogShower {
    boolean showDialog(AlertDialog dialog);
}
