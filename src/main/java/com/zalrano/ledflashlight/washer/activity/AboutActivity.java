/*
 * Shows the about screen: a toolbar whose back arrow is tinted white and swapped for a mirrored
 * drawable in right-to-left layouts, plus rows that open the privacy policy and terms pages, start
 * a feedback email and, when allowed, open the data usage settings. The two page rows read their
 * URL from config at click time, so a changed config value takes effect without recreating the
 * screen. The home arrow closes the activity through onOptionsItemSelected.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.bravoria.colorphone.gdpr.DataUsageSettingsActivity;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.IntentUtils;

public class AboutActivity extends HSAppCompatActivity {

    /**
     * Builds a mailto URI from the address and attaches the subject and body as extras for
     * ACTION_SENDTO. A null or empty address does nothing. If starting the activity throws, for
     * example when no app handles the intent, the error is logged and the click has no further
     * effect.
     */
    private void sendEmail(String url, String subject, String content) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse("mailto:" + url);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra(Intent.EXTRA_SUBJECT, subject);
                it.putExtra(Intent.EXTRA_TEXT, content);
                Logger.debug("emailTo(url) email to is " + uri.toString());
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            } catch (Exception ex) {
                Logger.error(ex.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_settings);
        toolbar.setTitle(R.string.about);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_activity_toolbar_bgn));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The plain arrow is loaded first and replaced only when AppConfig reports a right-to-left
        // layout, so the tint below applies to whichever arrow was chosen.
        Drawable ic = getResources().getDrawable(R.drawable.back_arrow);
        if (AppConfig.isRtl()){
            ic = getResources().getDrawable(R.drawable.back_arrow_rtl);
        }
        // SRC_ATOP paints white over the icon's opaque pixels only, so the arrow keeps its shape.
        ic.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        this.getSupportActionBar().setHomeAsUpIndicator(ic);

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leading argument is the fallback returned when Application/PrivacyPolicyURL
                // is not configured.
                String policyUrl = ConfigReader.getString("https://policy.app.example/", "Application", "PrivacyPolicyURL");
                IntentUtils.startActivitySafely(AboutActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl)));
            }
        });

        findViewById(R.id.terms_of_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup pattern, keyed on TermsOfServiceURL and with its own fallback.
                String policyUrl = ConfigReader.getString("http://terms.app.example", "Application", "TermsOfServiceURL");
                IntentUtils.startActivitySafely(AboutActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl)));
            }
        });

        findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail("feedback@mail.example", "Feedback", "");
            }
        });

        // When the data usage settings should not be offered, the row is hidden and gets no click
        // handler.
        if (com.bravoria.colorphone.gdpr.GdprManager.shouldShowDataUsageSettings()) {
            findViewById(R.id.data_usage_cell).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The scheme is stored in the static GdprConfig.colorScheme before the intent
                    // is sent, so it is already set when DataUsageSettingsActivity is created. It
                    // reuses this screen's toolbar colour and arrow resources.
                    com.bravoria.colorphone.gdpr.GdprConfig.ColorScheme scheme = new com.bravoria.colorphone.gdpr.GdprConfig.ColorScheme();
                    scheme.titleColor = R.color.white;
                    scheme.backgroundColor = R.color.settings_activity_toolbar_bgn;
                    scheme.iconColor = R.drawable.back_arrow;
                    scheme.iconColorDark = R.drawable.back_arrow_rtl;
                    com.bravoria.colorphone.gdpr.GdprConfig.colorScheme = scheme;
                    Intent intent = new Intent(AboutActivity.this, DataUsageSettingsActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            findViewById(R.id.data_usage_cell).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity rather than navigating to a declared parent; other
        // items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
