package com.fast.arabic.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.fast.arabic.english.services_wrd.InputMethodService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Binds the keyboard service to a text field as the system does, for the start and the tests. */
final class Keyboard {
    final EditText field = new EditText(RuntimeEnvironment.getApplication());
    final InputMethodService service = Robolectric.setupService(InputMethodService.class);

    Keyboard(int inputType) {
        // The field sits focused in a focused window, where key events from the keyboard reach it.
        ActivityController<Activity> window = Robolectric.buildActivity(Activity.class).setup();
        window.get().setContentView(field);
        field.requestFocus();
        window.windowFocusChanged(true);
        field.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        InputMethod method = service.onCreateInputMethodInterface();
        attachToken(new Binder());
        method.startInput(connection, info);
        service.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the field again, as Android does when it regains focus, e.g. with new options. */
    void restart() {
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        service.onCreateInputMethodInterface().startInput(connection, info);
        service.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What InputMethod.attachToken does, less the display-area attach that Robolectric's window
     * manager doesn't offer: the service and its soft input window take the token.
     */
    private void attachToken(IBinder token) {
        try {
            Field field = android.inputmethodservice.InputMethodService.class.getDeclaredField("mToken");
            field.setAccessible(true);
            field.set(service, token);
            Field window = android.inputmethodservice.InputMethodService.class.getDeclaredField("mWindow");
            window.setAccessible(true);
            Object softInputWindow = window.get(service);
            Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(softInputWindow, token);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the key of each character and returns what the field then holds. */
    static String type(String word) {
        Keyboard keyboard = new Keyboard(InputType.TYPE_CLASS_TEXT);
        keyboard.service.onKey(-15, null);
        for (int i = 0; i < word.length(); i++) {
            keyboard.service.onKey(word.charAt(i), null);
        }
        return keyboard.field.getText().toString();
    }
}
