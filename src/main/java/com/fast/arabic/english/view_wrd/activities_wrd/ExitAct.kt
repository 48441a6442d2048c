package com.fast.arabic.english.view_wrd.activities_wrd

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.fast.arabic.english.keyboard.R

/**
 * Asks whether to exit. Yes finishes, which closes the app; No reopens the screen named by the
 * "name" extra ("Main" is MainAct) and finishes.
 */
class ExitAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)

        findViewById<Button>(R.id.btnYes).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnNo).setOnClickListener {
            if (intent.getStringExtra("name") == "Main") {
                startActivity(Intent(this, MainAct::class.java))
            }
            finish()
        }
    }
}
