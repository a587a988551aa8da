/*
 * Lets the user type a spam tag for the current call. onCreate inflates the layout, loads the
 * shared config, focuses the text field with the keyboard shown and wires two buttons. Cancel
 * closes the screen; send either reports a block click or marks the number as spam with the tag,
 * then closes.
 */
package com.eltaria.assistant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eltaria.assistant.R;
import com.eltaria.assistant.config.CallAssistantConfig;
import com.eltaria.assistant.config.CallAssistantManager;
import com.superapps.util.ToastHelper;

public class MarkAsSpamActivity extends Activity {
    private EditText editText;
    private CallAssistantConfig callController;

    private void initInput() {
        editText = findViewById(R.id.edit_text);

        // Resize mode shrinks the layout so it stays above the keyboard that is forced open just
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus comes first because the soft keyboard is shown for the focused field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    private void bindButtons() {
        findViewById(R.id.spam_cancel_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        findViewById(R.id.send_tag_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tagName = editText.getText().toString();

                        // An empty tag shows a toast and keeps the screen open so the user can try
                        // again.
                        if (TextUtils.isEmpty(tagName)) {
                            ToastHelper.show(R.string.acb_phone_mark_as_spam_empty_toast);
                        } else {
                            // When the policy shows blocking, the typed tag is not used; the
                            // listener gets the manager's current phone number instead.
                            if (callController.getAdPolicy().isShowBlock()) {
                                callController.getEventListener().onBlockClicked(CallAssistantManager.getInstance().getPhoneNumber());
                            } else {
                                CallAssistantManager.getInstance().markAsSpam(tagName);
                            }
                            finish();
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acb_phone_call_alert_mark_as_spam);
        // Loaded before bindButtons so the send handler can read the ad policy and the event
        // listener.
        callController = CallAssistantManager.getInstance().getConfig();

        initInput();
        bindButtons();
    }

}
