/*
 * Checks that Upcoming Meets merges the hub's meets, the league schedule and favourites into one
 * list. Source labels and the user's attendance replies ("You: going", "You: maybe") are shown.
 * Four reminder alarms are scheduled, and the Favorites, Team and League chips filter the list. A
 * second test stops the server and expects the screen's error message.
 */
package com.mellaria.android

import android.app.AlarmManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w480dp-h1000dp") // every chip and merged meet on screen at once
class UpcomingMeetsTest {
    @get:Rule(order = 0) val server = ServerRule("parent@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun mergesHubScheduleAndFavouritesFiltersAndSchedulesReminders() {
        compose.openHomeRow("Upcoming Meets")
        compose.waitForText("Spring Speed Classic")
        listOf("You: going", "Favorite · Team · League", "MSSL League Night", "Coastal Relay Open", "You: maybe")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // A count of one shows that merging left a single Blaze Invitational row.
        compose.onAllNodesWithText("Blaze Invitational").assertCountEquals(1)
        compose.onAllNodesWithText("Eastgate Arena").assertCountEquals(2) // League Night's venue is blank
        // Opening the screen scheduled four reminder alarms.
        assertEquals(4, shadowOf(server.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        // Favorites hides Spring Speed Classic but keeps Coastal Relay Open; Team then keeps only
        // meets like Blaze Invitational; League brings back League Night.
        compose.onNodeWithText("Favorites").performClick()
        compose.waitForNoText("Spring Speed Classic")
        compose.onNodeWithText("Coastal Relay Open").assertExists()
        compose.onNodeWithText("Team").performClick()
        compose.waitForNoText("Coastal Relay Open")
        compose.onNodeWithText("Blaze Invitational").assertExists()
        compose.onNodeWithText("League").performClick()
        compose.waitForText("MSSL League Night")
    }

    @Test
    fun bothSourcesFailingShowsError() {
        // Waits for Home before stopping the server, so both of the screen's loads fail.
        compose.waitForText("Upcoming Meets")
        server.server.shutdown()
        compose.openHomeRow("Upcoming Meets")
        compose.waitForText("Upcoming meets are not available right now.")
    }
}
