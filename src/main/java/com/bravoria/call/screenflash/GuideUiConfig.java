/*
 * Default, overridable UI hooks for the screen-flash screens: avatar, assistant menu, theme list,
 * policy links and typefaces. As written, the assistant is disabled and the policy getters supply
 * no URL or label.
 */
package com.bravoria.call.screenflash;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bravoria.call.R;
import com.bravoria.call.themes.CallTheme;
import com.tormerio.commons.config.HSConfig;

import java.util.List;

public class GuideUiConfig {

    public int getDefaultAvatarRes() {
        return R.drawable.acb_phone_default_caller_avatar;
    }


    public void inflateAssistantMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.acb_phone_in_call_assiatant, menu);
    }

    public void onThemesLoaded(List<CallTheme> callThemeList) {
    }

    public boolean hasAssistantButton(Menu menu) {
        return menu.findItem(R.id.assistant_btn) != null;
    }

    /**
     * Toggles the assistant item's checked state and returns true only for that id, leaving every
     * other item to the caller.
     */
    public boolean onAssistantItemSelected(MenuItem menuItem) {
        boolean handled = false;
        if (menuItem.getItemId() == R.id.assistant_btn) {
            if (menuItem.isChecked()) {
                menuItem.setChecked(false);
            } else {
                menuItem.setChecked(true);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Returns the raw list from HSConfig at Application/ScreenFlash/Themes; element types are not
     * checked here.
     */
    public List<?> getThemeList() {
        return HSConfig.getList("Application", "ScreenFlash", "Themes");
    }

    public boolean isAssistantEnabled() {
        return false;
    }

    public String getTermsUrl() {
        return "";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public String getPrivacyText() {
        return "";
    }

    public String getTermsText() {
        return "";
    }

    public Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getRegularTypeface() {
        return Typeface.DEFAULT;
    }
}
