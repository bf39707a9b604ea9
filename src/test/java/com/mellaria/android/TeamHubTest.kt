/*
 * Opens Team Hub as a parent and checks the team, league, practices, announcements and meets from
 * the seed. This includes the month-and-day badge of an item two days from today. Tapping a meet
 * must start an ACTION_VIEW for its page. A second test signs in as the admin to check that empty
 * sections show their messages, then stops the server to check that a failed load shows an error
 * instead of the sections.
 */
package com.mellaria.android

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TeamHubTest {
    @get:Rule(order = 0) val server = ServerRule("parent@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsTeamPracticesAnnouncementsAndOpensMeetPage() {
        compose.openHomeRow("Team Hub")
        compose.waitForText("Endurance laps")
        compose.onNodeWithText("Blaze").assertExists()
        compose.onNodeWithText("MSSL").assertExists()
        val date = LocalDate.now().plusDays(2)
        // The badge shows the US short month in capitals and a two-digit day, e.g. 5 March gives
        // "MAR" and "05"; onFirst allows other items with the same text.
        compose.onAllNodesWithText(date.month.getDisplayName(TextStyle.SHORT, Locale.US).uppercase()).onFirst().assertExists()
        compose.onAllNodesWithText("%02d".format(date.dayOfMonth)).onFirst().assertExists()
        listOf("Starts and relays", "Gear check Saturday", "Season registration open", "Blaze Invitational").forEach { compose.scrollListTo(it) }
        compose.scrollListTo("Spring Speed Classic")
        compose.onNodeWithText("Spring Speed Classic").performClick()
        // The intent the meet tap started, read from the Robolectric application shadow.
        val intent = shadowOf(server.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/meets/spring-classic", intent.dataString)
    }

    @Test
    fun emptySectionsShowMessagesAndFailedLoadShowsError() {
        // The session is switched to the admin after the activity launched, before Team Hub is
        // opened.
        runBlocking { server.app.apiClient.signIn("admin@mellaria.test", PASSWORD) }
        compose.openHomeRow("Team Hub")
        compose.waitForText("No practices scheduled.")
        listOf("No announcements from your coach.", "No league announcements.", "No upcoming meets.").forEach { compose.scrollListTo(it) }
        compose.onNodeWithText("‹ Back").performClick()
        server.server.shutdown()
        compose.openHomeRow("Team Hub")
        compose.waitForText("127.0.0.1", substring = true)
        compose.onNodeWithText("PRACTICES").assertDoesNotExist()
    }
}
