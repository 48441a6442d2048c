/*
 * Drives the keyboard service, bound to a focused text field by the Keyboard helper, through key
 * codes, buttons, hardware keys and completions, and checks the field text, the layout on screen,
 * the stored prefs and the service's views. press() feeds each code to onKey and then reports the
 * field's selection and composing span back through onUpdateSelection, so the service sees the
 * editor state it would see on a device. Layouts are compared key code by key code against a
 * LatinKeyboard built from the expected xml. Tests that need prediction, feedback or a theme write
 * those prefs before building or restarting the Keyboard.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard.Key;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.utils.CaseUtils;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;
import com.fast.arabic.english.view_wrd.customView_wrd.LatinKeyboard;
import com.keyboard.common.prefs.PrefsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowVibrator;

/** The keyboard service bound to a text field: layouts, keys, buttons, themes and feedback. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    /**
     * The application context, used both to build the reference LatinKeyboard layouts and to
     * resolve the expected strings and colours.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The prefs singleton the service reads; tests write switches and the theme here and read back
     * the stored input language.
     */
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    /** Presses keys; after each, reports the field's selection and composing region as Android does. */
    private static void press(Keyboard k, int... codes) {
        for (int code : codes) {
            k.service.onKey(code, null);
            // Runs work the service posted to the main looper, so the field already holds the
            // key's result before its selection is read.
            shadowOf(Looper.getMainLooper()).idle();
            Editable text = k.field.getText();
            int start = Selection.getSelectionStart(text);
            int end = Selection.getSelectionEnd(text);
            // The same start and end go in as the old and new selection; BaseInputConnection gives
            // -1 for both span ends when nothing is composing.
            k.service.onUpdateSelection(start, end, start, end,
                    BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text));
        }
    }

    private static String text(Keyboard k) {
        return k.field.getText().toString();
    }

    private static List<Integer> codes(List<Key> keys) {
        List<Integer> codes = new ArrayList<>();
        // Only the first code of each key is kept, so layouts that differ only in labels or
        // alternate codes compare equal.
        keys.forEach(key -> codes.add(key.codes[0]));
        return codes;
    }

    /** The key with this code on the layout the keyboard view shows. */
    private static Key key(Keyboard k, int code) {
        List<Key> keys = k.service.keyboardView.getKeyboard().getKeys();
        // get() throws when no key carries the code, which fails the calling test.
        return keys.stream().filter(key -> key.codes[0] == code).findFirst().get();
    }

    /** The keyboard view shows the layout of this xml (same keys in the same order). */
    private void assertLayout(String message, int xml, Keyboard k) {
        List<Integer> expected = codes(new LatinKeyboard(app, xml).getKeys());
        // List equality, so a missing, extra or reordered key fails the check.
        assertEquals(message, expected, codes(k.service.keyboardView.getKeyboard().getKeys()));
    }

    @Test
    public void arabicStartAndTheLanguageButtonAndKeysSwitchAndStoreTheLanguage() {
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        // The first bind is expected on the Arabic layout, with the language button offering EN.
        assertLayout("start", R.xml.qwerty_arb, k);
        press(k, 1576, 1575);
        assertEquals("با", text(k));
        assertEquals("EN", k.service.languageSwitchButton.getText().toString());

        k.service.languageSwitchButton.performClick();
        assertLayout("English", R.xml.qwerty_eng, k);
        // The button stores the language under INPUT_LANGUAGE: 1 after switching to English, 0
        // after switching back to Arabic.
        assertEquals(1, prefs.getInt("INPUT_LANGUAGE"));
        assertEquals(app.getString(R.string.label_arabic), k.service.languageSwitchButton.getText().toString());
        k.field.setText("");
        // Emptying the field and binding it again lets the service judge the start of an empty
        // English field, where it shifts; only the first letter is capitalised, so h and i give
        // "Hi".
        k.restart();
        assertTrue("an empty English field starts shifted", k.service.keyboardView.isShifted());
        press(k, 'h', 'i');
        assertEquals("Hi", text(k));

        k.service.languageSwitchButton.performClick();
        assertLayout("Arabic", R.xml.qwerty_arb, k);
        assertEquals(0, prefs.getInt("INPUT_LANGUAGE"));
        // Keys -15 and -14 set the language as the button does: -15 stores 1 and -14 stores 0.
        press(k, -15);
        assertEquals(1, prefs.getInt("INPUT_LANGUAGE"));
        press(k, -14);
        assertEquals(0, prefs.getInt("INPUT_LANGUAGE"));
    }

    @Test
    public void shiftCapsLockOneShotCapitalsAndArabicAlternates() {
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        // -100 shows qwerty_arb_c; one letter from it returns to qwerty_arb, and -101 also returns
        // from it.
        press(k, -100);
        assertLayout("-100", R.xml.qwerty_arb_c, k);
        press(k, 1614);
        assertLayout("one alternate letter", R.xml.qwerty_arb, k);
        press(k, -100, -101);
        assertLayout("-101", R.xml.qwerty_arb, k);

        // After -15 switches to English, -1 shifts for one capital only, while -1 then -11 locks
        // the shift layout across both C and D until -12 releases it.
        press(k, -15, 'a', -1);
        assertLayout("-1", R.xml.qwerty_eng_c, k);
        press(k, 'B');
        assertLayout("one capital", R.xml.qwerty_eng, k);
        press(k, -1, -11, 'C', 'D');
        assertLayout("caps lock", R.xml.qwerty_eng_shift, k);
        press(k, -12, 'e');
        assertLayout("-12", R.xml.qwerty_eng, k);
        // The field holds every letter in the order pressed, including the alternate letter
        // committed from the Arabic shifted layout.
        assertEquals("\u064EaBCDe", text(k));
    }

    @Test
    public void backspaceEditsTheComposingWordOrDeletesFromTheField() {
        // With prediction on, letters are held as composing text, so the first backspace shortens
        // the composing word from two letters to one.
        prefs.putBoolean("prefPrediction", true);
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        press(k, 1576, 1575, -5);
        assertEquals("ب", text(k));
        // Space commits the word and adds a space; backspace then deletes that space from the
        // field, and the next one deletes the letter.
        press(k, ' ', -5);
        assertEquals("ب", text(k));
        press(k, -5);
        assertEquals("", text(k));
    }

    @Test
    public void enterRunsTheFieldsActionOrBreaksTheLine() {
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Code 10 in a multi-line field breaks the line instead of running an action.
        press(k, 1576, 10);
        assertEquals("ب\n", text(k));

        List<Integer> actions = new ArrayList<>();
        k.field.setOnEditorActionListener((view, action, event) -> actions.add(action));
        k.field.setInputType(InputType.TYPE_CLASS_TEXT);
        // Puts the cursor at the end so the newline pressed at the end of the test lands after the
        // existing text, giving "ب\n\n".
        k.field.setSelection(k.field.length());
        int[] options = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
        int[] labels = {R.string.label_go_key, R.string.label_search_key, R.string.label_send_key,
                R.string.label_next_key, R.string.label_done_key};
        for (int i = 0; i < options.length; i++) {
            k.field.setImeOptions(options[i]);
            k.restart();
            assertEquals(app.getText(labels[i]), key(k, 10).label);
            press(k, 10);
            // actions.get(i) requires each press to run exactly one action, the one matching the
            // options just bound.
            assertEquals(Integer.valueOf(options[i]), actions.get(i));
        }

        // With IME_FLAG_NO_ENTER_ACTION the key shows ↵ and breaks the line again; the action
        // count staying at 5 shows no action ran.
        k.field.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        k.restart();
        assertEquals("↵", key(k, 10).label);
        press(k, 10);
        assertEquals("ب\n\n", text(k));
        assertEquals(5, actions.size());
    }

    @Test
    public void anEmailFieldGetsDomainKeys() {
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The domain key carries code -46 and the .com label.
        assertEquals(".com", key(k, -46).label);
        String[] suffixes = {".com", ".gov", ".go.us", ".edu", ".or.us", ".org", ".co.us", ".net", ".us"};
        // Each suffix lands after the one before: the cursor follows the inserted text.
        for (int i = 0; i < suffixes.length; i++) {
            // i from 0 to 8 gives codes -46 down to -54, one per suffix in the array's order.
            press(k, -46 - i);
        }
        assertEquals(String.join("", suffixes), text(k));
    }

    @Test
    public void numberPhoneAndDateFieldsGetTheKeypad() {
        int[] classes = {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME};
        for (int type : classes) {
            Keyboard k = new Keyboard(type);
            // Number, phone and date fields all show keypad_num.
            assertLayout("class " + type, R.xml.keypad_num, k);
            k.service.languageSwitchButton.performClick();
            // The language button and keys -2 and -200 leave the keypad in place, and only 7
            // reaches the field.
            press(k, '7', -2, -200);
            assertLayout("keys of class " + type, R.xml.keypad_num, k);
            assertEquals("7", text(k));
        }
    }

    @Test
    public void symbolAndNumberPages() {
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        // Each pair is a key code and the layout expected right after it; order matters, because
        // each step starts from the layout the last one left. For example -1 toggles
        // symbols_arabic and symbols_arabic2, and -402 and -301 both lead from qwerty_arb_c to
        // symbols_arabic2.
        int[][] steps = {{-2, R.xml.symbols_arabic}, {-1, R.xml.symbols_arabic2}, {-1, R.xml.symbols_arabic},
                {-1, R.xml.symbols_arabic2}, {-800, R.xml.urdu_symbols}, {-2, R.xml.qwerty_arb},
                {-300, R.xml.qwerty_emoji}, {-14, R.xml.qwerty_arb}, {-100, R.xml.qwerty_arb_c},
                {-402, R.xml.symbols_arabic2}, {-100, R.xml.qwerty_arb_c}, {-301, R.xml.symbols_arabic2},
                {-15, R.xml.qwerty_eng}, {-200, R.xml.symbols_eng}, {-1, R.xml.symbols_eng2},
                {-1, R.xml.symbols_eng}, {-12, R.xml.qwerty_eng}};
        for (int[] step : steps) {
            press(k, step[0]);
            assertLayout("after " + step[0], step[1], k);
        }
    }

    @Test
    public void closeAndSwipesCommitOrDeleteTheComposingWord() {
        prefs.putBoolean("prefPrediction", true);
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        press(k, 1576, 1575, 1578);
        // swipeLeft drops the last composing letter, leaving two of the three.
        k.service.swipeLeft();
        assertEquals("با", text(k));
        // -3 keeps the text but ends the composing span, which then reads -1.
        press(k, -3);
        assertEquals("با", text(k));
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(k.field.getText()));
        press(k, 1578);
        // swipeDown commits the composing word as typed and ends the span.
        k.service.swipeDown();
        assertEquals("بات", text(k));
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(k.field.getText()));
    }

    @Test
    public void hardwareKeys() {
        prefs.putBoolean("prefPrediction", true);
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        // onKeyDown returns true for each handled hardware key; B commits "b" and DEL removes it.
        assertTrue(k.service.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
        assertEquals("b", text(k));
        assertTrue(k.service.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("", text(k));
        assertTrue(k.service.onKeyDown(KeyEvent.KEYCODE_SPACE,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_ALT_ON)));
        // The looper runs before the check, so work the service posts for Alt+Space is done when
        // the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android", text(k));
    }

    @Test
    public void settingsAndThemeButtonsAndKeysOpenTheDashboard() {
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        Runnable[] ways = {
                () -> k.service.mainLayout.findViewById(R.id.btn_settings).performClick(),
                () -> k.service.mainLayout.findViewById(R.id.btn_theme).performClick(),
                () -> press(k, -16),
                () -> press(k, -17)};
        for (Runnable way : ways) {
            way.run();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass checks
            // the activity its own way started.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SettingDashboardAct.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void eachStoredThemeBuildsItsLayoutAndColours() {
        // The language button's text colour per theme: the theme's colour, but white in themes 1,
        // 7 and 10.
        int[] buttonText = {R.color.bg_color14, R.color.White, R.color.bg_color3, R.color.bg_color4,
                R.color.bg_color5,
                R.color.bg_color6, R.color.bg_color7, R.color.White, R.color.bg_color9, R.color.bg_color10, R.color.White,
                R.color.bg_color12, R.color.bg_color13, R.color.bg_color1};
        // The layout's own colour; the ad label has it too, but white in theme 7.
        int[] layout = {R.color.bg_color14, R.color.bg_color2, R.color.bg_color3, R.color.bg_color4, R.color.bg_color5,
                R.color.bg_color6, R.color.bg_color7, R.color.bg_color8, R.color.bg_color9, R.color.bg_color10,
                R.color.bg_color11, R.color.bg_color12, R.color.bg_color13, R.color.bg_color1};
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        for (int theme = 0; theme < 14; theme++) {
            // The theme is stored before each restart, which rebuilds the layout and colours from
            // it.
            prefs.putInt(AppConstantsKt.getThemeKey(), theme);
            k.restart();
            String message = "theme " + theme;
            // The cast needs the background to be a plain colour drawable; any other drawable
            // throws ClassCastException.
            int background = ((ColorDrawable) k.service.inputLayout.getBackground()).getColor();
            assertEquals(message, app.getColor(layout[theme]), background);
            int label = ((TextView) k.service.mainLayout.findViewById(R.id.tvAdLabel)).getCurrentTextColor();
            assertEquals(message, app.getColor(theme == 7 ? R.color.white : layout[theme]), label);
            int button = k.service.languageSwitchButton.getCurrentTextColor();
            assertEquals(message, app.getColor(buttonText[theme]), button);
            press(k, 1576);
            // The field keeps its text across restarts, so after theme t it holds t + 1 letters,
            // one per pass.
            assertEquals(message, "ب".repeat(theme + 1), text(k));
        }
    }

    @Test
    public void vibrationClickSoundAndKeyPreviewFollowTheirSwitches() {
        // A one-element array lets the anonymous AudioManager count click sounds.
        int[] clicks = {0};
        ShadowContextImpl system = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
        // The app's base context hands the service this AudioManager, so its click sound calls
        // land in the counter.
        system.setSystemService(Context.AUDIO_SERVICE, new AudioManager(app) {
            @Override
            public void playSoundEffect(int effectType, float volume) {
                clicks[0]++;
            }
        });
        prefs.putBoolean("prefVibrate", true);
        prefs.putBoolean("prefSound", true);
        prefs.putBoolean("prefKeyPreview", true);
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT);
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        k.service.onPress(1576);
        assertTrue(k.service.keyboardView.isPreviewEnabled());
        k.service.onPress(32);
        // Key preview is on for the letter 1576 and off for the space 32.
        assertFalse(k.service.keyboardView.isPreviewEnabled());
        press(k, 1576);
        assertTrue(vibrator.isVibrating());
        // One key press vibrates for 70 ms and plays one click.
        assertEquals(70, vibrator.getMilliseconds());
        assertEquals(1, clicks[0]);

        prefs.putBoolean("prefVibrate", false);
        prefs.putBoolean("prefSound", false);
        prefs.putBoolean("prefKeyPreview", false);
        // Idling one second lets the 70 ms vibration end, so the later false reading comes from
        // the switch rather than a running vibration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(vibrator.isVibrating());
        k.service.onPress(1576);
        assertFalse(k.service.keyboardView.isPreviewEnabled());
        press(k, 1576);
        assertFalse(vibrator.isVibrating());
        // The count stays at 1: with sound off the second press plays no click.
        assertEquals(1, clicks[0]);
    }

    @Test
    @Config(qualifiers = "land")
    public void editorCompletionsInFullscreen() {
        // The land qualifier and the autocomplete flag are the setup under which the service is
        // expected to go fullscreen.
        Keyboard k = new Keyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        List<CharSequence> committed = new ArrayList<>();
        EditorInfo info = new EditorInfo();
        // Wraps the field's connection to record each completion's text before passing it on.
        InputConnection connection = new InputConnectionWrapper(k.field.onCreateInputConnection(info), false) {
            @Override
            public boolean commitCompletion(CompletionInfo completion) {
                committed.add(completion.getText());
                return super.commitCompletion(completion);
            }
        };
        k.service.onCreateInputMethodInterface().startInput(connection, info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(k.service.isFullscreenMode());
        k.service.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "alpha"),
                new CompletionInfo(2, 1, "beta")});
        k.service.swipeRight();
        k.service.pickCompletion(1);
        // swipeRight is expected to commit the first completion and pickCompletion(1) the second,
        // in that order.
        assertEquals(Arrays.asList("alpha", "beta"), committed);
    }

    @Test
    public void completionsTakeTheTypedWordsCase() {
        // Two or more capitals give upper case; a capital then lower case, or one capital alone,
        // capitalises only the first letter.
        assertEquals("THE", CaseUtils.matchCase("TH", "the"));
        assertEquals("The", CaseUtils.matchCase("Th", "the"));
        assertEquals("The", CaseUtils.matchCase("T", "the"));
    }
}
