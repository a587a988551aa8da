/*
 * A dialog fragment showing the "restarting" layout while the process is about to exit. showDialog
 * creates and shows it through showSafely, which skips showing once the fragment manager has saved
 * state.
 */
package com.bravoria.colorphone.gdpr;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class RestartingProgressDialog extends DialogFragment {

    /**
     * Returns the instance even when it was not shown, so callers always get a non-null dialog.
     */
    public static RestartingProgressDialog showDialog(FragmentManager fragmentManager) {
        RestartingProgressDialog progressDialog = new RestartingProgressDialog();
        progressDialog.showSafely(fragmentManager, "RestartingAppProgressDialog");
        return progressDialog;
    }

    public void showSafely(FragmentManager manager, String tag){
        // show() runs only when manager.isStateSaved() returns false.
        if(!manager.isStateSaved()){
            show(manager, tag);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.layout_restarting_progress_dialog, null);
        // Wraps the inflated layout in an AlertDialog with no title or buttons set here.
        AlertDialog builder = new AlertDialog.Builder(getContext()).setView(view).create();
        return builder;
    }
}
