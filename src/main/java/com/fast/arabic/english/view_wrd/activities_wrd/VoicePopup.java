/*
 * Builds the voice popup from its layout once, in the constructor, and picks its texts by language
 * there. Each key tap is forwarded to a listener the caller sets, while close dismisses the popup.
 * prepare colours the panel, then reset stops the animation and shows the "press the mic" status.
 * showListening, setStatus and setMicEnabled then move the popup between listening, result and
 * error states. prepare should run before the first setStatus, since non-error status text uses
 * textColor, which is 0 until prepare sets it.
 */
package com.fast.arabic.english.view_wrd.activities_wrd;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.view_wrd.customView_wrd.KeyboardPopup;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;

/**
 * The voice input popup over the keyboard: a message, the recognition animation, a status line,
 * a mic button, and space, dot, comma and backspace keys. Its words are Arabic when the language
 * is "Urdu" and English otherwise; its colours follow the keyboard theme.
 */
public class VoicePopup extends KeyboardPopup {
    /**
     * True while the popup is closed. The input method service keeps it in step.
     */
    public static boolean dismissed = true;

    /**
     * Public and not final; reset stops its animation, and starting it is left to the caller.
     */
    public RecognitionProgressView recognitionView;

    private final Context context;
    /**
     * An index into EmojiTheme.COLORS, fixed for the life of the popup; prepare reads it on every
     * call.
     */
    private final int themeIndex;
    /**
     * Fixed here; it chooses between each pair of English and Arabic string resources below.
     */
    private final boolean arabic;
    private final View panel;
    private final TextView messageView;
    private final TextView statusView;
    private final View micButton;
    /**
     * Set by prepare and used for the message and for any status that is not an error.
     */
    private int textColor;

    /**
     * Each listener stays null until its setter is called; a tap with a null listener does
     * nothing.
     */
    private OnSpaceClickListener onSpaceClickListener;
    private OnDotClickListener onDotClickListener;
    private OnCommaClickListener onCommaClickListener;
    private OnBackspaceClickListener onBackspaceClickListener;
    private OnMicClickListener onMicClickListener;
    private OnPopupActionListener onPopupActionListener;

    public VoicePopup(View rootView, Context context, int themeIndex, String language) {
        super(rootView, context);
        this.context = context;
        this.themeIndex = themeIndex;
        // The constant goes first so a null language gives English, as does any value other than
        // exactly "Urdu", e.g. "urdu".
        this.arabic = "Urdu".equals(language);
        // Inflated without a parent; it becomes the popup's content at the end of the constructor.
        this.panel = LayoutInflater.from(context).inflate(R.layout.voice_popup, null);
        this.recognitionView = this.panel.findViewById(R.id.voice_recognition);
        this.messageView = this.panel.findViewById(R.id.voice_message);
        this.statusView = this.panel.findViewById(R.id.voice_status);
        this.micButton = this.panel.findViewById(R.id.voice_mic);
        TextView spaceButton = this.panel.findViewById(R.id.voice_space);
        TextView closeButton = this.panel.findViewById(R.id.voice_close);

        // The message and the two button texts are set once here; the status line is filled later
        // by reset.
        this.messageView.setText(this.arabic ? R.string.farsi_message : R.string.Eng_message);
        spaceButton.setText(this.arabic ? R.string.voice_space_fa : R.string.voice_space);
        closeButton.setText(this.arabic ? R.string.voice_close_fa : R.string.voice_close);

        spaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopup.this.onSpaceClickListener != null) {
                    VoicePopup.this.onSpaceClickListener.onSpaceClick(v);
                }
            }
        });
        this.panel.findViewById(R.id.voice_dot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopup.this.onDotClickListener != null) {
                    VoicePopup.this.onDotClickListener.onDotClick(v);
                }
            }
        });
        this.panel.findViewById(R.id.voice_comma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopup.this.onCommaClickListener != null) {
                    VoicePopup.this.onCommaClickListener.onCommaClick(v);
                }
            }
        });
        this.panel.findViewById(R.id.voice_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopup.this.onBackspaceClickListener != null) {
                    VoicePopup.this.onBackspaceClickListener.onBackspaceClick(v);
                }
            }
        });
        this.micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePopup.this.onMicClickListener != null) {
                    VoicePopup.this.onMicClickListener.onMicClick(v);
                }
            }
        });
        // dismiss also runs KeyboardPopup's dismiss listener, so closing here reaches
        // onKeyboardClose like any other way of closing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePopup.this.dismiss();
            }
        });

        this.setContentView(this.panel);
    }

    /**
     * Colours the popup for its theme and puts it back in the "press the mic" state. Light
     * backgrounds get dark text.
     */
    public void prepare() {
        // A themeIndex outside the bounds of COLORS throws here.
        this.panel.setBackgroundColor(this.context.getResources().getColor(EmojiTheme.COLORS[this.themeIndex]));
        // Only indexes 8, 9 and 10 take bg_color14; any other index, e.g. 3, takes White.
        if (this.themeIndex == 8 || this.themeIndex == 9 || this.themeIndex == 10) {
            this.textColor = this.context.getResources().getColor(R.color.bg_color14);
        } else {
            this.textColor = this.context.getResources().getColor(R.color.White);
        }

        this.messageView.setTextColor(this.textColor);
        // Runs after textColor is set, so the reset status line is drawn in the new colour.
        this.reset();
    }

    /**
     * Stops the animation, enables the mic and shows the "press the mic" status.
     */
    public void reset() {
        // Stops the animation first, so a popup reopened after listening does not show it still
        // running.
        this.recognitionView.stop();
        this.setMicEnabled(true);
        this.setStatus(false, this.context.getResources().getString(this.arabic ? R.string.press_listn_fa : R.string.press_listn));
    }

    /**
     * A disabled mic is dimmed and ignores taps.
     */
    public void setMicEnabled(boolean enabled) {
        this.micButton.setEnabled(enabled);
        // The dimming is only visual; the disabled state is what makes the button ignore taps.
        this.micButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Shows the status line; an error is shown red on white.
     */
    public void setStatus(boolean error, String status) {
        // Error colours are fixed and ignore the theme; any other status takes textColor and a
        // transparent background.
        this.statusView.setText(status);
        if (error) {
            this.statusView.setBackgroundColor(this.context.getResources().getColor(R.color.White));
            this.statusView.setTextColor(this.context.getResources().getColor(R.color.bg_color2));
        } else {
            this.statusView.setBackgroundColor(Color.TRANSPARENT);
            this.statusView.setTextColor(this.textColor);
        }
    }

    /**
     * The recognizer is listening: the mic is dimmed until a result comes.
     */
    public void showListening() {
        // Does not start recognitionView; the mic stays disabled until reset or
        // setMicEnabled(true).
        this.setMicEnabled(false);
        this.setStatus(false, this.context.getResources().getString(this.arabic ? R.string.listn_fa : R.string.listn));
    }

    /**
     * prepare and reset leave the message alone, so text set here stays until it is set again.
     */
    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    /**
     * Each setter replaces the previous listener; passing null makes that key's taps do nothing.
     */
    public void setOnSpaceClickListener(OnSpaceClickListener listener) {
        this.onSpaceClickListener = listener;
    }

    public void setOnDotClickListener(OnDotClickListener listener) {
        this.onDotClickListener = listener;
    }

    public void setOnCommaClickListener(OnCommaClickListener listener) {
        this.onCommaClickListener = listener;
    }

    public void setOnBackspaceClickListener(OnBackspaceClickListener listener) {
        this.onBackspaceClickListener = listener;
    }

    public void setOnMicClickListener(OnMicClickListener listener) {
        this.onMicClickListener = listener;
    }

    public void setOnPopupActionListener(OnPopupActionListener listener) {
        this.onPopupActionListener = listener;
    }

    /**
     * One single-method interface per key, so the caller can set each key's action separately.
     */
    public interface OnSpaceClickListener {
        void onSpaceClick(View view);
    }

    public interface OnDotClickListener {
        void onDotClick(View view);
    }

    public interface OnCommaClickListener {
        void onCommaClick(View view);
    }

    public interface OnBackspaceClickListener {
        void onBackspaceClick(View view);
    }

    public interface OnMicClickListener {
        void onMicClick(View view);
    }

    public interface OnPopupActionListener {
    }
}
