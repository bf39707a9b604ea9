// Stand-in for Firebase Cloud Messaging, which needs Google Play services: it only hands out this
// install's push token. Not the real SDK.
package com.google.firebase.messaging

import android.content.Context
import java.util.UUID

object FirebaseMessaging {
    /** A random token made on first use and kept in the app's preferences, so it lasts the install. */
    @Synchronized
    fun token(context: Context): String {
        val prefs = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
        return prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
    }
}
