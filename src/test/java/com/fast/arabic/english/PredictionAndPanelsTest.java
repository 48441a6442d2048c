/*
 * Builds the keyboard service with the Keyboard helper, mostly switched to English with key -15,
 * and checks prediction, autocompletion, the emoji panel and voice input through the field text.
 * The emoji panel and voice popup are read by reflection from service fields named emojiPanel and
 * actionPanel. The voice tests set up with Robolectric shadows what the mic path depends on: the
 * RECORD_AUDIO permission, a resolvable recognition service and the network. Each test starts with
 * VoicePopup.dismissed set to true.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.view_wrd.activities_wrd.PermissonAct;
import com.fast.arabic.english.view_wrd.activities_wrd.VoicePopup;
import com.keyboard.common.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14, 16 and 17: prediction and autocompletion, the emoji panel and voice input. */
@RunWith(RobolectricTestRunner.class)
public class PredictionAndPanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    @Before
    public void closedVoicePopup() {
        // A static of the app that a fresh process starts with.
        VoicePopup.dismissed = true;
    }

    @Test
    public void predictionRowOffersDictionaryWordsInTypedCaseAndTapCommitsWithSpace() {
        // Prediction on: the typed letters stay in the field as typed while suggestions are
        // offered.
        prefs.putBoolean("prefPrediction", true);
        Keyboard keyboard = english();
        type(keyboard, "Th");
        assertEquals("Th", keyboard.field.getText().toString());

        RecyclerView row = keyboard.service.mainLayout.findViewById(R.id.prediction);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Measuring and laying out the RecyclerView at 2000 by 100 makes it create its child rows;
        // without layout it has no children to read.
        row.layout(0, 0, 2000, 100);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            words.add(((TextView) row.getChildAt(i).findViewById(R.id.words)).getText().toString());
        }
        // Prefix matches, most frequent first, at most five.
        assertEquals(Arrays.asList("The", "That", "They", "This", "There"), words);

        // Tapping the second suggestion replaces the composing "Th" with "That" and adds a space.
        row.getChildAt(1).findViewById(R.id.words).performClick();
        assertEquals("That ", keyboard.field.getText().toString());
    }

    @Test
    public void separatorCommitsTopSuggestionOnlyWithAutocompletion() {
        prefs.putBoolean("prefPrediction", true);
        prefs.putBoolean("prefAutoComplate", true);
        Keyboard keyboard = english();
        // With both switches on, the space after "th" commits the top suggestion "the" and keeps
        // the space.
        type(keyboard, "th ");
        assertEquals("the ", keyboard.field.getText().toString());

        // The service hears the switch being turned off.
        prefs.putBoolean("prefAutoComplate", false);
        type(keyboard, "th ");
        // With autocompletion off, "th " stays as typed, after the earlier "the ".
        assertEquals("the th ", keyboard.field.getText().toString());
    }

    @Test
    public void emojiPanelCommitsAfterComposingWordAndItsBackspaceDeletes() {
        prefs.putBoolean("prefPrediction", true);
        Keyboard keyboard = english();
        // Both the emoji button and key -999 show the panel; it is dismissed in between so the
        // second check shows the key opened it.
        keyboard.service.mainLayout.findViewById(R.id.btn_insert_emoticon).performClick();
        assertTrue(panel(keyboard, "emojiPanel").isShowing());
        panel(keyboard, "emojiPanel").dismiss();
        keyboard.service.onKey(-999, null);
        PopupWindow emojiPanel = panel(keyboard, "emojiPanel");
        assertTrue(emojiPanel.isShowing());

        type(keyboard, "hi");
        GridView grid = emojiPanel.getContentView().findViewById(R.id.emojis_grid);
        // The first grid item commits its emoji after the composing "hi".
        grid.performItemClick(null, 0, 0);
        assertEquals("hi\uD83D\uDE00", keyboard.field.getText().toString());

        // The editor reports the cursor after the commit, which ends the composed word.
        keyboard.service.onUpdateSelection(2, 2, 4, 4, -1, -1);
        emojiPanel.getContentView().findViewById(R.id.emojis_backspace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's backspace deletes the whole emoji once the looper runs, leaving "hi".
        assertEquals("hi", keyboard.field.getText().toString());
    }

    @Test
    public void micWithoutRecordAudioOpensPermissionScreen() {
        Keyboard keyboard = english();
        keyboard.service.mainLayout.findViewById(R.id.mic).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        // Without RECORD_AUDIO the mic opens PermissonAct and the voice popup stays closed.
        assertEquals(PermissonAct.class.getName(), intent.getComponent().getClassName());
        assertFalse(panel(keyboard, "actionPanel").isShowing());
    }

    @Test
    public void voicePopupListensCommitsResultAndItsKeysEditTheField() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Permission and a resolvable recognition service let the mic show the popup and start
        // listening.
        recognitionServiceInstalled();
        Keyboard keyboard = english();
        keyboard.service.mainLayout.findViewById(R.id.mic).performClick();

        PopupWindow voicePopup = panel(keyboard, "actionPanel");
        assertTrue(voicePopup.isShowing());
        ShadowSpeechRecognizer recognizer = shadowOf(keyboard.service.speechRecognizer);
        // The recognizer intent asks for en-US because the keyboard was switched to English.
        assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good day", "good way")));
        recognizer.triggerOnResults(results);
        // Of the two results only the first is committed, followed by a space.
        assertEquals("good day ", keyboard.field.getText().toString());

        View popup = voicePopup.getContentView();
        popup.findViewById(R.id.voice_comma).performClick();
        popup.findViewById(R.id.voice_space).performClick();
        popup.findViewById(R.id.voice_dot).performClick();
        // Comma, space and dot insert their characters at the cursor: "good day " becomes "good
        // day , .".
        assertEquals("good day , .", keyboard.field.getText().toString());
        popup.findViewById(R.id.voice_backspace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's backspace removes the last character, the dot, once the looper runs.
        assertEquals("good day , ", keyboard.field.getText().toString());
    }

    @Test
    public void arabicVoiceWithoutNetworkToastsAndStartsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        recognitionServiceInstalled();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Not switched to English, so the mic takes the Arabic voice path, which needs a network.
        Keyboard keyboard = new Keyboard(InputType.TYPE_CLASS_TEXT);
        keyboard.service.mainLayout.findViewById(R.id.mic).performClick();

        assertEquals(app.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        assertFalse(panel(keyboard, "actionPanel").isShowing());
        assertTrue(VoicePopup.dismissed);
        // No network: a toast, no popup, dismissed still true and no recognizer intent sent.
        assertNull(shadowOf(keyboard.service.speechRecognizer).getLastRecognizerIntent());
    }

    /** A keyboard switched to English with key -15. */
    private static Keyboard english() {
        Keyboard keyboard = new Keyboard(InputType.TYPE_CLASS_TEXT);
        keyboard.service.onKey(-15, null);
        return keyboard;
    }

    private static void type(Keyboard keyboard, String text) {
        for (int i = 0; i < text.length(); i++) {
            keyboard.service.onKey(text.charAt(i), null);
        }
        // The looper runs once after all keys, unlike press() in the other test, which idles after
        // each.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A speech recognition service the system can find, as on a device with one. */
    private void recognitionServiceInstalled() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "recognizer";
        info.serviceInfo.name = "recognizer.Service";
        // Registers a service for RecognitionService.SERVICE_INTERFACE in the package manager, so
        // the speech recognizer finds one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    /** The service's emoji panel or voice popup (package fields of the service). */
    private static PopupWindow panel(Keyboard keyboard, String name) {
        try {
            // getDeclaredField only sees fields declared on the service's own runtime class; a
            // missing name surfaces as IllegalStateException and fails the test.
            java.lang.reflect.Field field = keyboard.service.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (PopupWindow) field.get(keyboard.service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
