/*
 * Screen that asks for the microphone permission. onCreate checks RECORD_AUDIO and finishes at
 * once if it is granted; otherwise it shows a dialog that cannot be cancelled with back or an
 * outside touch. Cancel closes the screen. Allow hands the request to PermissionRequester and
 * finishes from either of its two callbacks, so the screen closes whatever the user decides.
 */
package com.fast.arabic.english.view_wrd.activities_wrd

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.fast.arabic.english.util.PermissionChecker
import com.fast.arabic.english.util.PermissionRequester
import com.fast.arabic.english.keyboard.R

class PermissonAct : FragmentActivity() {

    private lateinit var rootLayout: RelativeLayout
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_activity)
        // This runs before the root layout is looked up; if it calls finish, the rest of onCreate
        // still runs, and the activity closes afterward.
        checkAudioPermission()
        rootLayout = findViewById(R.id.main_layout)
        // Setting a listener makes the root clickable, so taps on the background are consumed by
        // it.
        rootLayout.setOnClickListener(EmptyClickListener)

    }
    private fun showPermissionDialog(message: String, finishOnClick: Boolean) {
        val dialog =
            AlertDialog.Builder(this).create()
        dialog.setTitle("Alert")
        dialog.setCancelable(false)
        dialog.setMessage(message)
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            "Cancel"
        ) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            "Allow"
        ) { dialogInterface, _ ->
            PermissionRequester.requestPermission(
                this,
                this,
                {
                    dialogInterface.dismiss()
                    finish()
                },
                {
                    dialogInterface.dismiss()
                    finish()
                },
                Manifest.permission.RECORD_AUDIO
            )
        }
        dialog.show()
    }

    private fun checkAudioPermission() {
        if (!PermissionChecker.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            val message =
                resources
                    .getString(R.string.audio_permission_dialoug_message)
            showPermissionDialog(message, false)
        } else {
            finish()
        }
    }
}
