/*
 * UI tests signed in as the coach. They post an announcement and add a practice from Coach Tools,
 * check that each shows up in the Team Hub, and then delete it again. reopen moves between pages
 * through Home: back, open the row, and for Coach Tools also select the tab, before scrolling the
 * list to the given text.
 */
package com.mellaria.android

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CoachToolsTest {
    @get:Rule(order = 0) val server = ServerRule("coach@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The tab defaults to Announcements, so the practices test passes Practices explicitly.
     */
    private fun reopen(row: String, text: String, tab: String = "Announcements") {
        compose.onNodeWithText("‹ Back").performClick()
        compose.onNodeWithText(row).performClick()
        // Only Coach Tools has tabs, so the Team Hub page is just scrolled.
        if (row == "Coach Tools") compose.onNodeWithText(tab).performClick()
        compose.scrollListTo(text)
    }

    @Test
    fun announcementIsPostedShownInTheTeamHubAndDeleted() {
        compose.onNodeWithText("Coach Tools").performClick()
        compose.waitForText("Gear check Saturday")
        compose.onNodeWithText("Post").performClick()
        // Posting with empty fields only shows the validation message. The server must still hold
        // one announcement, the seeded "Gear check Saturday".
        compose.waitForText("Please enter a title.")
        assertEquals(1, runBlocking { server.app.apiClient.api.getCoachAnnouncements() }.size)
        compose.onNodeWithText("Title").performTextInput("Rink closed")
        compose.onNodeWithText("Message").performTextInput("No skating Friday")
        compose.onNodeWithText("Post").performClick()
        // The form is cleared after a successful post, which the test detects by the Message field
        // no longer holding the typed text.
        compose.waitUntil(10_000) { !compose.fieldHolds("Message", "No skating Friday") }
        compose.scrollListTo("No skating Friday")
        reopen("Team Hub", "No skating Friday")
        reopen("Coach Tools", "No skating Friday")
        compose.clickTopmost("Delete")
        compose.waitForNoText("No skating Friday")
    }

    @Test
    fun practiceWithAPickedDateIsListedShownInTheTeamHubAndDeleted() {
        val date = LocalDate.now().plusDays(1)
        compose.onNodeWithText("Coach Tools").performClick()
        compose.onNodeWithText("Practices").performClick()
        compose.onNodeWithText("Title").performTextInput("Sprint drills")
        compose.onNodeWithText("Date").performClick()
        pickDialogDate(date)
        compose.onNodeWithText("Time").performTextInput("19:15")
        compose.onNodeWithText("Add Practice").performScrollTo().performClick()
        // Coach Tools is expected to list the practice as the date, a bullet and the time.
        compose.scrollListTo("$date • 19:15")
        reopen("Team Hub", "Sprint drills")
        // The Team Hub shows the day of the month as two digits. For example, the 5th is shown as
        // "05".
        compose.onNodeWithText("%02d".format(date.dayOfMonth)).assertExists()
        compose.onNodeWithText("19:15").assertExists()
        reopen("Coach Tools", "Sprint drills", "Practices")
        compose.clickTopmost("Delete")
        compose.waitForNoText("Sprint drills")
    }
}
