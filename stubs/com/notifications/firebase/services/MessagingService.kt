// Stand-in for com.notifications.firebase.services.MessagingService, a push messaging library that
// is not served here. No push service is reachable, so there is nothing to set up.
package com.notifications.firebase.services

import android.content.Context

class MessagingService {

    companion object {
        /**
         * Sets up push messaging for the app. Without a push service it does nothing.
         */
        fun initialize(context: Context) {
        }
    }
}
