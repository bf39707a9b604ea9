/*
 * Checks that the "route" string extra on MainActivity's intent opens the named screen, both at
 * launch and through onNewIntent. An unknown name or a non-string value leaves Home in place. It
 * also checks that the meet reminder receiver posts nothing until POST_NOTIFICATIONS is granted,
 * and after that posts a notification whose tap intent opens Upcoming Meets.
 * createEmptyComposeRule lets each test launch the activity itself with its own intent.
 */
package com.mellaria.android

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.mellaria.android.push.MeetReminderReceiver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NotificationRouteTest {
    @get:Rule(order = 0) val server = ServerRule("parent@mellaria.test")
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app get() = server.app

    private fun route(value: String) = Intent(app, MainActivity::class.java).putExtra("route", value)

    private fun opened(title: String) {
        compose.waitForNoText("›") // only Home rows carry "›"
        compose.onNodeWithText(title).assertExists()
    }

    @Test
    fun launchAndNewIntentRoutesOpenTheirDestination() {
        ActivityScenario.launch<MainActivity>(route("upcoming_meets")).use { scenario ->
            opened("Upcoming Meets")
            fun deliver(intent: Intent) = scenario.onActivity {
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent)
            }
            deliver(route("discover_meets"))
            opened("Discover Meets")
            // Two Back presses are needed to reach Home again.
            repeat(2) { compose.onNodeWithText("‹ Back").performClick() }
            compose.waitForText("›")
            // An Int route and an unknown route name are both delivered; Team Hub still being on
            // screen shows that Home stayed.
            deliver(Intent(app, MainActivity::class.java).putExtra("route", 4))
            deliver(route("nowhere"))
            compose.waitForIdle()
            compose.onNodeWithText("Team Hub").assertExists()
        }
    }

    @Test
    fun meetReminderPostsNotificationThatOpensUpcomingMeets() {
        val reminder = Intent().putExtra("meet_title", "Spring Speed Classic").putExtra("meet_id", "m1")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        MeetReminderReceiver().onReceive(app, reminder)
        // Without the notification permission the receiver posts nothing.
        assertEquals(0, notifications.allNotifications.size)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        MeetReminderReceiver().onReceive(app, reminder)
        val notification = notifications.allNotifications.single()
        // "android.title" is the extras key for the notification's title.
        assertEquals("Spring Speed Classic", notification.extras.getString("android.title"))
        // savedIntent is the intent held by the notification's PendingIntent; launching it has to
        // open Upcoming Meets.
        ActivityScenario.launch<MainActivity>(shadowOf(notification.contentIntent).savedIntent).use { opened("Upcoming Meets") }
    }
}
