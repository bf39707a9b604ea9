package com.mellaria.android

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.mellaria.android.network.SslApiClient
import com.mellaria.stubs.StubLeagueServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

const val PASSWORD = "rollfast"

/** Starts the replacement server, points the app at it and signs [email] in before the activity starts. */
class ServerRule(private val email: String? = null) : ExternalResource() {
    val server = StubLeagueServer()
    val app: SslApplication get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        // The view-model factory keeps the first test's Application in a static; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        app.getSharedPreferences(SslApiClient.SETTINGS_PREFS, Context.MODE_PRIVATE).edit()
            .putString(SslApiClient.SERVER_URL, server.start()).commit()
        email?.let { runBlocking { app.apiClient.signIn(it, PASSWORD) } }
    }

    override fun after() = server.shutdown()
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
