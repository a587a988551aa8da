/*
 * Watches package-install broadcasts. When the new package is the one PromoteConfig names as the
 * promoted app, it marks it installed and starts a service inside that app by explicit component
 * name.
 */
package com.zalrano.ledflashlight.washer.promote;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormerio.commons.utils.Logger;

public class PackageAddReceiver extends BroadcastReceiver {

    /**
     * Any exception from starting the other app's service is caught here, so the receiver returns
     * normally.
     */
    private void startLockService(Context context, String lockPkg) {
        try {
            Intent service = new Intent();
            ComponentName component = new ComponentName(lockPkg, "com.fasttrack.lockscreen.LockService");
            service.setComponent(component);
            context.startService(service);
        } catch (Exception exp) {
            com.a.a.a_2.e();
            com.a.a.a_2.a(exp);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
            // A new app has been installed.
            String pkg = intent.getData().getSchemeSpecificPart();
            // pkg is the scheme-specific part of the broadcast's package: data URI, which is the
            // bare package name.
            Logger.info("PackageAddReceiver", "Pkg add :" + pkg);
            String localPackage = PromoteConfig.getLocalPackage();
            Logger.info("PackageAddReceiver", "Pkg local read :" + localPackage);
            // TextUtils.equals tolerates null, so a missing local package yields no match for a
            // real package name.
            if(TextUtils.equals(localPackage, pkg)) {
                PromoteConfig.markInstalled();
                // The promoted app has been installed; start its lock service.
                startLockService(context, localPackage);
            }
        }
    }
}
