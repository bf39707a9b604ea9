/*
 * Runs the League Director screen against the server as a director whom ServerRule signs in. The
 * first test shows that an event without a title is refused while the typed date stays in the
 * form. It then adds the event with a title, sees the form cleared and deletes the new row. The
 * second test posts a league announcement, switches the session to a parent and finds the message
 * in that parent's Team Hub.
 */
package com.mellaria.android

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LeagueDirectorTest {
    /**
     * Order 0 makes ServerRule set the server URL and sign in before the order-1 rule launches
     * MainActivity.
     */
    @get:Rule(order = 0) val server = ServerRule("director@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun eventIsAddedAndDeletedAndAFailedAddKeepsTheInput() {
        val date = LocalDate.now().plusDays(1)
        compose.openHomeRow("League Director")
        compose.waitForText("MSSL")
        compose.onNodeWithText("Date (YYYY-MM-DD)").performTextInput("$date")
        compose.onNodeWithText("Location").performTextInput("Eastgate")
        compose.onNodeWithText("Add Event").performScrollTo().performClick()
        // StubLeagueServer refuses a blank title with a 400, so this add fails and the form has to
        // keep what was typed.
        compose.waitForText("Couldn't add the event. Try again.")
        assertTrue(compose.fieldHolds("Date (YYYY-MM-DD)", "$date"))
        // Index 0 is the event form's Title field; the announcement form further down has its own,
        // which the other test reaches with onLast.
        compose.onAllNodesWithText("Title")[0].performTextInput("Derby Day")
        compose.onNodeWithText("Add Event").performScrollTo().performClick()
        compose.waitUntil(10_000) { !compose.fieldHolds("Title", "Derby Day") && !compose.fieldHolds("Location", "Eastgate") }
        compose.scrollListTo("$date • Eastgate")
        // Derby Day disappearing afterwards is what shows that the topmost Delete belonged to the
        // new event.
        compose.clickTopmost("Delete")
        compose.waitForNoText("Derby Day")
    }

    @Test
    fun leagueAnnouncementShowsInAMembersTeamHub() {
        compose.openHomeRow("League Director")
        compose.scrollListTo("Post Announcement")
        compose.onAllNodesWithText("Title").onLast().performTextInput("Relay clinic")
        compose.onNodeWithText("Message").performTextInput("Sunday at Riverside")
        compose.onNodeWithText("Post Announcement").performClick()
        compose.waitUntil(10_000) { !compose.fieldHolds("Message", "Sunday at Riverside") }
        compose.scrollListTo("Add Event")
        compose.onNodeWithText("Announcement posted.").assertDoesNotExist()
        runBlocking { server.app.apiClient.signIn("parent@mellaria.test", PASSWORD) }
        compose.onNodeWithText("‹ Back").performClick()
        compose.openHomeRow("Team Hub")
        compose.scrollListTo("Sunday at Riverside")
    }
}
