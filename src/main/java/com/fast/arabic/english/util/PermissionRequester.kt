package com.fast.arabic.english.util

import android.content.Context
import android.content.pm.PackageManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks the system for one runtime permission and calls onGranted or onDenied with the answer.
 */
object PermissionRequester {

    private const val TAG = "PermissionRequester"
    private const val REQUEST_CODE = 1

    /**
     * A headless fragment is added to the activity; it makes the request and receives the answer.
     * context is the caller's context; the request goes through activity.
     */
    @Suppress("UNUSED_PARAMETER")
    fun requestPermission(
        activity: FragmentActivity,
        context: Context,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        permission: String
    ) {
        val fragment = RequestFragment()
        fragment.onGranted = onGranted
        fragment.onDenied = onDenied
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.requestPermissions(arrayOf(permission), REQUEST_CODE)
    }

    /** Holds the two callbacks until the system answers. */
    class RequestFragment : Fragment() {
        var onGranted: () -> Unit = {}
        var onDenied: () -> Unit = {}

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode != REQUEST_CODE) return
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onGranted()
            } else {
                onDenied()
            }
        }
    }
}
