/*
 * Lets the user switch the screen flash on or off and pick a call theme, with a live preview of
 * the pick in a ThemePreviewWindow. onCreate builds one cell per theme from CallTheme.getAllThemes
 * and records each in themeCells, in the same order as themes. The chosen index lives in
 * ScreenFlashPrefs under PREF_SELECTED_INDEX, and each switch change or theme tap is passed on to
 * the host's listeners when there are any. The preview video plays only between onResume and
 * onPause.
 */
package com.bravoria.call.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoria.call.R;
import com.bravoria.call.screenflash.ScreenFlashConfig;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.bravoria.call.themes.CallTheme;
import com.bravoria.call.views.ThemePreviewWindow;
import com.superapps.util.DisplayUtils;
import com.tormerio.app.framework.activity.HSActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen-flash settings: the on/off switch, the list of call themes and a preview of the chosen
 * one. The choice is stored as the selected theme index that the next incoming call shows.
 * Turning the flash on, or choosing a theme while it is on, asks for any missing permission.
 */
public class InCallThemePreviewActivity extends HSActivity {

    /**
     * Host hooks for the choices made here (ScreenFlashConfig.getPreviewListener; may be null).
     */
    public interface ThemePrefListeners {
        void onScreenFlashSwitched(boolean enabled);

        void onThemeSelected(CallTheme theme);
    }

    /**
     * Key under which selectTheme stores the chosen theme's index and getSelectedIndex reads it
     * back.
     */
    private static final String PREF_SELECTED_INDEX = "PREFS_SCREEN_FLASH_SELECTOR_INDEX";

    private ScreenFlashConfig config;
    private ThemePrefListeners listeners;
    private ThemePreviewWindow previewWindow;
    private SwitchCompat flashSwitch;
    private List<CallTheme> themes;
    /**
     * Filled in onCreate in the same order as themes, so showSelection can pair cell i with theme
     * i.
     */
    private final List<View> themeCells = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acb_phone_activity_theme_preview);

        config = ScreenFlashManager.getInstance().getConfig();
        // May be null, so every call through it is guarded.
        listeners = config.getPreviewListener();

        previewWindow = (ThemePreviewWindow) findViewById(R.id.theme_preview_window);
        // GUIDE shows the whole image in the small frame instead of cropping it.
        previewWindow.setPreviewType(ThemePreviewWindow.PreviewType.GUIDE);

        flashSwitch = (SwitchCompat) findViewById(R.id.screen_flash_switch);
        // The state is set before the listener is attached, so restoring the stored value does not
        // fire onCheckedChanged.
        flashSwitch.setChecked(ScreenFlashPrefs.isScreenFlashEnabled());
        flashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on also stores the default theme when none was chosen yet.
                ScreenFlashPrefs.setScreenFlashEnabled(isChecked);
                if (listeners != null) {
                    listeners.onScreenFlashSwitched(isChecked);
                }
                // Turning the flash off leaves the preview and cells as they are; only turning it
                // on shows the selection again and asks for permissions.
                if (isChecked) {
                    showSelection(getSelectedIndex());
                    requestMissingPermissions();
                }
            }
        });

        LinearLayout themeList = (LinearLayout) findViewById(R.id.theme_list);
        themes = CallTheme.getAllThemes();
        for (final CallTheme theme : themes) {
            View cell = createThemeCell(theme);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own loop theme, so a tap selects the theme of
                    // that cell.
                    selectTheme(theme);
                }
            });
            themeCells.add(cell);
            themeList.addView(cell);
        }

        // This also starts the preview, so the chosen theme shows as soon as the screen opens.
        showSelection(getSelectedIndex());
    }

    /**
     * The stored theme index, or the config's default theme while none is stored.
     */
    private int getSelectedIndex() {
        int index = ScreenFlashPrefs.getIntPref(PREF_SELECTED_INDEX, -1);
        // Both -1 (never stored) and 0 (an Id meaning no theme) fall back to the default, e.g.
        // stored 3 gives 3, nothing stored gives config.getDefaultTheme().
        return index > 0 ? index : config.getDefaultTheme();
    }

    private void selectTheme(CallTheme theme) {
        // Stored first, so a later getSelectedIndex, such as when the switch is turned on, returns
        // this theme.
        ScreenFlashPrefs.setSelectedIndex(PREF_SELECTED_INDEX, theme.getIndex());
        showSelection(theme.getIndex());
        if (listeners != null) {
            listeners.onThemeSelected(theme);
        }
        // While the flash is off, a tap only stores and previews the theme without asking for
        // anything.
        if (ScreenFlashPrefs.isScreenFlashEnabled()) {
            requestMissingPermissions();
        }
    }

    private void requestMissingPermissions() {
        RequestPermissionsActivity.launchIfMissing(this, RequestPermissionsActivity.EventSource.SetForAll);
    }

    /**
     * Previews the theme with that index and marks its cell.
     */
    private void showSelection(int index) {
        // Stays null when no theme has the index, for example a default missing from the list, and
        // startPreview(null) then clears the preview picture.
        CallTheme shown = null;
        for (int i = 0; i < themes.size(); i++) {
            boolean selected = themes.get(i).getIndex() == index;
            themeCells.get(i).setSelected(selected);
            // Unselected cells are dimmed to half opacity.
            themeCells.get(i).setAlpha(selected ? 1f : 0.5f);
            if (selected) {
                shown = themes.get(i);
            }
        }
        // The previous theme's video is paused before the new theme is bound and started.
        previewWindow.stopPreview();
        previewWindow.startPreview(shown);
    }

    /**
     * A thumbnail of the theme's image above its name.
     */
    private View createThemeCell(CallTheme theme) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DisplayUtils.dpToPx(4);
        cell.setPadding(padding, padding, padding, padding);

        ImageView thumbnail = new ImageView(this);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ScreenFlashManager.getInstance().getImageLoader().bindThemeView(theme, theme.getImage(), 0, thumbnail);
        // Each thumbnail is 64 by 100 dp.
        cell.addView(thumbnail, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(64), DisplayUtils.dpToPx(100)));

        TextView name = new TextView(this);
        name.setText(theme.getName());
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video plays only while the screen is in the foreground.
        previewWindow.startAnimations();
    }

    @Override
    protected void onPause() {
        // The video is paused before the activity gives up the foreground.
        previewWindow.stopAnimations();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        config.getGuideUiConfig().inflateAssistantMenu(getMenuInflater(), menu);
        // The menu is shown only when the guide config finds its assistant button in it.
        return config.getGuideUiConfig().hasAssistantButton(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The assistant item is handled first, and any other item falls through to the default
        // handling.
        return config.getGuideUiConfig().onAssistantItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
