package com.mellaria.android

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.mellaria.android.network.SslApiClient
import com.mellaria.stubs.StubLeagueServer
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowDialog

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

/** Clicks the highest [text] laid out: a lazy list keeps unplaced items, and its node order needn't follow them. */
fun ComposeTestRule.clickTopmost(text: String) {
    val nodes = onAllNodesWithText(text)
    val tops = nodes.fetchSemanticsNodes().map { node ->
        val placed = generateSequence(node.layoutInfo) { it.parentInfo }.all { it.isPlaced && !it.isDeactivated }
        if (placed) node.positionInRoot.y else Float.MAX_VALUE
    }
    nodes[tops.indexOf(tops.min())].performScrollTo().performClick()
}

/** Opens a Home row by its title, scrolling the list to it first. */
fun ComposeTestRule.openHomeRow(title: String) {
    scrollListTo(title)
    onNodeWithText(title).performClick()
}

fun ComposeTestRule.scrollListTo(text: String) =
    waitUntil(10_000) { runCatching { onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess }

fun ComposeTestRule.fieldHolds(label: String, text: String) =
    onAllNodes(hasText(label) and hasText(text)).fetchSemanticsNodes().isNotEmpty()

fun pickDialogDate(date: LocalDate) = (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
    updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}
