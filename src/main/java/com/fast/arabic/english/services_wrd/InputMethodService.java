/*
 * Runs a soft keyboard that switches between Arabic and English letter layouts, symbol pages, a
 * numeric keypad and email layouts, and turns key presses into text on the current input
 * connection. Soft keys arrive in onKey, which sends negative codes to layout switches, domain
 * endings, settings or the emoji panel, and passes other characters to handleCharKey. When
 * prediction is on, letters and digits collect in composingText, which is shown to the editor as
 * composing text, and dictionary completions appear in a horizontal list; a separator, Enter or a
 * tapped suggestion commits the word. Shared flags such as inputLanguage, emailMode, numericMode,
 * shifted and altKeyboardActive decide which layout each switch picks. onStartInput sets these
 * flags for each field, and onStartInputView then rebuilds the themed view, which carries a voice
 * input popup, an emoji popup and a native ad strip.
 */
package com.fast.arabic.english.services_wrd;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.keyboard.common.prefs.PrefsManager;

import com.fast.arabic.english.Model_wrd.DictionaryModels;
import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.utils.CaseUtils;
import com.fast.arabic.english.util.PermissionChecker;
import com.fast.arabic.english.view_wrd.activities_wrd.PermissonAct;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;
import com.fast.arabic.english.view_wrd.activities_wrd.VoicePopup;
import com.fast.arabic.english.view_wrd.customView_wrd.CandidateView;
import com.fast.arabic.english.view_wrd.customView_wrd.LatinKeyboard;
import com.fast.arabic.english.view_wrd.customView_wrd.MiLatinKeyboardView;
import com.fast.arabic.english.view_wrd.emojicons_wrd.EmojiconsPopup;
import com.fast.arabic.english.view_wrd.emojicons_wrd.EmojiconsView;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.Emojicon;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The service is itself the key listener for keyboardView and a preference listener registered
 * with PrefsManager in onCreate. Layout objects are built in onInitializeInterface and compared by
 * identity throughout, so each switch method picks its next layout from whichever LatinKeyboard
 * instance keyboardView holds at that moment. Keep that in mind when adding a layout: every
 * identity chain that should recognise it must be extended.
 */
@SuppressLint("NewApi")
public class InputMethodService extends android.inputmethodservice.InputMethodService implements KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Filled in onCreate with thirteen common English words.
     */
    private static final List<String> STOP_WORDS = new ArrayList<String>();
    /**
     * Ad frame found in mainLayout by setupAdView; the ad listener shows it on a successful load
     * and makes it invisible when loading fails.
     */
    FrameLayout adPlaceholder;
    /**
     * Created in onCreate with a SpeechResultListener attached, handed to speechView in
     * startSpeechRecognition, and destroyed in onDestroy.
     */
    public SpeechRecognizer speechRecognizer;
    /**
     * Horizontal list of suggestions. showSuggestions and hideSuggestions swap its visibility with
     * buttonsTop, so the top strip shows either suggestions or the button row.
     */
    RecyclerView predictionList;
    /**
     * English caps and the three English email layouts; handleShiftCycle and openCapsLockKeyboard
     * move between them by identity.
     */
    private LatinKeyboard qwertyEngCapsKeyboard, engEmailKeyboard, engCapsEmailKeyboard, engShiftEmailKeyboard;
    /**
     * Read once in onCreate; when false, the mic button shows a not-supported toast instead of
     * starting recognition.
     */
    boolean recognitionAvailable;
    private LatinKeyboard symbolsArabic2Keyboard, symbolsEng2Keyboard;
    /**
     * Inflated fresh in onCreateInputView and filled by bindNativeAd whenever an ad is shown.
     */
    UnifiedNativeAdView adView;
    /**
     * autoCapsActive is recomputed from forceCaps and the editor's caps mode, and it stops onKey
     * from dropping back to lower case after a capital. autoComplete picks between committing the
     * raw word and the top candidate at a separator. predictionEnabled decides whether characters
     * go through composingText at all.
     */
    private boolean autoCapsActive, autoComplete, predictionEnabled;
    public boolean soundEnabled;
    /**
     * Its label names the language a tap will switch to: eng_ime while Arabic is active and
     * label_arabic while English is.
     */
    public Button languageSwitchButton;
    /**
     * Assigned from actionPanel only in startSpeechRecognition. The emoji button and the voice
     * popup close handler call it, so they rely on recognition having been started at least once.
     */
    RecognitionProgressView speechView;
    private Intent recognizerIntent;
    private SpeechRecognizer pendingRecognizer;
    /**
     * inputLayout is the themed root returned as the input view; mainLayout is the child inside it
     * that holds the keyboard view, top buttons, prediction list and ad frame.
     */
    public LinearLayout mainLayout, inputLayout;
    private ImageView settingsButton, emoticonButton, themeButton, micButton;
    /**
     * Read from PrefsManager in onCreateInputView. Values 0 to 13 each select a layout, ad colours
     * and candidate colours; onCreateCandidatesView throws IllegalStateException for any other
     * value.
     */
    int themeIndex;
    /**
     * menuLayout's height is subtracted when the voice popup is sized. buttonsTop is the button
     * row that trades places with predictionList.
     */
    RelativeLayout menuLayout, buttonsTop;

    /**
     * Set per theme in onCreateCandidatesView and passed to every new SuggestionAdapter; the
     * language button uses it as its background.
     */
    Drawable candidateBackground;
    /**
     * listening stops the mic button from starting a second recognition while it is true.
     * vibrateEnabled gates the haptic tick on key presses.
     */
    public boolean listening, vibrateEnabled;
    /**
     * Label shown in place of the ad; it is hidden as soon as an ad is bound.
     */
    TextView adLabel;
    /**
     * Variation bits of the current text field, written in onStartInput.
     */
    int inputVariation = 0;
    /**
     * 0 selects the Arabic layouts and 1 the English ones. switchToArabic and switchToEnglish set
     * it and persist it through saveInputLanguage. Automatic shift handling in updateShiftKeyState
     * runs only when it is 1.
     */
    public int inputLanguage = 0;
    /**
     * Emoji popup anchored to keyboardView, created in onCreateInputView.
     */
    EmojiconsPopup emojiPanel;
    /**
     * Voice input popup created in onCreateInputView. Whether it is open is tracked through the
     * static VoicePopup.dismissed flag rather than through this field.
     */
    VoicePopup actionPanel;
    /**
     * Kept after the first successful load so that later input views bind the same ad again
     * without a new request.
     */
    UnifiedNativeAd nativeAd;
    /**
     * forceCaps is only read, as an override that turns autoCapsActive on. shifted mirrors the
     * shift state last set on keyboardView, so the next toggle knows which way to flip.
     * fullscreenMode, set in onStartInput, makes picks and right swipes use the editor's own
     * completions.
     */
    private boolean forceCaps, shifted, keyPreviewEnabled, fullscreenMode;
    /**
     * Set by a tap on a suggestion row before pickCompletion runs.
     */
    public boolean completionPicked;
    /**
     * Text colour for suggestion rows and the language button, chosen per theme in
     * onCreateCandidatesView.
     */
    int candidateTextColor;
    /**
     * Read from default shared preferences in onCreate; it only decides which of two string
     * resources a toast uses.
     */
    boolean isEnglishUi;
    /**
     * True for email address fields, as set in onStartInput. It selects the email layouts, keeps
     * suggestions hidden and turns off the automatic shift handling.
     */
    boolean emailMode = false;
    private Vibrator vibrator;

    /**
     * Buffer holding the word being typed. It mirrors the editor's composing region and is emptied
     * on commit, at the start and end of each field, and when the cursor moves off the composed
     * word.
     */
    public StringBuilder composingText = new StringBuilder();
    /**
     * Characters from resources that end a word in onKey. Only characters found in both this and
     * specialSeparators take the special path there.
     */
    private String wordSeparators;
    /**
     * Layout chosen in onStartInput for the field's input class; it receives the editor's
     * imeOptions at the end of that method.
     */
    private LatinKeyboard pendingKeyboard;
    private String specialSeparators;
    /**
     * Editor completions saved by onDisplayCompletions. pickCandidate and pickCompletion index
     * into it when fullscreenMode is on.
     */
    private CompletionInfo[] completionInfos;
    /**
     * Lets onInitializeInterface skip rebuilding the layouts when the available width has not
     * changed since the last build.
     */
    private int lastMaxWidth;
    /**
     * Boxed Boolean, so it must be set before it is unboxed; the constructor sets it false. It is
     * true for number, phone and datetime fields, and then the keypad replaces the symbol pages.
     */
    Boolean numericMode;
    /**
     * Passed through to showCompletions and showCandidates unchanged.
     */
    private String[][] wordChoices;
    /**
     * Hardware meta key state carried between key events by MetaKeyKeyListener. onStartInput
     * clears it for a new field but keeps it on restart.
     */
    private long metaState;
    /**
     * Words that updateSuggestionList and updateCandidateList put in front of the typed word when
     * the list is non-empty.
     */
    private List<String> extraWords;
    /**
     * Default shared preferences; onCreate reads only the English UI flag from it.
     */
    SharedPreferences prefs;
    private LatinKeyboard qwertyEngKeyboard;
    private LatinKeyboard qwertyEngShiftKeyboard;
    private LatinKeyboard qwertyEmojiKeyboard;
    private LatinKeyboard symbolsEngKeyboard;
    private LatinKeyboard keypadNumKeyboard;
    private LatinKeyboard qwertyArbKeyboard;
    private LatinKeyboard symbolsEngAltKeyboard;
    private LatinKeyboard arabicEmailKeyboard;
    private LatinKeyboard arabicEmail2Keyboard;
    private LatinKeyboard arabicSymbols2Keyboard;
    private LatinKeyboard qwertyArbCapsKeyboard;
    /**
     * Application context used for PrefsManager and toasts, set in onCreate.
     */
    Context appContext;
    private LatinKeyboard urduSymbolsKeyboard;
    private LatinKeyboard symbolsArabicKeyboard;
    /**
     * Adapter shown in predictionList. A new one replaces it on every suggestion refresh, after
     * the old one is cleared.
     */
    SuggestionAdapter suggestionAdapter;
    private LatinKeyboard emailSymbolsKeyboard;
    /**
     * Themed keyboard view found in mainLayout. Most layout switches guard against null, but the
     * shift and preview calls do not.
     */
    public MiLatinKeyboardView keyboardView;
    /**
     * Dictionary loaded in onCreate from the raw dict resource; complete is called with the
     * lowercased typed word.
     */
    private DictionaryModels dictionary;
    /**
     * EditorInfo of the current field, refreshed by onStartInput and onStartInputView.
     */
    EditorInfo currentEditorInfo;
    /**
     * Current candidate words. commitSuggestion indexes into it, so the order here decides what a
     * pick or a separator commits.
     */
    List<String> candidates;
    /**
     * Time of the last backspace. Backspaces less than 80 ms after it get no vibration or click,
     * which keeps held-key repeats quiet.
     */
    long lastKeyTime = 0L;
    /**
     * Set to ADD_SPACE by a pick so that the next commitSuggestion adds a space after the chosen
     * candidate and then clears it.
     */
    private String pendingSuffix = "";
    /**
     * True while an alternate Arabic page is on screen. The next ordinary character in onKey calls
     * restoreArabicKeyboard, so the page lasts for one character.
     */
    private boolean altKeyboardActive = false;

    /**
     * Candidate bar view built in onCreateCandidatesView; pickCompletion clears it after an editor
     * completion.
     */
    private CandidateView wordsBar;

    /**
     * numericMode must be set here because it is a boxed Boolean and is unboxed in several
     * branches before onStartInput runs.
     */
    public InputMethodService() {
        this.numericMode = false;
        this.themeIndex = 0;
        this.listening = false;
    }

    /**
     * Character.isLetter and isDigit accept code points from any script, so Arabic letters and
     * digits extend the composed word just like Latin ones.
     */
    private boolean isLetterOrDigit(int code) {
        return Character.isLetter(code) || Character.isDigit(code);
    }

    /**
     * The keycode argument is ignored. onText commits the pending word before the ending, as do
     * the other domain helpers.
     */
    private void appendOrUs(int keycode) {
        this.onText(".or.us");
    }

    private void appendDotUs(int keycode) {
        this.onText(".us");
    }

    private void appendDotEdu(int keycode) {
        this.onText(".edu");
    }

    /**
     * Sends a down and an up event so the editor sees a full key press and handles keys such as
     * delete and enter itself.
     */
    private void sendKeyPress(int keyCode) {
        this.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        this.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Newline becomes an Enter key event, and ASCII digits 48 to 57 become KEYCODE_0 to KEYCODE_9.
     * Any other code is committed as one char. Example: primaryCode 55, the digit 7, gives 55 - 48
     * + KEYCODE_0 (7) = 14, which is KEYCODE_7.
     */
    private void sendCharKey(int primaryCode) {
        int keyCode;
        if (primaryCode == 10) {
            keyCode = KeyEvent.KEYCODE_ENTER;
        } else if (primaryCode < 48 || primaryCode > 57) {
            this.getCurrentInputConnection().commitText(String.valueOf(((char) primaryCode)), 1);
            return;
        } else {
            keyCode = primaryCode - 48 + KeyEvent.KEYCODE_0;
        }

        this.sendKeyPress(keyCode);
    }

    /**
     * Applies sentence-start shift on the plain English layout only. Other languages, other
     * layouts, a null EditorInfo or an unset keyboardView return with nothing changed.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (inputLanguage != 1 || attr == null) {
            return;
        }

        if (keyboardView == null || qwertyEngKeyboard != keyboardView.getKeyboard()) {
            return;
        }

        EditorInfo editorInfo = this.getCurrentInputEditorInfo();
        // Caps is on when forced, or when the editor reports a caps mode at the cursor for this
        // field's inputType. TYPE_NULL fields skip the query to the connection.
        this.autoCapsActive = this.forceCaps || editorInfo != null && editorInfo.inputType != EditorInfo.TYPE_NULL && this.getCurrentInputConnection().getCursorCapsMode(attr.inputType) != 0;

        if (!this.autoCapsActive) {
            try {
                // emailMode fields keep whatever shift state they already have.
                if (this.emailMode) {
                    return;
                }

                // Text length decides the shift when no caps mode applies. Text in the field turns
                // shift off. An empty field flips the shifted flag, so two calls in a row on an
                // empty field end unshifted.
                int textLength = this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.
                        toString().length();
                if (textLength > 0) {
                    keyboardView.setShifted(false);
                    this.shifted = false;
                } else if (!this.shifted && !this.emailMode) {
                    this.keyboardView.setShifted(true);
                    this.shifted = true;
                } else {
                    this.keyboardView.setShifted(false);
                    this.shifted = false;
                }

            } catch (NullPointerException e) {
                if (!this.shifted && !this.emailMode) {
                    this.keyboardView.setShifted(true);
                    this.shifted = true;
                } else {
                    this.keyboardView.setShifted(false);
                    this.shifted = false;
                }
            } catch (Exception e) {
                if (!this.shifted && !this.emailMode) {
                    this.keyboardView.setShifted(true);
                    this.shifted = true;
                } else {
                    this.keyboardView.setShifted(false);
                    this.shifted = false;
                }
            }
        } else if (!this.shifted && !this.emailMode) {
            this.keyboardView.setShifted(true);
            this.shifted = this.autoCapsActive;
        }
    }

    /**
     * Sets shift straight from shiftValue, still only on the plain English layout and never in
     * emailMode. The 160 test compares the whole inputType, so it matches only when the class
     * bits are zero.
     */
    private void applyShiftState(EditorInfo attr, Boolean shiftValue) {
        // Returns early without a field or before the English layout is showing, exactly as
        // updateShiftKeyState does.
        if (attr == null) {
            return;
        }

        if (keyboardView == null || qwertyEngKeyboard != keyboardView.getKeyboard()) {
            return;
        }

        EditorInfo editorInfo = this.getCurrentInputEditorInfo();
        // autoCapsActive is refreshed here and cleared for the matching inputType, but the shift
        // actually shown comes from shiftValue alone.
        this.autoCapsActive = this.forceCaps || editorInfo != null && editorInfo.inputType != EditorInfo.TYPE_NULL && this.getCurrentInputConnection().getCursorCapsMode(attr.inputType) != 0;

        if (attr.inputType == EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
            this.autoCapsActive = false;
        }

        if (!this.emailMode) {
            this.keyboardView.setShifted(shiftValue);
        }
    }

    /**
     * Commits candidate 0 or, with no candidates, the raw buffer. Called before separators,
     * inserted text and closing, so a half-typed word reaches the editor first.
     */
    private void commitTyped(InputConnection inputConnection) {
        this.commitSuggestion(inputConnection, 0);
    }

    /**
     * Commits the candidate at pickIndex. If there is no candidate at that index, the raw composed
     * word is committed instead. The buffer is then emptied and the candidates view refreshed.
     * With an empty buffer or in emailMode, the suggestions are only hidden.
     */
    private void commitSuggestion(InputConnection inputConnection, int pickIndex) {
        CharSequence text;
        if (this.composingText.length() > 0 && !this.emailMode) {
            this.showSuggestions();
            // After updatePredictions, candidate 0 is the first dictionary completion, so
            // commitTyped commits that completion rather than the exact letters typed whenever the
            // dictionary found something.
            if (this.candidates != null && this.candidates.size() > pickIndex) {
                text = this.candidates.get(pickIndex);
                // The reference comparison matches the literal assigned in pickCandidate and
                // pickCompletion, because equal string literals in Java are the same interned
                // object.
                if (this.pendingSuffix == "ADD_SPACE") {
                    inputConnection.commitText(text + " ", 1);
                    this.pendingSuffix = "";
                } else {
                    inputConnection.commitText(text, 1);
                }
            } else {
                text = this.composingText;
                inputConnection.commitText(text, 1);
            }

            // Emptying the buffer before updateCandidateList makes that call hide the candidates
            // view.
            this.composingText.setLength(0);
            this.updateCandidateList();
        } else {
            this.hideSuggestions();
        }
    }

    /**
     * Turns a hardware key event into a character using the tracked meta state and sends it
     * through onKey like a soft key. Returns false when the key gives no character or there is no
     * connection, so the caller falls back to default handling.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        try {
            this.metaState = MetaKeyKeyListener.handleKeyDown(this.metaState, keyCode, event);
            int unicodeChar = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(this.metaState));
            this.metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(this.metaState);
            InputConnection inputConnection = this.getCurrentInputConnection();
            if (unicodeChar != 0 && inputConnection != null) {
                // A set COMBINING_ACCENT bit marks a dead key. Masking keeps only the accent's
                // code so it can be merged with the following letter.
                if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                    unicodeChar &= KeyCharacterMap.COMBINING_ACCENT_MASK;
                }

                if (this.composingText.length() <= 0 || this.emailMode) {
                    this.hideSuggestions();
                } else {
                    this.showSuggestions();
                    // When KeyEvent.getDeadChar returns a nonzero combination of the last buffered
                    // char and this one, the last char is removed and the combined char is typed
                    // in its place.
                    int deadChar = KeyEvent.getDeadChar(this.composingText.charAt(this.composingText.length() - 1), unicodeChar);
                    if (deadChar != 0) {
                        this.composingText.setLength(this.composingText.length() - 1);
                        unicodeChar = deadChar;
                    }
                }

                // The result goes through onKey with null key codes, so hardware typing follows
                // the same separator, delete and layout rules as the soft keys.
                this.onKey(unicodeChar, null);
                handled = true;
            }

            return handled;
        } catch (Exception e) {
            e.printStackTrace();
            return handled;
        }
    }

    /**
     * Sizes the voice popup to the space below the ad and menu strip, shows it, and wires its
     * space, dot, comma and backspace buttons to the same handlers the soft keys use. Listeners
     * are set again on every call.
     */
    private void showVoicePopup() {
        this.actionPanel.prepare();
        this.actionPanel.setBackgroundDrawable(null);
        // Example: mainLayout 900 px high with a 120 px ad and an 80 px menu gives a popup 900 -
        // (120 + 80) = 700 px high.
        this.actionPanel.setSize(mainLayout.getWidth(), mainLayout.getHeight() - (this.adView.getHeight() + this.menuLayout.getHeight()));
        this.actionPanel.showAtBottom();
        this.actionPanel.setOnSpaceClickListener(new VoicePopup.OnSpaceClickListener() {
            @Override
            public void onSpaceClick(View view) {
                if (view == null) {
                    return;
                }

                // Code 32 is a space. Like any non-letter it commits the composed word in
                // handleCharKey before the space itself.
                InputMethodService.this.handleCharKey(32);
            }
        });

        this.actionPanel.setOnDotClickListener(new VoicePopup.OnDotClickListener() {
            @Override
            public void onDotClick(View view) {
                if (view != null) {
                    InputMethodService.this.handleCharKey(46);
                }
            }
        });

        this.actionPanel.setOnCommaClickListener(new VoicePopup.OnCommaClickListener() {
            @Override
            public void onCommaClick(View view) {
                if (view != null) {
                    InputMethodService.this.handleCharKey(44);
                }
            }
        });

        this.actionPanel.setOnBackspaceClickListener(new VoicePopup.OnBackspaceClickListener() {
            @Override
            public void onBackspaceClick(View view) {
                // Mirrors onKey's delete path. On the English non-email layout, shift turns on for
                // an empty field and off otherwise, then a delete is sent only if the field has
                // text. If reading the field fails, the delete is sent anyway.
                try {
                    String text = InputMethodService.this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0)
                            .text.toString();
                    int length = text.length();
                    if (InputMethodService.this.inputLanguage != 1 || InputMethodService.this.emailMode) {
                        if (!text.equals("")) {
                            InputMethodService.this.handleBackspace(Keyboard.KEYCODE_DELETE);
                        }

                        return;
                    }
                    if (length > 0) {
                        try {
                            InputMethodService.this.keyboardView.setShifted(false);
                        } catch (NullPointerException e) {
                            InputMethodService.this.keyboardView.setShifted(true);
                        } catch (Exception e) {
                            InputMethodService.this.keyboardView.setShifted(true);
                        }

                    } else {
                        InputMethodService.this.keyboardView.setShifted(true);
                    }

                    if (!text.equals("")) {
                        InputMethodService.this.handleBackspace(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e) {
                    InputMethodService.this.handleBackspace(Keyboard.KEYCODE_DELETE);
                }
            }
        });

        this.actionPanel.setOnMicClickListener(new VoicePopup.OnMicClickListener() {
            @Override
            public void onMicClick(View view) {
                InputMethodService.this.startSpeechRecognition();
            }
        });

        this.actionPanel.setOnPopupActionListener(new VoicePopup.OnPopupActionListener() {

        });
        this.actionPanel.setOnSoftKeyboardOpenCloseListener(new VoicePopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardClose() {
                // Closing the popup stops recognition and the bar animation and marks the popup
                // dismissed for the mic and menu buttons.
                InputMethodService.this.speechRecognizer.stopListening();
                InputMethodService.this.speechView.stop();
                VoicePopup.dismissed = true;
            }

            @Override
            public void onKeyboardOpen(int keyboardHeight) {
                // Reopening clears the dismissed flag so the next mic tap closes the popup instead
                // of starting again.
                VoicePopup.dismissed = false;
            }
        });
    }

    /**
     * Reached from codes -402 and -301; the current layout is not consulted.
     */
    private void showArabicSymbols2Keyboard() {
        if (this.keyboardView == null) {
            return;
        }

        this.keyboardView.getKeyboard();
        this.keyboardView.setKeyboard(arabicSymbols2Keyboard);
    }

    /**
     * Commits the pending word before hiding, so closing the keyboard does not lose it.
     */
    private void closeKeyboard() {
        this.commitTyped(this.getCurrentInputConnection());
        this.requestHideSelf(0);
        this.keyboardView.closing();
    }

    /**
     * Email fields go back to the Arabic email layout instead of the plain one.
     */
    private void restoreArabicKeyboard() {
        if (!this.emailMode) {
            this.keyboardView.setKeyboard(this.qwertyArbKeyboard);
        } else {
            this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
        }

        this.altKeyboardActive = false;
    }

    /**
     * When predictionList is null, the equals call throws NullPointerException and the catch
     * prints it, so calls before onCreateInputView leave the views unchanged.
     */
    private void hideSuggestions() {
        try {
            if (!this.predictionList.equals(null)) {
                this.predictionList.setVisibility(View.INVISIBLE);
                this.buttonsTop.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Character.toChars turns code points above U+FFFF, such as many emoji, into surrogate pairs,
     * so the whole code point is committed.
     */
    private void commitCodePoint(int codepoint) {
        this.getCurrentInputConnection().commitText(String.valueOf(Character.toChars(codepoint)), 1);
    }

    /**
     * Code -101: leaves the shifted Arabic page for the base Arabic layout. On any other layout it
     * only gives feedback.
     */
    private void unshiftArabicKeyboard(int primaryCode) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.keyboardView != null && this.keyboardView.getKeyboard() == this.qwertyArbCapsKeyboard) {
            this.keyboardView.setKeyboard(this.qwertyArbKeyboard);
            this.altKeyboardActive = false;
        }
    }

    /**
     * Returns true only for an active network that is connected or connecting. Any exception while
     * querying counts as offline.
     */
    private boolean isNetworkAvailable() {
        boolean connected = false;

        try {
            NetworkInfo networkInfo = ((ConnectivityManager) this.getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                connected = true;
            }

            return connected;
        } catch (Exception e) {
            return connected;
        }
    }

    /**
     * The preference key is used exactly as spelled, so it must match the key written by the
     * settings screen.
     */
    private void loadAutoCompletePref() {
        this.autoComplete = PrefsManager.getInstance(this.appContext).getBoolean("prefAutoComplate");
    }

    /**
     * Code -100 moves Arabic layouts to their alternate page and sets altKeyboardActive. The first
     * test stands apart from the chain below, which compares against the layout read before it.
     * From arabicSymbols2Keyboard the flag is cleared, so the shifted Arabic page then stays until
     * shift is pressed again. The emoji layout is set to itself.
     */
    private void toggleShiftKeyboard(int code) {
        if (vibrateEnabled) {
            this.vibrate();
        }

        if (soundEnabled) {
            this.playClickSound(((char) code));
        }

        if (this.keyboardView != null) {
            Keyboard keyboard = this.keyboardView.getKeyboard();
            if (keyboard == this.qwertyArbKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyArbCapsKeyboard);
                this.altKeyboardActive = true;
            }

            if (keyboard == this.arabicEmailKeyboard) {
                this.keyboardView.setKeyboard(this.arabicEmail2Keyboard);
                this.altKeyboardActive = true;
            } else if (keyboard == this.qwertyEmojiKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyEmojiKeyboard);
            } else if (keyboard == arabicSymbols2Keyboard) {
                if (!this.emailMode) {
                    this.keyboardView.setKeyboard(this.qwertyArbCapsKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.arabicEmail2Keyboard);
                }

                this.altKeyboardActive = false;
            }
        }
    }

    /**
     * Turning prediction off hides the suggestion strip at once.
     */
    private void loadPredictionPref() {
        this.predictionEnabled = PrefsManager.getInstance(this.appContext).getBoolean("prefPrediction");
        if (!this.predictionEnabled) {
            this.hideSuggestions();
        }
    }

    /**
     * Code -300: shows the emoji key layout. This is not the emoji popup, which is code -999.
     */
    private void openEmojiKeyboard(int code) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) code));
        }

        if (this.keyboardView != null) {
            this.keyboardView.getKeyboard();
            this.keyboardView.setKeyboard(this.qwertyEmojiKeyboard);
        }
    }

    /**
     * Both flags are reread together, as they are on every preference change.
     */
    private void loadVibrateSoundPrefs() {
        this.vibrateEnabled = PrefsManager.getInstance(this.appContext).getBoolean("prefVibrate");
        this.soundEnabled = PrefsManager.getInstance(this.appContext).getBoolean("prefSound");
    }

    /**
     * Returns to the lower-case English layout, or its email form, and clears altKeyboardActive.
     * Numeric fields keep their pad.
     */
    private void openLowerCaseKeyboard(int primaryCode) {
        if (this.numericMode) {
            return;
        }

        if (primaryCode == -12 && this.vibrateEnabled) {
            this.vibrate();
        }

        if (primaryCode == -12 && this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.emailMode) {
            this.keyboardView.setKeyboard(this.engEmailKeyboard);
            this.altKeyboardActive = false;
        } else {
            this.keyboardView.setKeyboard(this.qwertyEngKeyboard);
            this.altKeyboardActive = false;
        }
    }

    private void loadKeyPreviewPref() {
        this.keyPreviewEnabled = PrefsManager.getInstance(this.appContext).getBoolean("prefKeyPreview");
    }

    /**
     * Code -11 shows the shifted English layout and sets autoCapsActive, so onKey's one-capital
     * rule does not drop back after a letter. updateShiftKeyState returns early on this layout, so
     * the flag stays set.
     */
    private void openCapsLockKeyboard(int code) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) code));
        }

        if (!this.emailMode) {
            this.keyboardView.setKeyboard(this.qwertyEngShiftKeyboard);
        } else {
            this.keyboardView.setKeyboard(this.engShiftEmailKeyboard);
        }

        this.autoCapsActive = true;
    }


    /**
     * The first call builds and sends a native ad request. Later calls, once an ad is cached,
     * rebind it into the freshly inflated frame without a new request.
     */
    private void setupAdView() {
        if (nativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_advance));
            adPlaceholder = mainLayout.findViewById(R.id.fl_adplaceholder);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adLabel.setVisibility(View.GONE);
                    // A newly loaded ad replaces the cached one, which is destroyed first to
                    // release it.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    FrameLayout frameLayout = mainLayout.findViewById(R.id.fl_adplaceholder);
                    bindNativeAd(nativeAd, adView);
                    // Clears whatever the frame held, so only this ad view is shown in it.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
            com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            // Video ads start muted.
            videoOptionsBuilder.setStartMuted(true);
            adOptionsBuilder.setVideoOptions(videoOptionsBuilder.build());
            builder.withNativeAdOptions(adOptionsBuilder.build());

            builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adPlaceholder.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adPlaceholder.setVisibility(View.VISIBLE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            builder.build().loadAd(adRequest);
        } else {
            adLabel.setVisibility(View.GONE);
            FrameLayout frameLayout = mainLayout.findViewById(R.id.fl_adplaceholder);
            bindNativeAd(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }

    /**
     * Code -200: numeric fields get the keypad, others the first English symbols page.
     */
    private void openNumPad(int primaryCode) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.keyboardView != null) {
            this.keyboardView.getKeyboard();
            if (this.numericMode) {
                this.keyboardView.setKeyboard(this.keypadNumKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.symbolsEngKeyboard);
            }
        }
    }

    /**
     * Resets the button label and the base layout from inputLanguage and the field type. It runs
     * when the view is created and on each onStartInputView. If reading the field fails,
     * textLength stays 0 and the English layout starts shifted as for an empty field.
     */
    private void updateLanguageButton() {
        int textLength = 0;
        try {
            textLength = this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
        } catch (Exception e) {
        }

        if (!this.numericMode) {
            if (this.inputLanguage == 0) {
                this.languageSwitchButton.setText(R.string.eng_ime);
                if (!this.emailMode) {
                    this.keyboardView.setKeyboard(this.qwertyArbKeyboard);
                } else {
                    this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
                    this.hideSuggestions();
                }
            } else {
                this.languageSwitchButton.setText(R.string.label_arabic);
                if (this.emailMode) {
                    this.hideSuggestions();
                    this.keyboardView.setKeyboard(this.engEmailKeyboard);
                } else if (textLength <= 0) {
                    this.keyboardView.setKeyboard(this.qwertyEngKeyboard);
                    this.keyboardView.setShifted(true);
                    this.shifted = true;
                    return;
                } else {
                    this.keyboardView.setKeyboard(this.qwertyEngKeyboard);
                }

                this.keyboardView.setShifted(false);
                this.shifted = false;
            }
        } else {
            if (this.inputLanguage == 0) {
                this.languageSwitchButton.setText(R.string.eng_ime);
            } else {
                this.languageSwitchButton.setText(R.string.label_arabic);
            }

            this.keyboardView.setKeyboard(this.keypadNumKeyboard);
        }
    }

    /**
     * The editor action comes from imeOptions masked with the action bits and the no-enter-action
     * flag. A field that sets IME_FLAG_NO_ENTER_ACTION therefore matches no case, lands in default
     * and gets a newline.
     */
    private void handleEnterKey(int primaryCode) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        InputConnection inputConnection = this.getCurrentInputConnection();
        switch (this.getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO: {
                // primaryCode is 10 here, not a letter or digit, so the buffer is committed as
                // typed and then the Go action runs.
                if (this.predictionEnabled) {
                    if (!this.isLetterOrDigit(primaryCode)) {
                        if (this.autoComplete) {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        } else {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        }
                    } else {
                        this.composingText.append(((char) primaryCode));
                        this.updateCandidatePredictions();
                    }
                }

                inputConnection.performEditorAction(EditorInfo.IME_ACTION_GO);
                return;
            }
            case EditorInfo.IME_ACTION_SEARCH: {
                if (this.predictionEnabled) {
                    if (!this.isLetterOrDigit(primaryCode)) {
                        if (this.autoComplete) {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        } else {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        }
                    } else {
                        this.composingText.append(((char) primaryCode));
                        this.updateCandidatePredictions();
                    }
                }

                inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                return;
            }
            case EditorInfo.IME_ACTION_SEND: {
                if (this.predictionEnabled) {
                    if (!this.isLetterOrDigit(primaryCode)) {
                        if (this.autoComplete) {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        } else {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        }
                    } else {
                        this.composingText.append(((char) primaryCode));
                        this.updateCandidatePredictions();
                    }
                }

                inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND);
                return;
            }
            case EditorInfo.IME_ACTION_NEXT: {
                if (this.predictionEnabled) {
                    if (!this.isLetterOrDigit(primaryCode)) {
                        if (this.autoComplete) {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        } else {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        }
                    } else {
                        this.composingText.append(((char) primaryCode));
                        this.updateCandidatePredictions();
                    }
                }

                inputConnection.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                return;
            }
            // With autoComplete on, the top candidate is committed through commitTyped before Done
            // runs. Without prediction only the action runs.
            case EditorInfo.IME_ACTION_DONE: {
                if (this.predictionEnabled) {
                    try {
                        if (this.isLetterOrDigit(primaryCode)) {
                            this.composingText.append(((char) primaryCode));
                            this.updateCandidatePredictions();
                        } else if (this.autoComplete) {
                            this.commitTyped(this.getCurrentInputConnection());
                        } else {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        }

                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                return;
            }
            // Fields with no action key: the buffer is committed, then primaryCode 10 is committed
            // as a newline character.
            default: {
                if (!this.predictionEnabled) {
                    this.getCurrentInputConnection().commitText(this.composingText, 1);
                    this.commitCodePoint(primaryCode);
                    return;
                }

                try {
                    if (this.isLetterOrDigit(primaryCode)) {
                        this.composingText.append(((char) primaryCode));
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        this.updateCandidatePredictions();
                        return;
                    }

                    if (this.autoComplete) {
                        this.getCurrentInputConnection().commitText(this.composingText, 1);
                    } else {
                        this.getCurrentInputConnection().commitText(this.composingText, 1);
                    }

                    this.commitCodePoint(primaryCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the suggestion list over the button row. A null list is handled as in hideSuggestions.
     */
    private void showSuggestions() {
        try {
            if (!this.predictionList.equals(null)) {
                this.predictionList.setVisibility(View.VISIBLE);
                this.buttonsTop.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * KEYCODE_MODE_CHANGE toggles between Arabic letters and Arabic symbols. From any Arabic
     * symbol page, including urduSymbolsKeyboard, it returns to letters, or the email form in
     * emailMode. From anything else it opens symbolsArabicKeyboard, or the keypad in numericMode.
     * altKeyboardActive is cleared either way.
     */
    private void cycleKeyboard(int primaryCode) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.keyboardView != null) {
            Keyboard keyboard = this.keyboardView.getKeyboard();
            if (keyboard != this.symbolsArabicKeyboard && keyboard != this.symbolsArabic2Keyboard && keyboard != this.urduSymbolsKeyboard) {
                if (!this.numericMode) {
                    keyboard = this.symbolsArabicKeyboard;
                } else {
                    keyboard = this.keypadNumKeyboard;
                }
            } else if (!this.emailMode) {
                keyboard = this.qwertyArbKeyboard;
            } else {
                keyboard = this.arabicEmailKeyboard;
            }

            // The first Arabic symbols page is always shown unshifted.
            if (keyboard == this.symbolsArabicKeyboard) {
                keyboard.setShifted(false);
            }

            this.keyboardView.setKeyboard(keyboard);
            if (this.altKeyboardActive) {
                this.altKeyboardActive = false;
            }
        }
    }

    /**
     * Rebuilds the strip from extraWords with the raw typed word added last. With no buffer it
     * hides the strip. In fullscreenMode or emailMode nothing is built.
     */
    private void updateSuggestionList() {
        try {
            if (!this.fullscreenMode) {
                int length = this.composingText.length();
                if (length > 0) {
                    if (!this.emailMode) {
                        this.showSuggestions();
                        this.candidates = new ArrayList<String>();
                        int index = 0;
                        if (this.extraWords != null && this.extraWords.size() > 0) {
                            while (index < this.extraWords.size()) {
                                this.candidates.add(this.extraWords.get(index));
                                ++index;
                            }

                            this.showCompletions(this.candidates, this.wordChoices, true, true);
                        }

                        this.candidates.add(this.composingText.toString());
                        this.showCompletions(this.candidates, this.wordChoices, true, true);
                    } else {
                        this.hideSuggestions();
                    }
                } else {
                    this.hideSuggestions();
                    this.showCompletions(null, null, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * KEYCODE_SHIFT moves each layout to its partner: plain English and caps, English email and
     * its caps form, the two English symbol pages, emailSymbolsKeyboard to the alternate English
     * symbols, the two Arabic symbol pages, the two Arabic letter pages and the two Arabic email
     * pages. In numericMode the symbol branches fall back to the keypad.
     */
    private void handleShiftCycle(int primaryCode) {
        Keyboard keyboard;
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.keyboardView != null) {
            keyboard = this.keyboardView.getKeyboard();
            if (keyboard == this.qwertyEngKeyboard) {
                // A plain layout shifted by auto caps is unshifted in place instead of moving to
                // the caps layout, so the first shift press cancels an automatic capital.
                if (this.shifted) {
                    this.keyboardView.setKeyboard(this.qwertyEngKeyboard);
                    this.keyboardView.setShifted(false);
                    this.autoCapsActive = false;
                    this.shifted = false;
                } else {
                    if (!this.emailMode) {
                        this.keyboardView.setKeyboard(this.qwertyEngCapsKeyboard);
                    } else {
                        this.keyboardView.setKeyboard(this.engCapsEmailKeyboard);
                    }

                    this.autoCapsActive = false;
                }
            } else if (keyboard == this.qwertyEngCapsKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyEngKeyboard);
                this.autoCapsActive = false;
            } else if (keyboard != this.symbolsEngKeyboard) {
                if (keyboard == this.engEmailKeyboard) {
                    if (this.shifted) {
                        this.keyboardView.setKeyboard(this.engEmailKeyboard);
                        this.keyboardView.setShifted(false);
                        this.autoCapsActive = false;
                        this.shifted = false;
                        return;
                    }

                    this.keyboardView.setKeyboard(this.engCapsEmailKeyboard);
                    this.autoCapsActive = false;
                } else {
                    if (keyboard == this.engCapsEmailKeyboard) {
                        this.keyboardView.setKeyboard(this.engEmailKeyboard);
                        this.autoCapsActive = false;
                        return;
                    }

                    if (keyboard == this.emailSymbolsKeyboard) {
                        if (!this.numericMode) {
                            this.keyboardView.setKeyboard(this.symbolsEngAltKeyboard);
                        } else {
                            this.keyboardView.setKeyboard(this.keypadNumKeyboard);
                        }
                    } else if (keyboard == this.symbolsEng2Keyboard) {
                        if (!this.numericMode) {
                            this.keyboardView.setKeyboard(this.symbolsEngKeyboard);
                        } else {
                            this.keyboardView.setKeyboard(this.keypadNumKeyboard);
                        }
                    } else if (keyboard == this.symbolsArabicKeyboard) {
                        if (!this.numericMode) {
                            this.keyboardView.setKeyboard(this.symbolsArabic2Keyboard);
                        } else {
                            this.keyboardView.setKeyboard(this.keypadNumKeyboard);
                        }
                    } else if (keyboard == this.symbolsArabic2Keyboard) {
                        if (!this.numericMode) {
                            this.keyboardView.setKeyboard(this.symbolsArabicKeyboard);
                        } else {
                            this.keyboardView.setKeyboard(this.keypadNumKeyboard);
                        }
                    } else if (keyboard == this.qwertyArbKeyboard) {
                        this.keyboardView.setKeyboard(this.qwertyArbCapsKeyboard);
                        this.altKeyboardActive = true;
                    } else if (keyboard == this.qwertyArbCapsKeyboard) {
                        this.keyboardView.setKeyboard(this.qwertyArbKeyboard);
                        this.altKeyboardActive = false;
                    } else if (keyboard == this.arabicEmailKeyboard) {
                        this.keyboardView.setKeyboard(this.arabicEmail2Keyboard);
                    } else if (keyboard == this.arabicEmail2Keyboard) {
                        this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
                    }
                }
            } else if (!this.numericMode) {
                this.keyboardView.setKeyboard(this.symbolsEng2Keyboard);
            } else {
                this.keyboardView.setKeyboard(this.keypadNumKeyboard);
            }
        }
    }

    /**
     * Shows composingText as the editor's composing region, asks the dictionary for completions of
     * the lowercased word, and recases each result with CaseUtils.matchCase against what was
     * typed. Example: typing Th queries th, and every result is then matched to the case of Th.
     */
    private void updatePredictions() {
        this.candidates = new ArrayList<String>();
        this.getCurrentInputConnection().setComposingText(this.composingText, 1);
        this.candidates = this.dictionary.complete(this.composingText.toString().toLowerCase());

        int index = 0;
        while (index < this.candidates.size()) {
            this.candidates.set(index, CaseUtils.matchCase(this.composingText.toString(), this.candidates.get(index)));
            ++index;
        }

        this.showCompletions(this.candidates, null, true, true);
    }

    /**
     * Code -800: numeric fields get the keypad, others the urduSymbolsKeyboard page.
     */
    private void openUrduSymbols(int primaryCode) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.keyboardView != null) {
            this.keyboardView.getKeyboard();
            if (this.numericMode) {
                this.keyboardView.setKeyboard(this.keypadNumKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.urduSymbolsKeyboard);
            }
        }
    }

    /**
     * Same inputs as updateSuggestionList, but it drives the framework candidates view through
     * showCandidates instead of the prediction list. Here the typed word is added only when
     * extraWords is empty.
     */
    private void updateCandidateList() {
        try {
            if (!this.fullscreenMode) {
                int length = this.composingText.length();
                if (length > 0) {
                    this.setCandidatesViewShown(true);
                    this.candidates = new ArrayList<String>();
                    int index = 0;
                    if (this.extraWords != null && this.extraWords.size() > 0) {
                        while (index < this.extraWords.size()) {
                            this.candidates.add(this.extraWords.get(index));
                            ++index;
                        }

                        this.showCandidates(this.candidates, this.wordChoices, true, true);
                    } else {
                        this.candidates.add(this.composingText.toString());
                        this.showCandidates(this.candidates, this.wordChoices, true, true);
                    }
                } else {
                    this.setCandidatesViewShown(false);
                    this.showCandidates(null, null, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendCoUs(int keycode) {
        this.onText(".co.us");
    }

    /**
     * Like updatePredictions but reports through showCandidates, which only toggles the candidates
     * view. The prediction list keeps its old content.
     */
    private void updateCandidatePredictions() {
        this.getCurrentInputConnection().setComposingText(this.composingText, 1);
        this.candidates = this.dictionary.complete(this.composingText.toString().toLowerCase());
        int index = 0;
        while (index < this.candidates.size()) {
            this.candidates.set(index, CaseUtils.matchCase(this.composingText.toString(), this.candidates.get(index)));
            ++index;
        }

        this.showCandidates(this.candidates, null, true, true);
    }

    /**
     * Code -46 in onKey; the keycode is not used.
     */
    private void appendDotCom(int keycode) {
        this.onText(".com");
    }

    private void appendDotGov(int keycode) {
        this.onText(".gov");
    }

    private void appendGoUs(int keycode) {
        this.onText(".go.us");
    }

    private void appendDotNet(int keycode) {
        this.onText(".net");
    }

    private void appendDotOrg(int keycode) {
        this.onText(".org");
    }


    @Override
    public void swipeLeft() {
        // A left swipe deletes one character or one composed letter through the normal backspace
        // path.
        this.handleBackspace(Keyboard.KEYCODE_DELETE);
    }

    @Override
    public void swipeRight() {
        // Only in fullscreenMode, where pickDefaultCandidate commits the editor's first
        // completion.
        if (this.fullscreenMode) {
            this.pickDefaultCandidate();
        }
    }

    @Override
    public void swipeUp() {
    }


    @Override
    public void swipeDown() {
        // A down swipe commits the pending word and hides the keyboard.
        this.closeKeyboard();
    }

    /**
     * The popup covers the whole of mainLayout. Listeners are set again on each call.
     */
    public void showEmojiPanel() {
        this.emojiPanel.prepare();
        this.emojiPanel.setBackgroundDrawable(null);
        this.emojiPanel.setSize(this.mainLayout.getWidth(), this.mainLayout.getHeight());
        this.emojiPanel.showAtBottom();
        this.emojiPanel.setOnEmojiconClickedListener(new EmojiconsView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (emojicon != null) {
                    if (InputMethodService.this.vibrateEnabled) {
                        InputMethodService.this.vibrate();
                    }

                    if (InputMethodService.this.soundEnabled) {
                        // playClickSound ignores its argument, so 1 only satisfies the signature.
                        InputMethodService.this.playClickSound(1);
                    }

                    // The emoji and the pending composingText go out in one commitText, so the
                    // typed word replaces its composing region and the emoji follows it.
                    InputMethodService.this.getCurrentInputConnection().commitText(InputMethodService.this.composingText + emojicon.getEmoji(), 1);
                }
            }
        });

        this.emojiPanel.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View view) {
                // Same backspace rules as the voice popup: shift follows field emptiness on the
                // English non-email layout, and a failure to read the field still deletes.
                try {
                    String text = InputMethodService.this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0)
                            .text.toString();
                    int length = text.length();
                    if (InputMethodService.this.inputLanguage != 1 || InputMethodService.this.emailMode) {
                        if (!text.equals("")) {
                            InputMethodService.this.handleBackspace(Keyboard.KEYCODE_DELETE);
                        }

                        return;
                    }
                    if (length > 0) {
                        try {
                            InputMethodService.this.keyboardView.setShifted(false);
                        } catch (NullPointerException e) {
                            InputMethodService.this.keyboardView.setShifted(true);
                        } catch (Exception e) {
                            InputMethodService.this.keyboardView.setShifted(true);
                        }

                    } else {
                        InputMethodService.this.keyboardView.setShifted(true);
                    }

                    if (!text.equals("")) {
                        InputMethodService.this.handleBackspace(Keyboard.KEYCODE_DELETE);
                    }
                } catch (Exception e) {
                    InputMethodService.this.handleBackspace(Keyboard.KEYCODE_DELETE);
                }
            }
        });

        this.emojiPanel.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardClose() {
            }

            @Override
            public void onKeyboardOpen(int keyboardHeight) {
            }
        });
    }


    /**
     * Shows the English layout, or its email form, persists language 1 and clears
     * altKeyboardActive. Unlike switchToArabic it gives no feedback, which callers add themselves.
     */
    public void switchToEnglish(int primaryCode) {
        if (keyboardView == null) {
            return;
        }

        keyboardView.getKeyboard();

        if (emailMode) {
            keyboardView.setKeyboard(engEmailKeyboard);
        } else {
            keyboardView.setKeyboard(qwertyEngKeyboard);
        }

        this.saveInputLanguage(1);
        this.inputLanguage = 1;
        this.altKeyboardActive = false;
    }

    /**
     * Commits the top match, index 0, after the pending composingText and with a trailing space,
     * so the next word starts separated.
     */
    public void commitRecognitionResult(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList("results_recognition");
        this.getCurrentInputConnection().commitText(composingText + matches.get(0) + " ", 1);
        this.listening = false;
    }

    /**
     * Registers each asset view with adView, fills text and images from the ad, hides views for
     * assets the ad lacks, and applies the theme colours. setNativeAd comes after registration and
     * filling, so the ad view knows its parts when the ad is attached.
     */
    public void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        // Each theme index uses the same text colour and button background as
        // onCreateCandidatesView. Other indexes keep the layout's defaults.
        switch (themeIndex) {
            case 0:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color14));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color14));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color14));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_14));
                break;
            case 1:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn2));
                break;
            case 2:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color3));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color3));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color3));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn3));
                break;
            case 3:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color4));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color4));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color4));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn4));
                break;
            case 4:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color5));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color5));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color5));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn5));
                break;
            case 5:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color6));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color6));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color6));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn6));
                break;
            case 6:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color7));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color7));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color7));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn7));
                break;
            case 7:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn8));
                break;
            case 8:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color9));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color9));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color9));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn9));
                break;
            case 9:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color10));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color10));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color10));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_10));
                break;
            case 10:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.White));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.White));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn11));
                break;
            case 11:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color12));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color12));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color12));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_12));
                break;
            case 12:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color13));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color13));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color13));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn_13));
                break;
            case 13:
                ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.bg_color1));
                ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.bg_color1));
                ((Button) adView.getCallToActionView()).setTextColor(getResources().getColor(R.color.bg_color1));
                ((Button) adView.getCallToActionView()).setBackground(getResources().getDrawable(R.drawable.keyboard_btn1));
                break;
            default:
                break;
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // INVISIBLE instead of GONE keeps the price's space, so the layout around it does not
            // shift.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        // The advertiser text is filled when present, but the view is hidden in every case.
        adView.getAdvertiserView().setVisibility(View.GONE);


        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // Lifecycle callbacks are attached only when the ad has video.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }

            });
        }
    }

    /**
     * Plays the system key click at half volume; the key argument is ignored.
     */
    public void playClickSound(Object key) {
        ((AudioManager) this.getSystemService("audio")).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    /**
     * A null text leaves the composing region unchanged.
     */
    public void setComposingString(String text) {
        if (text == null) {
            return;
        }

        this.getCurrentInputConnection().setComposingText(text, 1);
    }

    /**
     * A new adapter is built on every call. The old one is cleared first. Empty or null
     * completions, and emailMode, just hide the strip.
     */
    public void showCompletions(List<String> completions, String[][] choices, boolean completionsValid, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + choices);
        System.out.println("completions>> " + completionsValid);
        System.out.println("typedWordValid>> " + typedWordValid);
        // The adapter holds the completions list itself, so later changes to that list show up in
        // the strip.
        if (completions != null && completions.size() > 0) {
            if (!this.emailMode) {
                this.showSuggestions();

                if (this.suggestionAdapter != null) {
                    this.suggestionAdapter.clearSuggestions();
                }

                this.composingText.toString();
                this.suggestionAdapter = new SuggestionAdapter(completions, this, candidateBackground, candidateTextColor);
                try {
                    this.predictionList.setAdapter(this.suggestionAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.hideSuggestions();
            }
        } else {
            try {
                this.hideSuggestions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks index 0 through pickCandidate, with its fullscreenMode rules.
     */
    public void pickDefaultCandidate() {
        this.pickCandidate(0);
    }

    /**
     * Gives feedback, shows the Arabic letter layout or its email form, and persists language 0.
     * Nothing changes while keyboardView is unset.
     */
    public void switchToArabic(int primaryCode) {
        Keyboard keyboard;
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.keyboardView != null) {
            keyboard = this.keyboardView.getKeyboard();
            if (keyboard != this.qwertyEngKeyboard && keyboard != this.qwertyEngCapsKeyboard &&
                    keyboard != this.qwertyEngShiftKeyboard && keyboard != this.symbolsEngKeyboard && keyboard != this.symbolsEng2Keyboard && keyboard != this.qwertyEmojiKeyboard
                    && keyboard != this.urduSymbolsKeyboard && keyboard != this.engCapsEmailKeyboard && keyboard != this.engEmailKeyboard
                    && keyboard != this.arabicEmailKeyboard && keyboard != this.arabicEmail2Keyboard) {
                keyboard = this.engShiftEmailKeyboard;
            }

            if (!this.emailMode) {
                this.keyboardView.setKeyboard(this.qwertyArbKeyboard);
            } else {
                this.keyboardView.setKeyboard(this.arabicEmailKeyboard);
            }

            this.saveInputLanguage(0);
            this.inputLanguage = 0;
        }
    }

    /**
     * Only shows or hides the framework candidates view according to whether the list has entries.
     * The list content itself is only printed.
     */
    public void showCandidates(List<String> completions, String[][] choices, boolean completionsValid, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + choices);
        System.out.println("completions>> " + completionsValid);
        System.out.println("typedWordValid>> " + typedWordValid);
        this.setCandidatesViewShown(completions != null && completions.size() > 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context. The extra is
     * keyed by the mainAct string resource and set false.
     */
    public void openSettings() {
        Intent intent = new Intent(this, SettingDashboardAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(getResources().getString(R.string.mainAct), false);
        startActivity(intent);

    }

    /**
     * Shrinks the composed word and refreshes predictions while more than one letter is left. With
     * one letter left, the buffer is emptied and the composing region is removed. With no buffer,
     * a real DEL key press goes to the editor. The English shift state is then rechecked.
     */
    public void handleBackspace(int primaryCode) {
        // Example: a repeat 50 ms after the previous backspace gets no tick or click, while one
        // 120 ms later does.
        if (System.currentTimeMillis() - lastKeyTime > 80) {
            if (vibrateEnabled) {
                this.vibrate();
            }

            if (soundEnabled) {
                this.playClickSound(((char) primaryCode));
            }
        }

        int length = this.composingText.length();
        if (length > 1) {
            if (!this.emailMode) {
                this.showSuggestions();
            } else {
                this.hideSuggestions();
            }

            this.composingText.delete(length - 1, length);
            this.updatePredictions();
        } else if (length > 0) {
            this.composingText.setLength(0);
            this.hideSuggestions();
            // Committing an empty string replaces the one-letter composing region with nothing,
            // which deletes that letter from the field.
            this.getCurrentInputConnection().commitText("", 0);
            this.updateSuggestionList();
        } else {
            this.sendKeyPress(KeyEvent.KEYCODE_DEL);
        }

        if (!this.emailMode) {
            this.updateShiftKeyState(this.getCurrentInputEditorInfo());
        }

        this.lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Wires the popup's recognition view, builds a recognition intent for en-US or ar-SA according
     * to inputLanguage, then shows the voice popup and starts listening. The Arabic path first
     * checks the network and stops with a toast when offline, without showing the popup.
     */
    public void startSpeechRecognition() {
        this.speechView = this.actionPanel.recognitionView;
        this.speechView.setSpeechRecognizer(this.speechRecognizer);
        this.speechView.setRecognitionListener(new com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter() {
            @Override
            public void onError(int error) {
                // Errors disable the mic button in the popup and show an error message in the
                // current language.
                InputMethodService.this.actionPanel.setMicEnabled(false);
                if (InputMethodService.this.inputLanguage == 0) {
                    InputMethodService.this.actionPanel.setStatus(true, InputMethodService.this.getResources().getString(R.string.error_recogniz_fa));
                } else {
                    InputMethodService.this.actionPanel.setStatus(true, InputMethodService.this.getResources().getString(R.string.error_recogniz));
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                super.onEvent(eventType, params);
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                InputMethodService.this.actionPanel.showListening();
                if (InputMethodService.this.inputLanguage == 0) {
                    InputMethodService.this.actionPanel.setStatus(false, InputMethodService.this.getResources().getString(R.string.listn_fa));
                } else {
                    InputMethodService.this.actionPanel.setStatus(false, InputMethodService.this.getResources().getString(R.string.listn));
                }

                InputMethodService.this.listening = false;
            }

            @Override
            public void onResults(Bundle results) {
                InputMethodService.this.commitRecognitionResult(results);
                InputMethodService.this.speechView.setRecognitionListener(null);
                if (InputMethodService.this.inputLanguage == 0) {
                    InputMethodService.this.actionPanel.setStatus(false, InputMethodService.this.getResources().getString(R.string.press_listn_fa));
                } else {
                    InputMethodService.this.actionPanel.setStatus(false, InputMethodService.this.getResources().getString(R.string.press_listn));
                }

                // After results arrive, the mic button is re-enabled for another try.
                InputMethodService.this.actionPanel.setMicEnabled(true);
            }
        });

        // Five colours and five bar heights are given.
        this.speechView.setColors(new int[]{ContextCompat.getColor(this, R.color.bg_color2), ContextCompat.getColor(this, R.color.bg_color4),
                ContextCompat.getColor(this, R.color.bg_color5), ContextCompat.getColor(this, R.color.bg_color8), ContextCompat.getColor(this, R.color.bg_color10)});
        this.speechView.setBarMaxHeightsInDp(new int[]{20, 24, 18, 23, 16});
        this.speechView.setCircleRadiusInDp(4);
        this.speechView.setSpacingInDp(5);
        this.speechView.setIdleStateAmplitudeInDp(4);
        this.speechView.setRotationRadiusInDp(10);
        this.recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        this.recognizerIntent.putExtra("calling_package", this.getApplicationContext().getPackageName());
        this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        // Up to three results are requested, but only the first is committed.
        this.recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 3);
        if (this.inputLanguage != 0) {
            this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE", "en-US");
            this.actionPanel.setMessage(this.getResources().getString(R.string.Eng_message));
        } else {
            if (!this.isNetworkAvailable()) {
                if (this.isEnglishUi) {
                    Toast.makeText(this.appContext, R.string.net_required_fa, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.appContext, R.string.net_required, Toast.LENGTH_SHORT).show();
                }

                // Marking the popup dismissed makes the next mic tap try to start again.
                VoicePopup.dismissed = true;
                return;
            }

            this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE", "ar-SA");
            this.actionPanel.setMessage(this.getResources().getString(R.string.farsi_message));
        }

        // The popup is shown before listening starts, and the animation is stopped then played so
        // it restarts from idle.
        this.showVoicePopup();
        this.speechRecognizer.startListening(this.recognizerIntent);
        this.speechView.stop();
        this.speechView.play();
    }

    /**
     * A character is uppercased only when the input view is shown and the keyboard view is
     * shifted. Numeric and emailMode fields, or prediction turned off, commit the character
     * directly without touching the buffer.
     */
    public void handleCharKey(int primaryCode) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(((char) primaryCode));
        }

        if (this.isInputViewShown()) {
            if (this.keyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }

        if (!this.predictionEnabled) {
            this.commitCodePoint(primaryCode);
        } else {
            try {
                if (!this.numericMode && !this.emailMode) {
                    // emailMode is already false inside this branch, so the strip is shown only
                    // while a word is already being built.
                    if (this.composingText.length() <= 0 || this.emailMode) {
                        this.hideSuggestions();
                    } else {
                        this.showSuggestions();
                    }

                    // Letters and digits extend the word. Any other character first commits the
                    // word, raw or as the top candidate with autoComplete, and is then committed
                    // after it. Example: typing c, a, t and a comma builds cat, then commits the
                    // word and the comma.
                    if (this.isLetterOrDigit(primaryCode)) {
                        this.composingText.append(((char) primaryCode));
                        try {
                            this.updatePredictions();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!this.autoComplete) {
                            this.getCurrentInputConnection().commitText(this.composingText, 1);
                        } else {
                            this.commitSuggestion(this.getCurrentInputConnection(), 0);
                        }

                        this.commitCodePoint(primaryCode);
                    }
                } else {
                    this.commitCodePoint(primaryCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Email fields keep their manual shift state.
        if (!this.emailMode) {
            this.updateShiftKeyState(this.getCurrentInputEditorInfo());
        }
    }

    /**
     * A 70 ms pulse. API 26 and above use VibrationEffect; older devices use the duration call.
     */
    @SuppressLint(value = {"MissingPermission"})
    public void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            this.vibrator.vibrate(70);
        }
    }

    /**
     * Tests the char form of the code against the special separators string from resources.
     */
    public boolean isSpecialSeparator(int code) {
        return this.specialSeparators.contains(String.valueOf(((char) code)));
    }

    /**
     * Tests the char form of the code against the word separators string from resources.
     */
    public boolean isWordSeparator(int code) {
        return this.wordSeparators.contains(String.valueOf(((char) code)));
    }

    /**
     * In fullscreenMode with a valid index, commits the editor's own CompletionInfo and rebuilds
     * the adapter from candidates. Otherwise it sets pendingSuffix so the chosen candidate is
     * committed with a trailing space. With an empty buffer, commitSuggestion only hides the strip
     * and pendingSuffix stays set for the next commit.
     */
    public void pickCandidate(int index) {
        if (this.fullscreenMode) {
            CompletionInfo[] infos = this.completionInfos;
            if (infos != null && index >= 0 && index < infos.length) {
                CompletionInfo info = infos[index];
                System.out.println("ci ->->->> " + info);
                this.getCurrentInputConnection().commitCompletion(info);
                if (this.suggestionAdapter != null) {
                    this.suggestionAdapter.clearSuggestions();
                }

                this.composingText.toString();
                this.suggestionAdapter = new SuggestionAdapter(this.candidates, this, this.candidateBackground, this.candidateTextColor);
                this.predictionList.setAdapter(this.suggestionAdapter);
                this.updateShiftKeyState(this.getCurrentInputEditorInfo());
                return;
            }
        }

        if (this.composingText.length() > 0) {
            System.out.println("index " + index);
            this.pendingSuffix = "ADD_SPACE";
            this.commitSuggestion(this.getCurrentInputConnection(), index);
        } else {
            if (this.composingText.length() != 0) {
                return;
            }

            System.out.println("index " + index);
            this.pendingSuffix = "ADD_SPACE";
            this.commitSuggestion(this.getCurrentInputConnection(), index);
        }
    }

    /**
     * Stored under INPUT_LANGUAGE through PrefsManager.
     */
    public void saveInputLanguage(int language) {
        PrefsManager.getInstance(this.appContext).putInt("INPUT_LANGUAGE", language);
    }

    /**
     * Same rules as pickCandidate, with one difference: after an editor completion it clears
     * wordsBar instead of rebuilding the adapter.
     */
    public void pickCompletion(int index) {
        if (this.fullscreenMode) {
            CompletionInfo[] infos = this.completionInfos;
            if (infos != null && index >= 0 && index < infos.length) {
                CompletionInfo info = infos[index];
                System.out.println("ci ->->->> " + info);
                this.getCurrentInputConnection().commitCompletion(info);

                if (this.wordsBar != null) {
                    this.wordsBar.clear();
                }

                this.updateShiftKeyState(this.getCurrentInputEditorInfo());
                return;
            }
        }

        // Outside the completion branch it behaves as pickCandidate: the pick is committed with a
        // trailing space.
        if (this.composingText.length() > 0) {
            System.out.println("index " + index);
            this.pendingSuffix = "ADD_SPACE";
            this.commitSuggestion(this.getCurrentInputConnection(), index);
        } else {
            if (this.composingText.length() != 0) {
                return;
            }

            System.out.println("index " + index);
            this.pendingSuffix = "ADD_SPACE";
            this.commitSuggestion(this.getCurrentInputConnection(), index);
        }
    }

    /**
     * Outside fullscreen, the content inset is moved up to the visible top, so the app lays itself
     * out above the whole visible keyboard area.
     */
    @Override
    public void onComputeInsets(android.inputmethodservice.InputMethodService.Insets insets) {
        if (!this.isFullscreenMode()) {
            insets.contentTopInsets = insets.visibleTopInsets;
        }

        super.onComputeInsets(insets);
    }

    /**
     * Dismisses the popups sized for the old configuration and commits any composed word before
     * the framework rebuilds the views. Before the popups exist, the NullPointerException is
     * caught and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (this.emojiPanel.isShowing()) {
                this.emojiPanel.dismiss();
            }

            if (this.actionPanel.isShowing()) {
                this.actionPanel.dismiss();
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputConnection inputConnection = this.getCurrentInputConnection();
        if (this.composingText.length() <= 0) {
            try {
                this.hideSuggestions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!this.emailMode) {
            this.showSuggestions();

            if (inputConnection != null) {
                inputConnection.commitText(this.composingText, 1);
            }
        } else {
            this.hideSuggestions();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        // isEnglishUi comes from default shared preferences, while the other settings are read
        // through PrefsManager.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the preference has never been written.
        isEnglishUi = prefs.getBoolean(getResources().getString(R.string.language_en), false);

        this.appContext = this.getApplicationContext();
        // From here on, changes to these preferences call onSharedPreferenceChanged.
        PrefsManager.getInstance(this.appContext).registerListener(this);
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // Read once per service; the mic button checks it before starting recognition.
        this.recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        SpeechRecognizer.createSpeechRecognizer(this);
        this.speechRecognizer.setRecognitionListener(new SpeechResultListener());
        this.vibrator = (Vibrator) this.getSystemService("vibrator");
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        this.wordSeparators = this.getResources().getString(R.string.word_separators);
        this.specialSeparators = this.getResources().getString(R.string.special_separators);
        // The dictionary is built from the raw dict resource stream through
        // DictionaryModels.getInstance.
        this.dictionary = DictionaryModels.getInstance(this.getResources().openRawResource(R.raw.dict));
        STOP_WORDS.add("the");
        STOP_WORDS.add("of");
        STOP_WORDS.add("and");
        STOP_WORDS.add("to");
        STOP_WORDS.add("in");
        STOP_WORDS.add("for");
        STOP_WORDS.add("is");
        STOP_WORDS.add("on");
        STOP_WORDS.add("that");
        STOP_WORDS.add("by");
        STOP_WORDS.add("with");
        STOP_WORDS.add("this");
        STOP_WORDS.add("i");
    }

    /**
     * Builds the candidate bar that holds wordsBar and sets the per-theme colours used by
     * SuggestionAdapter and the language button. It reads languageSwitchButton, so it must run
     * after onCreateInputView has found that button; onCreateInputView calls it right after that
     * lookup.
     */
    @Override
    public View onCreateCandidatesView() {
        View root = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.mylayout, null);
        LinearLayout wordsBarLayout = (LinearLayout) root.findViewById(R.id.wordsbar);
        this.wordsBar = new CandidateView(this);
        this.wordsBar.setService(this);
        int length = this.composingText.length();
        // The strip is shown only while a word is being composed outside email fields.
        if (length <= 0 || this.emailMode) {
            this.hideSuggestions();
        } else {
            this.showSuggestions();
        }

        switch (themeIndex) {
            case 0:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_14);
                EmojiTheme.themeIndex = themeIndex;
                candidateTextColor = getResources().getColor(R.color.bg_color14);
                break;
            case 1:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn2);
                candidateTextColor = getResources().getColor(R.color.White);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 2:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn3);
                candidateTextColor = getResources().getColor(R.color.bg_color3);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 3:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn4);
                candidateTextColor = getResources().getColor(R.color.bg_color4);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 4:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn5);
                candidateTextColor = getResources().getColor(R.color.bg_color5);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 5:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn6);
                candidateTextColor = getResources().getColor(R.color.bg_color6);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 6:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn7);
                candidateTextColor = getResources().getColor(R.color.bg_color7);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 7:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn8);
                candidateTextColor = getResources().getColor(R.color.White);
                EmojiTheme.themeIndex = themeIndex;

                break;
            case 8:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn9);
                EmojiTheme.themeIndex = themeIndex;
                candidateTextColor = getResources().getColor(R.color.bg_color9);

                break;
            case 9:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_10);
                EmojiTheme.themeIndex = themeIndex;
                candidateTextColor = getResources().getColor(R.color.bg_color10);

                break;
            case 10:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn11);
                EmojiTheme.themeIndex = themeIndex;
                candidateTextColor = getResources().getColor(R.color.White);

                break;
            case 11:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_12);
                EmojiTheme.themeIndex = themeIndex;
                candidateTextColor = getResources().getColor(R.color.bg_color12);

                break;
            case 12:
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn_13);
                EmojiTheme.themeIndex = themeIndex;
                candidateTextColor = getResources().getColor(R.color.bg_color13);

                break;
            case 13:
                EmojiTheme.themeIndex = themeIndex;
                candidateBackground = getResources().getDrawable(R.drawable.keyboard_btn1);
                candidateTextColor = getResources().getColor(R.color.bg_color1);
                break;
            default:
                // Unlike onCreateInputView, an unknown theme index fails here with an exception
                // instead of falling through.
                throw new IllegalStateException("Unexpected value: " + themeIndex);
        }
        try {
            languageSwitchButton.setBackground(candidateBackground);
        } catch (NullPointerException e) {
        }
        languageSwitchButton.setTextColor(candidateTextColor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 0.5f;
        // Weight 0.5 lets the bar share width with its siblings.
        wordsBarLayout.setLayoutParams(layoutParams);
        wordsBarLayout.addView(this.wordsBar);
        return wordsBarLayout;
    }

    /**
     * Inflates the layout for the saved theme, makes this service the key listener, reloads the
     * preferences, creates the popups and the ad, and installs the top button handlers. Each theme
     * has its own layout, but the view ids inside are shared, so later lookups do not depend on
     * the theme.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateInputView() {
        this.keyboardView = null;
        // The default case inflates nothing, so themeIndex must be 0 to 13 for the listener call
        // below to find a keyboardView.
        this.themeIndex = PrefsManager.getInstance(this.appContext).getInt(AppConstantsKt.getThemeKey());

        switch (this.themeIndex) {
            case 0: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_13, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color14));
                break;
            }
            case 1: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_1, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color2));
                break;
            }
            case 2: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_2, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color3));
                break;
            }
            case 3: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_3, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color4));
                break;
            }
            case 4: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_4, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color5));
                break;
            }
            case 5: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_5, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color6));
                break;
            }
            case 6: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_6, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color7));

                break;
            }
            case 7: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_7, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            }
            case 8: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_8, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color9));
                break;
            }
            case 9: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_9, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color10));
                break;
            }
            case 10: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_10, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color11));
                break;
            }
            case 11: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_11, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color12));
                break;
            }
            case 12: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input_12, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color13));
                break;
            }
            case 13: {
                this.inputLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.input, null);
                this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
                this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
                adLabel = (TextView) inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color1));
                break;
            }
            default:
                break;
        }

        this.keyboardView.setOnKeyboardActionListener(this);


        // Preferences are reloaded each time the view is rebuilt, so a settings change made while
        // the keyboard was hidden takes effect.
        this.loadVibrateSoundPrefs();
        this.loadKeyPreviewPref();
        this.loadAutoCompletePref();
        this.loadPredictionPref();
        languageSwitchButton = (Button) mainLayout.findViewById(R.id.btn_switch_language);

        predictionList = (RecyclerView) mainLayout.findViewById(R.id.prediction);
        predictionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidates = new ArrayList<>();
        buttonsTop = (RelativeLayout) mainLayout.findViewById(R.id.buttons_top);
        // Needs keyboardView and languageSwitchButton, so it follows both lookups.
        this.updateLanguageButton();
        this.setCandidatesView(this.onCreateCandidatesView());

        // Previews start off; onPress turns them on per key when the preference allows.
        keyboardView.setPreviewEnabled(false);

        adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_above_kb, null);
        // The popup's language label is fixed from inputLanguage when it is created, here at view
        // creation.
        if (inputLanguage == 0) {
            actionPanel = new VoicePopup(keyboardView, this, themeIndex, "Urdu");

        } else {
            actionPanel = new VoicePopup(keyboardView, this, themeIndex, "English");

        }
        actionPanel.prepare();
        actionPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                keyboardView.getKeyboard().getHeight());

        emojiPanel = new EmojiconsPopup(keyboardView, this);
        emojiPanel.prepare();
        emojiPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                mainLayout.getHeight());
        // Runs after adView is inflated, because both the load callback and the cached path bind
        // into it.
        setupAdView();

        settingsButton = (ImageView) mainLayout.findViewById(R.id.btn_settings);
        menuLayout = (RelativeLayout) mainLayout.findViewById(R.id.menuee);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open first; an open voice popup is then reset and closed.
                openSettings();
                if (!VoicePopup.dismissed) {
                    actionPanel.reset();
                    listening = false;
                    actionPanel.dismiss();
                    VoicePopup.dismissed = true;
                }
            }
        });

        micButton = (ImageView) mainLayout.findViewById(R.id.mic);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View v) {
                // A tap while the popup is open only closes it. Without the record audio
                // permission, the permission activity is started with call set to service.
                // Otherwise recognition starts, unless listening is already true.
                if (!VoicePopup.dismissed) {
                    actionPanel.dismiss();
                    VoicePopup.dismissed = true;
                } else if (!PermissionChecker.hasPermission(appContext, "android.permission.RECORD_AUDIO")) {
                    Intent intent = new Intent(InputMethodService.this, PermissonAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("call", "service");
                    startActivity(intent);
                } else if (!listening) {
                    try {
                        if (recognitionAvailable) {
                            VoicePopup.dismissed = false;
                            startSpeechRecognition();
                        } else if (isEnglishUi) {
                            Toast.makeText(appContext, R.string.not_supported_fa, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(appContext, R.string.not_supported, Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        boolean englishUi = isEnglishUi;
                        Context context = InputMethodService.this.getApplicationContext();
                        if (englishUi) {
                            Toast.makeText(context, R.string.not_supported_fa, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.not_supported, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

        emoticonButton = (ImageView) mainLayout.findViewById(R.id.btn_insert_emoticon);
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open voice popup has its recognition and animation stopped before the emoji
                // panel opens.
                if (!VoicePopup.dismissed) {
                    actionPanel.reset();
                    listening = false;
                    speechRecognizer.stopListening();
                    speechView.stop();
                    VoicePopup.dismissed = true;
                }

                showEmojiPanel();
            }
        });

        themeButton = (ImageView) mainLayout.findViewById(R.id.btn_theme);
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VoicePopup.dismissed) {
                    actionPanel.reset();
                    listening = false;
                    actionPanel.dismiss();
                    VoicePopup.dismissed = true;
                }

                // Opens the same settings dashboard as the settings button, but without the
                // mainAct extra.
                Intent intent = new Intent(InputMethodService.this.getApplicationContext(), SettingDashboardAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                InputMethodService.this.startActivity(intent);
            }
        });

        languageSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Language switching is ignored in numeric and emailMode fields. While the
                // voice popup is open, the first tap only closes it.
                if (InputMethodService.this.numericMode || InputMethodService.this.emailMode) {
                    return;
                }

                if (!VoicePopup.dismissed) {
                    actionPanel.reset();
                    listening = false;
                    actionPanel.dismiss();
                    VoicePopup.dismissed = true;
                    return;
                }

                // From English it switches to Arabic, which gives its own feedback. The English
                // path below adds feedback here because switchToEnglish gives none. The label then
                // names the other language.
                if (InputMethodService.this.inputLanguage == 1) {
                    InputMethodService.this.switchToArabic(-14);
                    InputMethodService.this.languageSwitchButton.setText(R.string.eng_ime);
                    return;
                }

                if (vibrateEnabled) {
                    InputMethodService.this.vibrate();
                }

                if (InputMethodService.this.soundEnabled) {
                    InputMethodService.this.playClickSound(65521);
                }

                InputMethodService.this.switchToEnglish(-15);
                InputMethodService.this.languageSwitchButton.setText(R.string.label_arabic);
            }
        });

        return this.inputLayout;
    }

    /**
     * Releases speechRecognizer, and pendingRecognizer if one was created, before the service goes
     * away.
     */
    @Override
    public void onDestroy() {
        // pendingRecognizer is released too when it has been set.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
        if (this.pendingRecognizer != null) {
            this.pendingRecognizer.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Editor-supplied completions are used only in fullscreenMode; otherwise they are ignored
        // and not stored.
        if (!this.fullscreenMode) {
            return;
        }

        this.completionInfos = completions;
        if (completions == null) {
            this.showCandidates(null, null, false, false);
            return;
        }

        ArrayList<String> texts = new ArrayList<String>();
        int index = 0;
        // Null entries are left out of the text list, while completionInfos keeps the array as
        // given.
        while (index < completions.length) {
            if (completions[index] != null) {
                texts.add(completions[index].getText().toString());
            }

            ++index;
        }

        this.showCandidates(texts, null, true, true);
    }

    @Override
    public void onFinishInput() {
        // Clears the buffer, hides the candidates view, resets the pending layout and closes any
        // key popup.
        super.onFinishInput();
        this.composingText.setLength(0);
        this.updateCandidateList();
        // The buffer was just emptied, so the else branch runs and numericMode stays true until
        // the next onStartInput sets it.
        if (this.composingText.length() > 0) {
            this.setCandidatesViewShown(true);
            this.numericMode = false;
        } else {
            this.setCandidatesViewShown(false);
            this.numericMode = true;
        }

        this.pendingKeyboard = this.qwertyArbKeyboard;
        if (this.keyboardView != null) {
            this.keyboardView.closing();
        }
    }

    @Override
    public void onInitializeInterface() {
        // Called by the framework before the views are built and again when the configuration
        // changes. When the layouts exist and the maximum width is unchanged, the rebuild is
        // skipped.
        if (this.qwertyArbKeyboard != null) {
            int maxWidth = this.getMaxWidth();
            if (maxWidth == this.lastMaxWidth) {
                return;
            }

            this.lastMaxWidth = maxWidth;
        }

        this.qwertyArbKeyboard = new LatinKeyboard(this, R.xml.qwerty_arb);
        this.arabicEmailKeyboard = new LatinKeyboard(this, R.xml.arabic_email);
        this.qwertyArbCapsKeyboard = new LatinKeyboard(this, R.xml.qwerty_arb_c);
        this.arabicEmail2Keyboard = new LatinKeyboard(this, R.xml.arabic_email2);
        this.symbolsArabicKeyboard = new LatinKeyboard(this, R.xml.symbols_arabic);
        this.symbolsArabic2Keyboard = new LatinKeyboard(this, R.xml.symbols_arabic2);
        this.urduSymbolsKeyboard = new LatinKeyboard(this, R.xml.urdu_symbols);
        this.symbolsEngKeyboard = new LatinKeyboard(this, R.xml.symbols_eng);
        this.symbolsEng2Keyboard = new LatinKeyboard(this, R.xml.symbols_eng2);
        this.keypadNumKeyboard = new LatinKeyboard(this, R.xml.keypad_num);
        this.qwertyEngKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng);
        this.engEmailKeyboard = new LatinKeyboard(this, R.xml.eng_email);
        this.qwertyEngCapsKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng_c);
        this.engCapsEmailKeyboard = new LatinKeyboard(this, R.xml.eng_c_email);
        this.qwertyEngShiftKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng_shift);
        this.engShiftEmailKeyboard = new LatinKeyboard(this, R.xml.eng_shift_email);
        this.qwertyEmojiKeyboard = new LatinKeyboard(this, R.xml.qwerty_emoji);
        // Loads the same XML as symbolsArabic2Keyboard but is a separate instance, so identity
        // checks treat the two as different layouts.
        this.arabicSymbols2Keyboard = new LatinKeyboard(this, R.xml.symbols_arabic2);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // A plain separator commits the pending word, which is the top candidate when there is
        // one, then sends the separator itself and rechecks shift. A special separator goes
        // through handleCharKey like a letter.
        if (this.isWordSeparator(primaryCode)) {
            if (this.isSpecialSeparator(primaryCode)) {
                this.handleCharKey(primaryCode);
                this.keyboardView.getKeyboard();
            } else {
                if (this.vibrateEnabled) {
                    this.vibrate();
                }

                if (this.soundEnabled) {
                    this.playClickSound(((char) primaryCode));
                }

                this.commitTyped(this.getCurrentInputConnection());
                this.sendCharKey(primaryCode);
                this.updateShiftKeyState(this.getCurrentInputEditorInfo());
            }
        } else if (primaryCode == 10) {
            this.handleEnterKey(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Reads the field to decide shift and whether a delete is needed. With no text in the
            // field, nothing is deleted and email fields drop shift instead. A failed read still
            // deletes.
            try {
                String text = this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                int length = text.length();
                if (this.inputLanguage == 1 && !this.emailMode) {
                    if (length > 0) {
                        try {
                            this.keyboardView.setShifted(false);
                        } catch (Exception e) {
                            this.keyboardView.setShifted(true);
                        }
                    } else {
                        this.keyboardView.setShifted(true);
                    }
                }

                if (!text.equals("")) {
                    this.handleBackspace(primaryCode);
                } else if (this.emailMode) {
                    this.keyboardView.setShifted(false);
                }
            } catch (Exception e) {
                this.handleBackspace(primaryCode);
            }
        } else if (primaryCode == -46) {
            this.appendDotCom(primaryCode);
        } else if (primaryCode == -47) {
            this.appendDotGov(primaryCode);
        } else if (primaryCode == -48) {
            this.appendGoUs(primaryCode);
        } else if (primaryCode == -49) {
            this.appendDotEdu(primaryCode);
        } else if (primaryCode == -50) {
            this.appendOrUs(primaryCode);
        } else if (primaryCode == -51) {
            this.appendDotOrg(primaryCode);
        } else if (primaryCode == -52) {
            this.appendCoUs(primaryCode);
        } else if (primaryCode == -53) {
            this.appendDotNet(primaryCode);
        } else if (primaryCode == -54) {
            this.appendDotUs(primaryCode);
        } else if (primaryCode == -101) {
            this.unshiftArabicKeyboard(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            this.handleShiftCycle(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            this.closeKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            this.cycleKeyboard(primaryCode);
        } else if (primaryCode == -11) {
            this.openCapsLockKeyboard(primaryCode);
        } else if (primaryCode == -12) {
            this.openLowerCaseKeyboard(primaryCode);
        } else if (primaryCode == -15) {
            // Feedback is given here because switchToEnglish does not give any.
            if (this.vibrateEnabled) {
                this.vibrate();
            }

            if (this.soundEnabled) {
                this.playClickSound(((char) primaryCode));
            }

            this.switchToEnglish(-15);
        } else if (primaryCode == -14) {
            this.switchToArabic(primaryCode);
        } else if (primaryCode == -100) {
            this.toggleShiftKeyboard(primaryCode);
        } else if (primaryCode == -200) {
            this.openNumPad(primaryCode);
        } else if (primaryCode == -800) {
            this.openUrduSymbols(primaryCode);
        } else if (primaryCode == -300) {
            this.openEmojiKeyboard(primaryCode);
        } else if (primaryCode == -402 || primaryCode == -301) {
            this.showArabicSymbols2Keyboard();
        } else if (primaryCode == -16) {
            this.openSettings();
        } else if (primaryCode == -999) {
            this.showEmojiPanel();
        } else if (primaryCode == -17) {
            Intent intent = new Intent(this.getApplicationContext(), SettingDashboardAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } else {
            // An uppercase ASCII letter (65 to 90) typed while autoCapsActive is off returns to
            // the lower-case English layout, so a capital lasts for one character.
            // openLowerCaseKeyboard gives no feedback for these codes because handleCharKey below
            // already does.
            if (primaryCode >= 65 && primaryCode <= 90 && !this.autoCapsActive) {
                this.openLowerCaseKeyboard(primaryCode);
            }

            // Any other character typed on an alternate Arabic page first returns to the base
            // Arabic layout, so the page lasts for one character.
            if (this.altKeyboardActive) {
                this.restoreArabicKeyboard();
            }

            this.handleCharKey(primaryCode);
        }
    }

    /**
     * Hardware key handling. Enter returns false so it goes on to the app. Alt and Space send the
     * key presses A, N, D, R, O, I, D. DEL with a composed word shortens it through onKey. Back
     * first lets keyboardView close an open key popup. Other keys become characters through
     * translateKeyDown when prediction is on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }

            if (keyCode != KeyEvent.KEYCODE_DEL) {
                // The Alt state is cleared first so the letters that follow arrive unmodified.
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = this.getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        this.sendKeyPress(KeyEvent.KEYCODE_A);
                        this.sendKeyPress(KeyEvent.KEYCODE_N);
                        this.sendKeyPress(KeyEvent.KEYCODE_D);
                        this.sendKeyPress(KeyEvent.KEYCODE_R);
                        this.sendKeyPress(KeyEvent.KEYCODE_O);
                        this.sendKeyPress(KeyEvent.KEYCODE_I);
                        this.sendKeyPress(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }

                if (this.predictionEnabled && this.translateKeyDown(keyCode, event)) {
                    return true;
                }
            } else {
                // With no composed word, or in email fields, the strip is hidden and the DEL goes
                // on to default handling, which removes text in the field.
                if (this.composingText.length() > 0 && !this.emailMode) {
                    this.showSuggestions();
                    this.onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }

                this.hideSuggestions();
            }
        } else if (event.getRepeatCount() == 0) {
            if (this.keyboardView != null && this.keyboardView.handleBack()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same rules as onKeyDown to long presses, including Back and the Alt and Space
     * sequence.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }

            if (keyCode != KeyEvent.KEYCODE_DEL) {
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = this.getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        this.sendKeyPress(KeyEvent.KEYCODE_A);
                        this.sendKeyPress(KeyEvent.KEYCODE_N);
                        this.sendKeyPress(KeyEvent.KEYCODE_D);
                        this.sendKeyPress(KeyEvent.KEYCODE_R);
                        this.sendKeyPress(KeyEvent.KEYCODE_O);
                        this.sendKeyPress(KeyEvent.KEYCODE_I);
                        this.sendKeyPress(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }

                if (this.predictionEnabled && this.translateKeyDown(keyCode, event)) {
                    return true;
                }
            } else {
                if (this.composingText.length() > 0 && !this.emailMode) {
                    this.showSuggestions();
                    this.onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }

                this.hideSuggestions();
            }
        } else if (event.getRepeatCount() == 0) {
            if (this.keyboardView != null && this.keyboardView.handleBack()) {
                return true;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Meta state is released on key up, paired with translateKeyDown, and only while prediction is
     * on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.predictionEnabled) {
            this.metaState = MetaKeyKeyListener.handleKeyUp(this.metaState, keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {
        // Function keys, space, enter and shift and mode change (-1 and -2) keep the preview off.
        // Any other key shows it only when the key preview preference is on.
        if (primaryCode != -1 && primaryCode != -2 && primaryCode != -11 && primaryCode != -12 && primaryCode != -14
                && primaryCode != -17 && primaryCode != -15 && primaryCode != 10 && primaryCode != 32
                && primaryCode != -100 && primaryCode != -200 && primaryCode != -16) {
            try {
                if (this.keyPreviewEnabled) {
                    this.keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        this.keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onRelease(int primaryCode) {
        // Previews are turned off after every release, so each press decides afresh.
        this.keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any change reloads all four flags rather than the one whose key changed.
        this.loadVibrateSoundPrefs();
        this.loadKeyPreviewPref();
        this.loadAutoCompletePref();
        this.loadPredictionPref();
    }

    /**
     * Resets per-field state and chooses pendingKeyboard from the input class: text fields get the
     * current language's letter layout, number, phone and datetime fields get the keypad, and
     * other classes get a letter layout.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        this.currentEditorInfo = attribute;
        this.composingText.setLength(0);
        this.updateCandidateList();
        if (!restarting) {
            // A restart keeps the meta state, so a held modifier survives the editor restarting
            // input.
            this.metaState = 0L;
        }

        // Prediction is forced on for every field. Only the text branch reloads the preference, so
        // other classes keep prediction on.
        this.predictionEnabled = true;
        this.fullscreenMode = false;
        this.completionInfos = null;
        int inputClass = this.currentEditorInfo.inputType & EditorInfo.TYPE_MASK_CLASS;
        if (inputClass == EditorInfo.TYPE_CLASS_TEXT) {
            this.numericMode = false;
            this.hideSuggestions();
            this.pendingKeyboard = this.inputLanguage == 0 ? this.qwertyArbKeyboard : this.qwertyEngKeyboard;
            this.loadPredictionPref();
            // The variation bits are inputType & 0xff0. A value of 32 is
            // TYPE_TEXT_VARIATION_EMAIL_ADDRESS. It forces the English keyboard and sets
            // emailMode, the flag this class uses to pick the email layouts and to keep
            // suggestions hidden.
            this.inputVariation = this.currentEditorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;
            if (this.inputVariation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                // switchToEnglish persists language 1, so after an email field the English layout
                // remains the language setting.
                this.switchToEnglish(-15);
                this.emailMode = true;
            } else {
                this.emailMode = false;
            }

            // fullscreenMode, which sends picks to the editor's completions, applies only to
            // fields that ask for auto complete while the keyboard is fullscreen.
            if ((this.currentEditorInfo.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                this.fullscreenMode = this.isFullscreenMode();
            }

            if (this.inputVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                this.applyShiftState(this.currentEditorInfo, false);
            } else {
                this.updateShiftKeyState(this.currentEditorInfo);
            }
        } else if (inputClass == EditorInfo.TYPE_CLASS_NUMBER || inputClass == EditorInfo.TYPE_CLASS_PHONE || inputClass == EditorInfo.TYPE_CLASS_DATETIME) {
            this.numericMode = true;
            this.pendingKeyboard = this.keypadNumKeyboard;
        } else if (inputClass == 33) {
            this.pendingKeyboard = this.inputLanguage == 0 ? this.arabicEmailKeyboard : this.engEmailKeyboard;
            this.emailMode = true;
        } else if (inputClass != 209) {
            // Remaining classes, TYPE_NULL among them, get a letter layout. emailMode keeps its
            // value from the previous field here.
            this.numericMode = false;
            this.hideSuggestions();
            if (this.inputLanguage == 0) {
                if (this.emailMode) {
                    this.pendingKeyboard = this.arabicEmailKeyboard;
                } else {
                    this.pendingKeyboard = this.qwertyArbKeyboard;
                }
            } else {
                if (this.emailMode) {
                    this.pendingKeyboard = this.engEmailKeyboard;
                } else {
                    this.pendingKeyboard = this.qwertyEngKeyboard;
                }
            }

            try {
                this.updateShiftKeyState(this.currentEditorInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.pendingKeyboard = this.inputLanguage == 0 ? this.arabicEmailKeyboard : this.engEmailKeyboard;
            this.emailMode = true;
        }

        // Hands the field's imeOptions to the chosen layout.
        this.pendingKeyboard.setImeOptions(this.getResources(), this.currentEditorInfo.imeOptions);
    }

    /**
     * Closes any open popup, resets the language button, then builds a new input view for the
     * saved theme through onCreateInputView and installs it.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        this.currentEditorInfo = attribute;
        if (this.emojiPanel.isShowing()) {
            this.emojiPanel.dismiss();
        }

        if (this.actionPanel.isShowing()) {
            this.actionPanel.dismiss();
        }

        this.updateLanguageButton();
        this.mainLayout.removeAllViews();
        LayoutInflater layoutInflater;
        int layoutId;
        // Reads the theme preference directly, so a theme picked in settings applies on the next
        // field.
        switch (PrefsManager.getInstance(this.appContext).getInt(AppConstantsKt.getThemeKey())) {
            case 0:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_13;
                break;
            case 1:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_1;
                break;
            case 2:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_2;
                break;
            case 3:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_3;
                break;
            case 4:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_4;
                break;
            case 5:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_5;
                break;
            case 6:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_6;
                break;
            case 7:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_7;
                break;
            case 8:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_8;
                break;
            case 9:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_9;
                break;
            case 10:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_10;
                break;
            case 11:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_11;
                break;
            case 12:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input_12;
                break;
            case 13:
                layoutInflater = this.getLayoutInflater();
                layoutId = R.layout.input;
                break;
            default:
                // An unknown theme still rebuilds through onCreateInputView.
                this.setInputView(this.onCreateInputView());
                this.keyboardView.closing();
                return;
        }

        this.inputLayout = (LinearLayout) layoutInflater.inflate(layoutId, null);
        this.mainLayout = (LinearLayout) this.inputLayout.findViewById(R.id.mainLayout);
        this.keyboardView = (MiLatinKeyboardView) this.mainLayout.findViewById(R.id.urduSimple);
        this.setInputView(this.onCreateInputView());
        // closing dismisses any key popup left over from the previous field.
        this.keyboardView.closing();
    }

    /**
     * Inserts a whole string, such as a domain ending, with feedback.
     */
    @Override
    public void onText(CharSequence text) {
        if (this.vibrateEnabled) {
            this.vibrate();
        }

        if (this.soundEnabled) {
            this.playClickSound(1);
        }

        InputConnection inputConnection = this.getCurrentInputConnection();
        if (inputConnection != null) {
            // The batch edit groups the word commit and the text, so the editor sees one change.
            // Example: with site composed, code -46 commits the pending word and then .com
            // together.
            inputConnection.beginBatchEdit();
            this.commitTyped(inputConnection);
            inputConnection.commitText(text, 1);
            inputConnection.endBatchEdit();
            this.updateShiftKeyState(this.getCurrentInputEditorInfo());
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        // After the framework's own handling, the composed word is dropped when the cursor leaves
        // the end of the composing region. Example: with cat composed over 10 to 13, a tap that
        // moves the cursor to 5 gives newSelStart 5 rather than 13, so the buffer clears and the
        // editor finishes composing with cat kept as text.
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        try {
            // Runs only when prediction or autoComplete is on.
            if (!this.predictionEnabled && !this.autoComplete) {
                return;
            }

            if (this.composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                if (!this.emailMode) {
                    this.showSuggestions();
                    this.composingText.setLength(0);
                    this.updateSuggestionList();
                    InputConnection inputConnection = this.getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.finishComposingText();
                    }

                    return;
                }
            } else if (this.composingText.length() != 0) {
                return;
            }

            this.hideSuggestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener attached to speechRecognizer in onCreate. It keeps listening and the popup status
     * text up to date and commits the top result with a trailing space.
     */
    protected class SpeechResultListener implements RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {
            if (InputMethodService.this.inputLanguage == 0) {
                InputMethodService.this.actionPanel.setStatus(false, InputMethodService.this.getResources().getString(R.string.listn_fa));
            } else {
                InputMethodService.this.actionPanel.setStatus(false, InputMethodService.this.getResources().getString(R.string.listn));
            }

            // listening is set true once speech begins and false at its end or on results.
            InputMethodService.this.listening = true;
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            InputMethodService.this.listening = false;
        }

        @Override
        public void onError(int error) {
            // An error stops the bar animation and closes the popup.
            InputMethodService.this.speechView.stop();
            InputMethodService.this.actionPanel.dismiss();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle results) {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("Recognition", "onReadyForSpeech");
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results.getStringArrayList("results_recognition");
            InputMethodService.this.getCurrentInputConnection().commitText(matches.get(0) + " ", 1);
            InputMethodService.this.listening = false;

        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }
    }


    /**
     * Adapter for the horizontal prediction list. It keeps a reference to the list passed in, not
     * a copy. Any later change to that list is seen by both the adapter and its creator.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list passed in, held by reference; clearSuggestions replaces this field instead of
         * emptying the list.
         */
        private List<String> suggestions;
        private int textColor;

        /**
         * The context and background arguments are not kept; rows use the layout's own background.
         */
        SuggestionAdapter(List<String> suggestions, Context context, Drawable background, int textColor) {
            super();
            this.suggestions = suggestions;
            this.textColor = textColor;
        }

        @Override
        public int getItemCount() {
            return this.suggestions.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows come from row_country, and the text view inside is found by the words id.
            return new SuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof SuggestionViewHolder)) {
                return;
            }

            ((SuggestionViewHolder) holder).wordView.setTextColor(this.textColor);
            ((SuggestionViewHolder) holder).wordView.setText(this.suggestions.get(position));
        }

        /**
         * Empties the adapter; the list its creator passed in is left as it is, since a new adapter
         * may be built on the same list.
         */
        public void clearSuggestions() {
            this.suggestions = new ArrayList<String>();
            this.notifyDataSetChanged();
        }

        class SuggestionViewHolder extends RecyclerView.ViewHolder {
            TextView wordView;

            SuggestionViewHolder(View itemView) {
                super(itemView);

                this.wordView = (TextView) itemView.findViewById(R.id.words);

                // A tap marks completionPicked and commits through pickCompletion with the row's
                // current adapter position. That position matches the index in candidates when the
                // adapter was built from that list.
                this.wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SuggestionViewHolder holder = SuggestionViewHolder.this;
                        InputMethodService service = holder.getAdapter().getService();
                        service.completionPicked = true;
                        service.pickCompletion(holder.getAdapterPosition());
                    }
                });
            }

            /**
             * Gives the holder's click handler a way back to the enclosing adapter.
             */
            final SuggestionAdapter getAdapter() {
                return SuggestionAdapter.this;
            }
        }

        /**
         * Gives row handlers a way back to the service that owns the adapter.
         */
        final InputMethodService getService() {
            return InputMethodService.this;
        }
    }
}
