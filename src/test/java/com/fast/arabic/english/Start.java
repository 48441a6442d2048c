/*
 * Runs the whole setup path as one printed walkthrough. Each screen is built from the intent its
 * predecessor started, and the visible texts on each screen are printed. The steps a user takes in
 * the system settings are faked between screens: first the enabled input method list, then the
 * default input method setting. Each screen has to start the next one for the walk to continue.
 * The last step hands the word to Keyboard.type and prints what it returns.
 */
package com.fast.arabic.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.services_wrd.InputMethodService;
import com.fast.arabic.english.view_wrd.activities_wrd.SplashAct;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in its host: runs the launcher activity, taps Accept, lets the countdown run and
 * prints each screen it reaches, enabling and choosing the keyboard as a user does in the system
 * settings; then binds the keyboard to a text field, types the word given as -Dword=... and prints
 * the field. It asserts nothing. Run: mvn test -Dtest=Start -Dword=hello
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        String keyboardId = context.getPackageName() + "/" + InputMethodService.class.getName();
        // Another keyboard is made the default first, so SwitchKeypad does not skip straight to
        // MainAct at setup and its screen gets printed.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");

        ActivityController<?> splash = show(Robolectric.buildActivity(SplashAct.class));
        splash.get().findViewById(R.id.btnAccept).performClick();
        // Six seconds covers the splash countdown, which SetupFlowTest pins at about five seconds
        // after Accept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        ActivityController<?> enable = next(splash);
        System.out.println("(the keyboard is enabled in the system settings)");
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                        context.getPackageName(), InputMethodService.class.getName(), "Keyboard", null)));
        // A pause and resume makes EnableKeypad check the enabled list again and start
        // SwitchKeypad.
        enable.pause().resume();

        ActivityController<?> switchKeypad = next(enable);
        System.out.println("(the keyboard is chosen in the input method picker)");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboardId);
        switchKeypad.get().onWindowFocusChanged(true);

        ActivityController<?> main = next(switchKeypad);
        // MainAct starts PermissonAct because RECORD_AUDIO is not granted. That screen's dialog is
        // the latest alert printed below.
        next(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: [" + shadowOf(dialog).getTitle() + "] [" + shadowOf(dialog).getMessage() + "]");

        // The word comes from the system property word, which defaults to "hello".
        String word = System.getProperty("word", "hello");
        System.out.println("Typed \"" + word + "\" through the keyboard; the field holds: " + Keyboard.type(word));
    }

    /**
     * Takes the next start recorded on that activity's shadow and builds that class with the same
     * intent, so extras carry over. If nothing was started, the intent is null and this throws
     * NullPointerException.
     */
    private static ActivityController<?> next(ActivityController<?> from) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        try {
            return show(Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the layout is in place
     * before its texts are read.
     */
    private static ActivityController<?> show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts);
        return controller;
    }

    /**
     * Depth-first walk that appends each non-empty TextView text as " [text]". A view that is not
     * VISIBLE is skipped together with all its children. For example, a GONE Accept button adds
     * nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
