/*
 * A style button that opens an ad wall on click and shows a red dot once the configured interval
 * has passed since the dot was last cleared. The static NotificationCenter is shared by every
 * instance, so a show or hide posted by one button reaches each registered button. Session-start
 * and config-change events recheck the dot. A session start also applies the style refresh that
 * initViews only marks as pending. The time the dot was last hidden is kept in SharedPreferences
 * under a key built from the button's config paths.
 */
package com.tormerio.affiliateads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notification.EventListener;
import com.tormerio.commons.notification.EventManager;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.affiliateads.UI.HSStyleButton;
import com.tormerio.affiliateads.UI.StyleButtonManager;
import com.tormerio.affiliateads.mobvista.MobvistaAdsManager;

import java.util.Calendar;
import java.util.Date;

public class HSAffiliateAdsStartButton extends HSStyleButton implements EventListener {
    private static NotificationCenter notifier = new NotificationCenter();
    /**
     * Set by initViews and cleared when a session start applies the style.
     */
    private boolean pendingRefresh = false;

    public static HSAffiliateAdsStartButton create(Context context, String config, String defaultStyleName) {
        // Returns null below API 15, so callers must handle a missing button; each button created
        // logs one statistic.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return null;
        }

        HSAffiliateAdsStartButton result = new HSAffiliateAdsStartButton(context);
        result.init(config,defaultStyleName);
        AffiliateAdsStatistics.logAppWallStartButton();
        return result;
    }

    private HSAffiliateAdsStartButton(Context context) {
        super(context);
    }

    private void init(String config, String defaultStyleName) {
        setDefaultStyle(defaultStyleName);

        setConfigPaths("libAffiliateAds","StartButton",config);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupListeners();
            }
        });

        notifier.addObserver("notification_hide_red_point",this);
        notifier.addObserver("notification_show_red_point",this);
        EventManager.register("hs.diverse.session.SESSION_START",this);
        EventManager.register("hs.commons.config.CONFIG_CHANGED",this);
        // Sets the dot's initial state from config and the saved time.
        updateRedPoint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifier.addObserver("notification_hide_red_point",this);
        notifier.addObserver("notification_show_red_point",this);
        EventManager.register("hs.diverse.session.SESSION_START",this);
        EventManager.register("hs.commons.config.CONFIG_CHANGED",this);
    }

    /**
     * The notifier and the event manager are one global center, so this one call takes the button
     * off all four names until it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        notifier.removeObserver(this);
    }

    private void applyStyle() {
        // Calls the base initViews directly, bypassing the deferring override below.
        super.initViews();
    }

    /**
     * With showRedPoint off (it defaults to on), posts hide. Otherwise it posts show only once now
     * is past the last read time plus TimeInterval minutes, which defaults to 14400, ten days. A
     * button never read starts from time 0, so its dot shows at once; one read three days ago is
     * left as it is.
     */
    private void updateRedPoint() {
        if (!ConfigReader.getBoolean(true,StyleButtonManager.appendKey(configPaths,"showRedPoint"))) {
            notifier.postNotification("notification_hide_red_point");
        } else {

            Date readTime = this.readLastReadTime();
            Calendar calander = Calendar.getInstance();
            calander.setTime(readTime);
            calander.add(Calendar.MINUTE,ConfigReader.getInt(60 * 24 * 10, StyleButtonManager.appendKey(configPaths, "TimeInterval")));

            Date currentTime = new Date();
            Date checkTime = calander.getTime();
            if (currentTime.after(checkTime)) {
                notifier.postNotification("notification_show_red_point");
            }
        }
    }

    private void saveReadTime() {
        Date time = new Date();

        Context ctx = getContext();
        SharedPreferences shared = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The key includes the joined config paths, so each configuration keeps its own time;
        // commit writes synchronously.
        editor.putLong("com.tormerio.affiliateads.startbutton.read.time." + StyleButtonManager.joinKeys(configPaths), time.getTime() ).commit();
    }

    private Date readLastReadTime() {
        Context ctx = getContext();
        SharedPreferences shared = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);

        // 0 when nothing was saved, the start of the epoch.
        long interval = shared.getLong("com.tormerio.affiliateads.startbutton.read.time." + StyleButtonManager.joinKeys(configPaths),0);
        return new Date(interval);
    }

    @Override
    protected void initViews() {
        // Style refresh is deferred until the next session start
        pendingRefresh = true;
    }

    @Override
    public void onReceive(String s, DataBundle dataBundle) {
        switch(s) {
            case "notification_hide_red_point":
                // The time is saved only when a visible dot is hidden, so repeated hides do not
                // move it.
                if ( isRedDotVisible()) {
                    hideRedDot();
                    saveReadTime();
                }

                break;
            case "notification_show_red_point":
                showRedDot();
                break;
            case "hs.diverse.session.SESSION_START":
                updateRedPoint();
                // Applies the style refresh that initViews deferred, once per pending refresh.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    applyStyle();
                }
                break;
            case "hs.commons.config.CONFIG_CHANGED":
                updateRedPoint();
                break;
        }
    }

    /**
     * Runs on click: opens the wall, logs the visit and posts hide, which clears the dot on every
     * registered button that shows one.
     */
    public void setupListeners() {
        MobvistaAdsManager.getInstance2().showWall(getContext());
        AffiliateAdsStatistics.logAppWallEnter();
        notifier.postNotification("notification_hide_red_point");
    }
}
