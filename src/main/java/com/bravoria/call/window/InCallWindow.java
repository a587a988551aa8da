/*
 * Shows a full-screen incoming call screen either inside a host Activity or as an overlay added
 * through WindowManager, chosen by the constructor from the context type. showIncomingCall picks
 * the caller's theme and loads the contact name and photo on a worker thread, and loadContactInfo
 * posts showWindow back to the main thread, which inflates the view, starts the theme preview,
 * fills the caller lines and attaches the overlay. Accept, reject and back key handlers record a
 * user action and lead to dismiss, which stops the preview, removes the view, clears pending
 * main-thread callbacks and broadcasts ACTION_DISMISS.
 */
package com.bravoria.call.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoria.call.FlashScreenManager;
import com.bravoria.call.R;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.telephony.CallController;
import com.bravoria.call.themes.CallTheme;
import com.bravoria.call.views.CircleImageView;
import com.bravoria.call.views.InCallActionView;
import com.bravoria.call.views.InCallView;
import com.bravoria.call.views.ThemePreviewWindow;
import com.bravoria.utils.AcbUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InCallWindow implements InCallView.OnKeyEventListener {
    private static final String TAG = InCallWindow.class.getSimpleName();

    /**
     * ACTION_SHOW and ACTION_DISMISS are broadcast when the window appears and goes; ACTION_REJECT
     * is used as a preference key written when the user rejects.
     */
    public static String ACTION_SHOW = "com.bravoria.call.service.InCallWindow.SHOW";
    public static String ACTION_DISMISS = "com.bravoria.call.service.InCallWindow.DISMISS";
    public static String ACTION_REJECT = "acb.phone.reject.call.by.user";

    private Context context;
    private WindowManager windowManager;
    private boolean attached;
    /**
     * True from a reject until the delayed dismiss runs, so dismissWindow does not cut the hang-up
     * fade short.
     */
    private boolean hangingUp;
    private InCallView inCallView;
    private ThemePreviewWindow previewWindow;
    private TextView firstLine;
    private TextView secondLine;
    private CircleImageView callerAvatar;
    private View avatarContainer;
    private CallTheme theme;
    private InCallActionView actionView;
    private String phoneNumber;
    /**
     * Set when the user accepts, rejects or presses back; read through isUserAction.
     */
    private boolean userAction;
    private ActionListener actionListener;
    /**
     * Main-thread handler for the posted showWindow and delayed dismisses; removeView clears all
     * of its callbacks.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean finishOnHide = true;
    /**
     * Volatile because the worker thread clears it in loadContactInfo while showIncomingCall reads
     * it on the calling thread; it keeps a second lookup from starting while one runs.
     */
    private volatile boolean contactLoading;

    public InCallWindow(Context context) {
        this.context = context;
        // With an Activity context the view is inflated at once and shown inside that Activity, so
        // windowManager stays null and showWindow adds no overlay; any other context gets the
        // window service for an overlay.
        if (context instanceof Activity) {
            createView();
        } else {
            windowManager = (WindowManager)
                    this.context.getSystemService(Context.WINDOW_SERVICE);
        }
        Logger.debug(TAG, "flash window service on create");
    }

    private void setAvatarVisibility(int visibility) {
        if (avatarContainer != null) {
            avatarContainer.setVisibility(visibility);
        }
        if (callerAvatar != null) {
            callerAvatar.setVisibility(visibility);
        }
    }

    /**
     * A missing photo hides both the avatar and its container rather than leaving an empty frame.
     */
    private void showAvatar(Bitmap photo) {
        if (callerAvatar != null) {
            if (photo != null) {
                setAvatarVisibility(View.VISIBLE);
                callerAvatar.setImageBitmap(photo);
            } else {
                setAvatarVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread through uiHandler. If any step of view setup or attaching throws,
     * the window is dismissed and the caller lines, theme onShown, markShown and the avatar are
     * skipped.
     */
    private void showWindow(final String phoneNumber, String displayName, Bitmap photo) {
        // Set up the floating window
        this.phoneNumber = phoneNumber;
        createView();
        previewWindow.setPhoneNumber(phoneNumber);
        context.sendBroadcast(new Intent(ACTION_SHOW));

        actionView.setAutoRun(true);
        Logger.debug(TAG, "Phone number : " + phoneNumber);

        try {
            inCallView.setAlpha(0f);
            inCallView.animate().alpha(1f).setDuration(200).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            inCallView.setAlpha(1f);
                        }
                    }).start();
            inCallView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    attached = true;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            previewWindow.startPreview(theme);
            actionView.setTheme(theme);
            bindViews();
            // The parent check keeps a repeated show from adding the same view to the window
            // manager twice.
            if (windowManager != null && inCallView.getParent() == null) {
                windowManager.addView(inCallView, createLayoutParams());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Logs the top stack frame of the failure before tearing the window down.
            String error = "WindowManager Add() error :"
                    + (e.getStackTrace() == null? "" : e.getStackTrace()[0].toString());
            AcbUtils.logError(error);
            dismiss();
            return;
        }
        // For a saved contact the first line shows the name and the formatted number moves to the
        // second line; without a name the first line keeps the number and the second reads the
        // unknown-caller string.
        if (secondLine != null) {
            firstLine.setText(PhoneNumberUtils.formatNumber(phoneNumber));
            if (TextUtils.isEmpty(displayName)) {
                String unknownName = context.getResources()
                        .getString(R.string.acb_phone_unkown_caller_name);
                secondLine.setText(unknownName);
            } else {
                String number = firstLine.getText().toString().trim();
                firstLine.setText(displayName);
                secondLine.setText(number);
            }
            secondLine.setVisibility(View.VISIBLE);
            theme.onShown();
            FlashScreenManager.getInstance().markShown(phoneNumber);
        }
        showAvatar(photo);
    }

    /**
     * Runs on the executor thread and reads only the first PhoneLookup match. The finally block
     * clears contactLoading and posts showWindow even when the query fails, then with an empty
     * name and possibly no photo.
     */
    private void loadContactInfo(String phoneNumber) {
        Uri contactPickerUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[] { "_id", "number", "display_name", "photo_uri" };
        ContactInfo info = new ContactInfo();
        Bitmap photoBmp = null;
        String photoUri;
        String displayName = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contactPickerUri, projection,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            } else {
                photoUri = null;
            }
            if (!TextUtils.isEmpty(photoUri)) {
                photoBmp = loadPhotoBitmap(photoUri);
                Log.d(TAG, "load bitmap = " + photoBmp);
            }
            info.photo = photoBmp;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
            contactLoading = false;
            info.displayName = displayName;
            info.number = phoneNumber;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showWindow(info.number, info.displayName, info.photo);
                }
            });

        }
    }

    /**
     * Returns null when the URI cannot be opened or decoding yields nothing; the descriptor is
     * closed whenever it was opened.
     */
    private Bitmap loadPhotoBitmap(String photoString) {
        AssetFileDescriptor afd = null;
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(photoString);
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = afd.getFileDescriptor();
            if (fileDescriptor != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, null);
            }
        } catch (FileNotFoundException e) {
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Inflates and wires the view once; later calls reuse it. Both buttons prefer an
     * ActionListener and fall back to CallController when none is set. Accept dismisses at once,
     * while reject stores ACTION_REJECT in preferences and goes through hangUp for the delayed
     * fade-out.
     */
    private void createView() {
        if (inCallView == null) {
            inCallView = (InCallView) ((LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.acb_phone_window_in_call_screen, null);
            previewWindow = (ThemePreviewWindow) inCallView.findViewById(R.id.preview_view);
            previewWindow.setPhoneNumber(phoneNumber);
            previewWindow.setPreviewType(ThemePreviewWindow.PreviewType.FULL_SCREEN);
            inCallView.setOnKeyEventListener(this);
            actionView = (InCallActionView) inCallView.findViewById(R.id.in_call_view);
            actionView.setInCallMode(true);
            actionView.findViewById(R.id.call_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userAction = true;
                    if (actionListener != null) {
                        actionListener.onAccept();
                    } else {
                        CallController.acceptCall(v.getContext());
                    }
                    dismiss();
                }
            });
            actionView.findViewById(R.id.call_reject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userAction = true;
                    if (actionListener != null) {
                        actionListener.onReject();
                    } else {
                        CallController.rejectCall();
                    }
                    PreferenceHelper.getDefault().putBoolean(ACTION_REJECT, true);
                    hangUp();
                }
            });
        }
    }

    /**
     * Rebinds the caller views on every show and clears their text until showWindow fills them in.
     */
    private void bindViews() {
        firstLine = (TextView) previewWindow.findViewById(R.id.first_line);
        secondLine =  (TextView) previewWindow.findViewById(R.id.second_line);
        callerAvatar = (CircleImageView) previewWindow.findViewById(R.id.caller_avatar);
        if (theme != null && theme.getType() == 2) {
            avatarContainer = previewWindow.findViewById(R.id.caller_avatar_container);
            callerAvatar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int containerHeight = avatarContainer.getHeight();
                    // Theme type 2 sizes the avatar to 65% of its container's height on each
                    // layout change: a 400 px container gives a 260 px square avatar.
                    int size = (int) (containerHeight * 0.65);
                    callerAvatar.getLayoutParams().height = size;
                    callerAvatar.getLayoutParams().width = size;
                    callerAvatar.requestLayout();
                }
            });
        }
        firstLine.setText("");
        secondLine.setText("");
    }

    /**
     * Dims the caller views to half opacity, swaps the second line for the hang-up text and fades
     * the buttons out over 300 ms.
     */
    private void showHangingUp() {
        if (avatarContainer != null) {
            avatarContainer.setAlpha(0.5F);

        } else {
            if (callerAvatar != null) {
                callerAvatar.setAlpha(0.5F);
            }
        }
        if (firstLine != null) {
            firstLine.setAlpha(0.5F);
        }
        if (secondLine != null) {
            String hangup = context.getResources().getString(R.string.acb_phone_hang_up);
            secondLine.setText(hangup);
            secondLine.setAlpha(0.5F);
        }
        actionView.animate().alpha(0.0F).setDuration(300L).start();
    }

    private void dismiss() {
        hangingUp = false;
        removeView();
    }

    /**
     * Failures in removeView, such as a view never added, are swallowed. Clearing uiHandler drops
     * every pending post, including a delayed dismiss from hangUp or dismissWindow and a
     * showWindow that has not run yet.
     */
    private void removeView() {
        if (previewWindow != null) {
            previewWindow.stopPreview();
        }
        if (actionView != null) {
            actionView.reset();
        }
        // In Activity mode the hosting Activity is finished, since there is no overlay to remove.
        if (finishOnHide && inCallView != null && inCallView.getContext() instanceof Activity) {
            ((Activity) inCallView.getContext()).finish();
        }
        try {
            if (windowManager != null) {
                windowManager.removeView(inCallView);
            }
        } catch (Exception e) {
        }
        uiHandler.removeCallbacksAndMessages(null);
        context.sendBroadcast(new Intent(ACTION_DISMISS));
    }

    /**
     * Keeps the hanging-up state on screen for 600 ms, longer than the 300 ms button fade, before
     * dismissing.
     */
    private void hangUp() {
        hangingUp = true;
        showHangingUp();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 600L);
    }

    /**
     * Later checks override the KitKat choice: API 26 and above gets TYPE_APPLICATION_OVERLAY;
     * below 23, or with overlay permission granted, TYPE_SYSTEM_ERROR; API 24 without permission
     * keeps TYPE_TOAST. The window is not focusable, shows over the lock screen, fills the screen
     * and stays in portrait.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        int layoutFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutFlag = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = layoutFlag;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    /**
     * An empty number does nothing, and a theme id with no matching theme dismisses instead of
     * showing. Each lookup gets its own single-thread executor; shutdown right after execute still
     * lets the queued task run and then lets the thread end.
     */
    public void showIncomingCall(final String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            int themeId = ScreenFlashManager.getInstance()
                    .getConfig().getDelegate().getThemeId(phoneNumber);
            theme = AcbUtils.getThemeById(themeId);
            if (theme == null) {
                dismiss();
                return;
            }
            ScreenFlashManager.getInstance().notifyThemeSelected(String.valueOf(themeId));
            if (!contactLoading) {
                contactLoading = true;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadContactInfo(phoneNumber);
                    }
                });
                executor.shutdown();
            }
        }
    }

    /**
     * Only the back key release is consumed; every other key event returns false and passes on.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    userAction = true;
                    dismiss();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Dismisses at once unless a hang-up fade is running, then schedules another dismiss 600 ms
     * later; whichever dismiss runs first clears the other pending ones through removeView.
     */
    public void dismissWindow() {
        if (!hangingUp) {
            dismiss();
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 600);
    }

    public View getView() {
        return inCallView;
    }

    public boolean isUserAction() {
        return userAction;
    }

    /**
     * Carries the lookup results from the worker thread to the posted showWindow call.
     */
    private static class ContactInfo {
        Bitmap photo;
        String number;
        String displayName;
    }

    /**
     * When present, the buttons call it in place of the CallController accept and reject calls.
     */
    public abstract static class ActionListener {
        public abstract void onAccept();

        public abstract void onReject();
    }
}
