/*
 * Wires the three buttons of a more-options screen: one opens the app's store page in any app that
 * can view the link, one opens the system's input method settings, and one shows the system
 * keyboard picker. Each click listener works on its own, and no state is shared between them.
 */
package com.fast.arabic.english;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.arabic.english.keyboard.R;

/**
 * The "more options" screen: Rate Us, the system input method settings and the input method
 * picker, each as the setup screens do it.
 */
public class ExtraItems extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById calls below look up the buttons
        // in it; a button missing from activity_extra_items would give null, and
        // setOnClickListener would then throw.
        setContentView(R.layout.activity_extra_items);

        findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri myAppsUri = Uri.parse("https://play.google.com/store/apps/details?id=com.fast.arabic.english.keyboard");
                final Intent intent = new Intent(Intent.ACTION_VIEW, myAppsUri);
                // A toast replaces the exception when no app can open the store link.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExtraItems.this, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btnInputSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ExtraItems.this, R.string.selections, Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen as a new task rather than
                // stacking it on this activity's task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        findViewById(R.id.btnChooseKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getSystemService may return null, so the picker is shown only when the manager
                // is available; otherwise the tap does nothing.
                if (inputMethodManager != null) {
                    inputMethodManager.showInputMethodPicker();
                }
            }
        });
    }
}
