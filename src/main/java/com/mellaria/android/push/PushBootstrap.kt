package com.mellaria.android.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.mellaria.android.network.PushTokenRequest
import com.mellaria.android.network.SslApiClient

/** Registers this install's push token with the server. Failures are ignored: push never stops the app. */
object PushBootstrap {
    suspend fun registerCurrentToken(context: Context, client: SslApiClient) {
        runCatching { client.api.registerPushToken(PushTokenRequest(FirebaseMessaging.token(context))) }
    }

    /** Must run before sign-out, while the call can still be authorized. */
    suspend fun unregisterCurrentToken(context: Context, client: SslApiClient) {
        runCatching { client.api.unregisterPushToken(PushTokenRequest(FirebaseMessaging.token(context))) }
    }
}
