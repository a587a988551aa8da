// Stand-in for the Avocarrot SDK (outside ad SDK): the "AdChoices" badge (empty); not the real SDK.
package com.avocarrot.androidsdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context) {
        super(context);
    }
}
