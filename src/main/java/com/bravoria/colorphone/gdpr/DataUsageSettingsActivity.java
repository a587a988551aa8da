/*
 * Shows one on/off setting for data-usage consent and restarts the process when the user turns it
 * off. The switch takes no touches itself: taps on the surrounding cell go to onClick, which turns
 * consent on through the switch's change listener, or opens ConfirmDialog to turn it off.
 * Confirming "turn off" records the refusal, shows RestartingProgressDialog and exits the process
 * three seconds later. The confirm and progress dialogs are kept in fields so each is created at
 * most once and is dismissed when the activity is destroyed.
 */
package com.bravoria.colorphone.gdpr;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tormerio.app.framework.GdprConsent;
import com.zalrano.ledflashlight.washer.activity.HSAppCompatActivity;
import com.superapps.util.Layouts;
import com.superapps.util.Threads;

public class DataUsageSettingsActivity extends HSAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat usageSwitch;
    private View usageCell;
    private ConfirmDialog confirmDialog;
    private RestartingProgressDialog progressDialog;

    /**
     * Colors the toolbar from resource IDs and makes it the action bar with an up arrow;
     * right-to-left layouts use the dark icon resource, and either icon is tinted with the title
     * color using SRC_ATOP.
     */
    public void setupToolbar(Toolbar toolbar, int titleColorResId, int backgroundColorResId, int iconColorResId, int iconColorDarkResId) {
        toolbar.setTitleTextColor(ContextCompat.getColor(this, titleColorResId));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(iconColorResId);
        if (Layouts.isRtl()) {
            upArrow = getResources().getDrawable(iconColorDarkResId);
        }
        upArrow.setColorFilter(getResources().getColor(titleColorResId), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    private void showConfirmDialog() {
        // Clears any leftover progress dialog so it cannot sit over the confirmation.
        dismissProgressDialog();
        // The dialog is built once and reused; both buttons null the field, so the next call
        // builds a fresh one.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setOnNotNowListener(new ConfirmDialog.ButtonListener() {
                @Override
                public void onClick() {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }
            });

            confirmDialog.setOnTurnOffListener(new ConfirmDialog.ButtonListener() {
                @Override
                public void onClick() {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                        GdprManager.setDataUsageGranted(false);
                        // Setting the switch to false reaches onCheckedChanged, which ignores
                        // unchecked states, so consent is not written a second time.
                        usageSwitch.setChecked(false);
                        showProgressDialog();

                        // Exit the process once the restarting notice has been shown for a while
                        Threads.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 3000);
                    }
                }
            });
        }

        confirmDialog.show();

    }

    private void showProgressDialog() {
        // Creates the dialog only once; the field stays non-null even if showSafely skipped
        // showing it because state was saved.
        if (progressDialog == null) {
            progressDialog = RestartingProgressDialog.showDialog(getSupportFragmentManager());
        }
    }

    private void dismissProgressDialog() {
        // Skipped while finishing, so during a normal finish onDestroy leaves it to the fragment
        // manager; dismissAllowingStateLoss avoids failing after state has been saved.
        if ((progressDialog != null) && !isFinishing()) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.gdpr_settings_cell);
        GdprConfig.ColorScheme colorScheme = GdprConfig.colorScheme;
        setupToolbar(toolbar, colorScheme.titleColor, colorScheme.backgroundColor, colorScheme.iconColor, colorScheme.iconColorDark);
        TextView tvItemTitle = findViewById(R.id.item_title);
        tvItemTitle.setTextColor(getResources().getColor(colorScheme.titleColor));

        usageSwitch = findViewById(R.id.data_usage_toggle_button);
        // The listener is attached before the initial setChecked, so an already accepted state
        // also calls setDataUsageGranted(true) at startup.
        usageSwitch.setOnCheckedChangeListener(this);
        usageSwitch.setFocusableInTouchMode(false);
        // Not clickable so taps reach the cell's click listener instead of toggling directly.
        usageSwitch.setClickable(false);
        // The displayed state comes from GdprConsent, while changes are written through
        // GdprManager.
        usageSwitch.setChecked(GdprConsent.getConsentState() == GdprConsent.ConsentState.ACCEPTED);
        usageCell = findViewById(R.id.data_usage_cell);
        usageCell.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        dismissProgressDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the change to checked is handled here; turning off goes through the confirm dialog.
        if (buttonView == usageSwitch && isChecked) {
            GdprManager.setDataUsageGranted(true);
        }


    }

    @Override
    public void onClick(View v) {

        if (v == usageCell) {
            if (usageSwitch.isChecked()) {
                showConfirmDialog();
            } else {
                // performClick toggles the unchecked switch to checked, which reaches
                // onCheckedChanged and grants consent.
                usageSwitch.performClick();
            }
        }
    }
}
