/*
 * Covers the signed-in session. A stored sign-in skips the login screen and registers this
 * install's push token with the server. An expired access token is refreshed without the caller
 * noticing, but a refused refresh signs the user out. Sign Out in Settings removes the token on
 * the server, cancels the scheduled reminder alarms and shows login again.
 */
package com.mellaria.android

import android.app.AlarmManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SessionTest {
    @get:Rule(order = 0) val server = ServerRule(EMAIL)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    private val app get() = server.app
    /**
     * A getter, so each read sees the AlarmManager shadow's current list.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    /**
     * Polls until the server holds exactly this install's token, taken from FirebaseMessaging, for
     * the user.
     */
    private fun waitForPushToken() =
        compose.waitUntil(10_000) { server.server.pushTokens(EMAIL) == setOf(FirebaseMessaging.token(app)) }

    @Test
    fun signedInStartSkipsLoginAndRegistersPushToken() {
        // Blaze, the team name, shows on Home, and the login button is absent.
        compose.waitForText("Blaze")
        compose.onNodeWithText("Sign In").assertDoesNotExist()
        waitForPushToken()
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndRefusedRefreshSignsOut() {
        server.server.expireAccessTokens()
        // Every access token is expired, yet me() answers, so the client refreshed and retried.
        assertEquals(EMAIL, runBlocking { app.apiClient.api.me() }.email)
        // Replaces the saved refresh token with one the server never issued, so the next refresh
        // is refused with a 401.
        app.getSharedPreferences("ssl_session", 0).edit().putString("refresh_token", "gone").commit()
        server.server.expireAccessTokens()
        assertTrue(runCatching { runBlocking { app.apiClient.api.me() } }.isFailure)
        assertFalse(app.apiClient.isSignedIn())
    }

    @Test
    fun signOutUnregistersTokenCancelsRemindersAndShowsLogin() {
        waitForPushToken()
        compose.onNodeWithText("Upcoming Meets").performClick()
        compose.waitForText("Spring Speed Classic")
        // Opening Upcoming Meets scheduled reminder alarms, which sign-out must later clear.
        assertTrue(alarms.isNotEmpty())
        compose.onNodeWithText("‹ Back").performClick()
        // Waits for Home before scrolling it to the Settings row.
        compose.waitForNoText("‹ Back")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Settings"))
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Sign Out").performClick()
        compose.waitForText("Sign In")
        assertEquals(emptySet<String>(), server.server.pushTokens(EMAIL))
        assertTrue(alarms.isEmpty())
        assertFalse(app.apiClient.isSignedIn())
    }

    private companion object {
        const val EMAIL = "parent@mellaria.test"
    }
}
