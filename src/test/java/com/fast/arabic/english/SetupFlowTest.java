/*
 * Robolectric tests that walk the app from its launcher through the setup screens to the main
 * screen, and then cover the main, permission, exit, extra and test screens. Each test fakes the
 * system state the screens read: the default input method setting, the enabled input method list
 * on the shadow InputMethodManager, granted permissions and which activities can resolve the store
 * intent. It then drives clicks, back presses, lifecycle steps and the paused main looper clock.
 * Every activity the app starts is recorded in one queue on the application's shadow. next() takes
 * the oldest entry, so assertNull(next()) proves nothing further was started. PickerShadow is
 * installed for the whole class so the tests can see that the input method picker was requested.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.services_wrd.InputMethodService;
import com.fast.arabic.english.view_wrd.activities_wrd.ExitAct;
import com.fast.arabic.english.view_wrd.activities_wrd.MainAct;
import com.fast.arabic.english.view_wrd.activities_wrd.PermissonAct;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;
import com.fast.arabic.english.view_wrd.activities_wrd.SplashAct;
import com.keyboard.common.prefs.PrefsManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-8: the app start and the setup screens, from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetupFlowTest.PickerShadow.class)
public class SetupFlowTest {
    /**
     * An input method id of another keyboard, in the package/class form the default input method
     * setting uses. It lets a test make some other keyboard the default.
     */
    private static final String OTHER = "com.android.inputmethod.latin/.LatinIME";
    /**
     * The store page that the Rate Us actions must open. allowStore and the loop in the back-press
     * test register and remove a handler for a VIEW intent with exactly this data.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.fast.arabic.english.keyboard";

    /** Records the input method picker, which Robolectric's own shadow does not. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Set by showInputMethodPicker. Tests reach this shadow with Shadow.extract on the
         * activity's InputMethodManager and read it after clicking the button that should show the
         * picker.
         */
        boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /**
     * The application Robolectric provides for the running test. Its shadow carries the
     * started-activity queue, granted permissions and the unbindable-action list the tests use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest started intent not yet read, or null if there is none. Starts from any
     * activity land here, so tests can check them without holding the activity that started them.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes exactly one intent and fails with a message naming the expected class if nothing
     * was started. Full class names are compared, so a class with the same simple name in another
     * package does not pass.
     */
    private void assertNext(Class<?> expected) {
        Intent intent = next();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Advances the paused main looper clock by millis and runs every posted task that falls due
     * within it. The countdown tests step 4900 ms, then 200 ms, which pins the delay to more than
     * 4.9 s and at most 5.1 s.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A dialog button hands its listener call and the dismissal to the main looper as messages.
     * Without idle(), neither the listener's effect nor the closed dialog would be visible to the
     * assertions.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the manifest's launch intent and asserts that it targets SplashAct, so changing the
     * launcher activity fails every test that uses this. setup() takes the activity through
     * create, start and resume.
     */
    private ActivityController<? extends Activity> launcher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAct.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashAct.class, launch).setup();
    }

    /**
     * Writes the secure setting the screens read to decide whether this keyboard is the default.
     * Passing null stores no value, as on devices where the setting is unset.
     */
    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    @Test
    public void applicationIsApplicationClasss() {
        assertTrue(app instanceof ApplicationClasss);
    }

    @Test
    public void firstLaunchShowsPolicyAndAcceptCountsDownToEnableKeypad() {
        // With no acceptance stored in prefs, the splash screen shows the terms text and the
        // Accept button, and its spinner (avi) stays hidden.
        Activity splash = launcher().get();
        TextView terms = splash.findViewById(R.id.tvTermsAndConditions);
        View accept = splash.findViewById(R.id.btnAccept);
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());

        // The link is a ClickableSpan (not the URLSpan) that opens the policy page; no custom
        // tabs service is installed here, so the page opens in a plain view intent.
        shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        Spanned text = (Spanned) terms.getText();
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
        // Invokes the span directly, as LinkMovementMethod would on a tap. Because the custom tabs
        // action is unbindable, the result is a plain ACTION_VIEW intent.
        links[0].onClick(terms);
        Intent page = next();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://www.example.com/privacy-policy"), page.getData());

        // Accept swaps the button and terms for the spinner and stores the acceptance flag that
        // later launches read.
        accept.performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        assertEquals(View.GONE, accept.getVisibility());
        assertEquals(View.GONE, terms.getVisibility());
        assertTrue(PrefsManager.getInstance(app).getBoolean(AppConstantsKt.KEY_POLICY_ACCEPTED));
        // Nothing has started after 4900 ms, and EnableKeypad has started by 5100 ms.
        idle(4900);
        assertNull(next());
        idle(200);
        Intent enable = next();
        assertEquals(EnableKeypad.class.getName(), enable.getComponent().getClassName());
        // The test requires FLAG_ACTIVITY_CLEAR_TASK on the intent that leaves the splash screen.
        assertTrue((enable.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void laterLaunchCountsDownAtOnceAndPauseRestartsIt() {
        // With acceptance already stored, the splash screen hides Accept and starts counting down
        // at once.
        PrefsManager.getInstance(app).putBoolean(AppConstantsKt.KEY_POLICY_ACCEPTED, true);
        ActivityController<? extends Activity> splash = launcher();
        assertEquals(View.GONE, splash.get().findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.avi).getVisibility());

        // 3000 ms run, then 3000 ms pass while paused with nothing started. After resume, nothing
        // has started at 4900 ms and EnableKeypad has started by 5100 ms. So pausing drops the
        // countdown and resume starts a full one, not the remaining 2000 ms.
        idle(3000);
        splash.pause();
        idle(3000);
        assertNull(next());
        splash.resume();
        idle(4900);
        assertNull(next());
        idle(200);
        assertNext(EnableKeypad.class);
    }

    @Test
    public void enableKeypadOpensSettingsAndMovesOnOnceEnabled() {
        ActivityController<EnableKeypad> enable = Robolectric.buildActivity(EnableKeypad.class).setup();
        // The select button shows the selections toast and opens the system input method settings
        // with FLAG_ACTIVITY_NEW_TASK.
        enable.get().findViewById(R.id.btnselect).performClick();
        assertEquals(app.getString(R.string.selections), ShadowToast.getTextOfLatestToast());
        Intent settings = next();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The enabled list is still empty here, so coming back from settings must neither move on
        // nor finish.
        enable.pause().resume();
        assertNull(next());
        assertFalse(enable.get().isFinishing());

        // Enabling is faked by putting this app's InputMethodService into the shadow's enabled
        // list. The next resume then starts SwitchKeypad and finishes EnableKeypad.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), InputMethodService.class.getName(), "Keyboard", null)));
        enable.pause().resume();
        assertNext(SwitchKeypad.class);
        assertTrue(enable.get().isFinishing());
    }

    @Test
    public void switchKeypadShowsPickerAndOpensMainOnceDefault() {
        // No default input method at all (unset on some devices) is not this keyboard either.
        setDefaultKeyboard(null);
        ActivityController<SwitchKeypad> controller = Robolectric.buildActivity(SwitchKeypad.class).setup();
        SwitchKeypad switchKeypad = controller.get();
        // The choose button must request the system picker without starting any activity.
        switchKeypad.findViewById(R.id.choosebtn).performClick();
        PickerShadow imm = Shadow.extract(switchKeypad.getSystemService(InputMethodManager.class));
        assertTrue(imm.pickerShown);
        assertNull(next());
        // Regaining window focus, as after the picker closes, moves on only when the default is
        // this app's service. Another keyboard keeps the screen.
        setDefaultKeyboard(OTHER);
        switchKeypad.onWindowFocusChanged(true);
        assertNull(next());

        // This app's id is built as package + "/" + the full service class name.
        setDefaultKeyboard(app.getPackageName() + "/" + InputMethodService.class.getName());
        switchKeypad.onWindowFocusChanged(true);
        assertNext(MainAct.class);
        assertTrue(switchKeypad.isFinishing());
        // After the screen has moved on once, a further resume and focus gain must not start
        // MainAct a second time.
        controller.pause().resume();
        switchKeypad.onWindowFocusChanged(true);
        assertNull(next());
    }

    @Test
    public void switchKeypadAlreadyDefaultOpensMainOnce() {
        setDefaultKeyboard(app.getPackageName() + "/" + InputMethodService.class.getName());
        // If the keyboard is already the default at setup, MainAct starts exactly once, even
        // though setup runs resume and the focus check may run as well.
        Activity switchKeypad = Robolectric.buildActivity(SwitchKeypad.class).setup().get();
        assertNext(MainAct.class);
        assertNull(next());
        assertTrue(switchKeypad.isFinishing());
    }

    @Test
    public void backOnEnableAndSwitchKeypadShowsExitDialog() {
        // Another keyboard is the default, so SwitchKeypad stays open after setup and its dialog
        // can be tested.
        setDefaultKeyboard(OTHER);
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded. The store button therefore fails until allowStore registers a
        // handler.
        shadowOf(app).checkActivities(true);
        for (Class<? extends Activity> screen : Arrays.asList(EnableKeypad.class, SwitchKeypad.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Back opens the exit dialog rather than leaving. The same three-button dialog is
            // checked on both screens.
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you Sure you want to Exit without switch keyboard?", shadowOf(dialog).getTitle());

            // The negative button only closes the dialog, and the activity keeps running.
            click(dialog, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());

            // Rate Us: a toast while no app opens the store link, the store page once one does.
            activity.onBackPressed();
            // With no handler for the store intent, the test expects the "unable to find market
            // app" toast (with its leading space) and no started activity.
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
            assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
            assertNull(next());
            allowStore();
            activity.onBackPressed();
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
            assertEquals(Uri.parse(STORE), next().getData());

            // The positive button finishes the activity.
            activity.onBackPressed();
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
            // Removes the handler added by allowStore, matched by its "store" package name, so the
            // next screen in the loop starts again with no store app.
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), "store");
        }
    }

    /**
     * Registers an activity that resolves only a VIEW intent whose data equals STORE. The package
     * name "store" is what the removal in the back-press test matches.
     */
    private void allowStore() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Page";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), store);
    }

    @Test
    public void mainActRoutesButtonsAsksForAudioAndBackOpensExit() {
        // Without RECORD_AUDIO granted, creating MainAct starts PermissonAct first, so that intent
        // must be consumed before the button checks.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        assertNext(PermissonAct.class);
        main.findViewById(R.id.btnEnableKeyboard).performClick();
        assertNext(TestKeypad.class);
        main.findViewById(R.id.btnSetting).performClick();
        assertNext(SettingDashboardAct.class);
        main.findViewById(R.id.more_options).performClick();
        assertNext(ExtraItems.class);

        // Back starts ExitAct with the extra name = "Main" and finishes MainAct. ExitAct's No
        // button relies on that extra.
        main.onBackPressed();
        Intent exit = next();
        assertEquals(ExitAct.class.getName(), exit.getComponent().getClassName());
        assertEquals("Main", exit.getStringExtra("name"));
        assertTrue(main.isFinishing());

        // Once the permission is granted, a new MainAct starts nothing at creation.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainAct.class).setup();
        assertNull(next());

        // Enabled, with no default input method set: MainAct still resumes and checks focus.
        setDefaultKeyboard(null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), InputMethodService.class.getName(), "Keyboard", null)));
        // The keyboard is enabled but no default is set. After a focus gain and 500 ms on the
        // clock, getKeyboardActive must still be false.
        ActivityController<MainAct> unset = Robolectric.buildActivity(MainAct.class).setup();
        unset.get().onWindowFocusChanged(true);
        idle(500);
        assertFalse(unset.get().getKeyboardActive());
    }

    @Test
    public void permissonActAlertCancelAllowAndGranted() {
        // PermissonAct shows its Alert dialog during setup, and the negative button finishes it.
        Activity cancelled = Robolectric.buildActivity(PermissonAct.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert", shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.audio_permission_dialoug_message), shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());

        // The positive button requests RECORD_AUDIO. Whether the result is denied or granted, the
        // activity finishes afterwards.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Activity activity = Robolectric.buildActivity(PermissonAct.class).setup().get();
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
            assertFalse(activity.isFinishing());
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
            assertTrue(activity.isFinishing());
        }

        // If the permission is already granted, PermissonAct finishes during setup.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(Robolectric.buildActivity(PermissonAct.class).setup().get().isFinishing());
    }

    @Test
    public void exitActNoReturnsToMainAndYesFinishes() {
        // The name extra "Main" is the value MainAct sends when back is pressed. With it, No
        // returns to MainAct; Yes finishes without starting anything.
        Intent intent = new Intent(app, ExitAct.class).putExtra("name", "Main");
        Activity no = Robolectric.buildActivity(ExitAct.class, intent).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        assertNext(MainAct.class);
        assertTrue(no.isFinishing());

        Activity yes = Robolectric.buildActivity(ExitAct.class, intent).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertNull(next());
        assertTrue(yes.isFinishing());
    }

    @Test
    public void extraItemsRateSettingsAndPicker() {
        // The store handler must exist before the click, or the Rate Us intent would not be
        // recorded as started.
        allowStore();
        Activity extra = Robolectric.buildActivity(ExtraItems.class).setup().get();
        extra.findViewById(R.id.btnRateUs).performClick();
        assertEquals(Uri.parse(STORE), next().getData());
        // The input settings button shows the same selections toast as EnableKeypad before opening
        // the system input method settings.
        extra.findViewById(R.id.btnInputSettings).performClick();
        assertEquals(app.getString(R.string.selections), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().getAction());
        extra.findViewById(R.id.btnChooseKeyboard).performClick();
        PickerShadow imm = Shadow.extract(extra.getSystemService(InputMethodManager.class));
        assertTrue(imm.pickerShown);
    }

    @Test
    public void testKeypadStartsWithItsAdViews() {
        Activity test = Robolectric.buildActivity(TestKeypad.class).setup().get();
        // Only the presence of the native ad views in the layout is checked, not any ad content.
        for (int id : new int[] {R.id.nativeAdview, R.id.tvAdTitle, R.id.ivAdIcon, R.id.tvAdBody,
                R.id.ad_call_to_action, R.id.ad_media}) {
            assertNotNull(test.findViewById(id));
        }
    }
}
