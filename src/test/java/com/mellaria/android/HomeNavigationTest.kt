/*
 * UI tests signed in as the parent. The first walks every Home row: it opens the page, checks the
 * title, checks the placeholder on pages not built yet and returns with the back link. Settings is
 * checked separately with the system back action. The second test edits the profile in Settings
 * and checks the saved values both on screen and on the server.
 */
package com.mellaria.android

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mellaria.android.ui.nav.SslDestination
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeNavigationTest {
    @get:Rule(order = 0) val server = ServerRule("parent@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun open(label: String) {
        compose.openHomeRow(label)
        compose.waitForNoText("›") // only Home rows carry "›"
    }

    @Test
    fun everyRowOpensItsPageAndComesBack() {
        compose.waitForText("Blaze")
        compose.onNodeWithText("Manage team").assertExists()
        val comingSoon = listOf("Announcements", "Discover Meets", "Meet Director", "Notifications", "Race Results")
        // drop(1) skips Home and dropLast(1) skips Settings, whose page has no back link because
        // SettingsDetail is given only onSignOut.
        SslDestination.entries.drop(1).dropLast(1).forEach { destination ->
            open(destination.label)
            // The label can match more than one node, so only the first one is checked.
            compose.onAllNodesWithText(destination.label)[0].assertExists()
            if (destination.label in comingSoon) {
                compose.onNodeWithText("Coming soon").assertExists()
                compose.onNodeWithText("This section is on its way.").assertExists()
            }
            compose.onNodeWithText("‹ Back").performTouchInput { click(); click() } // a double tap stops at Home
            compose.waitForText("›")
        }
        open("Settings")
        // Settings has no back link here, so the activity's back dispatcher is used instead.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("›")
    }

    @Test
    fun profileEditIsSavedAndShown() {
        compose.waitForText("Blaze")
        open("Settings")
        compose.waitForText("Jordan Rivera")
        compose.onNodeWithText("parent").assertExists()
        compose.onNodeWithText("Edit Profile").performClick()
        compose.waitForText("Full name")
        compose.onNodeWithText("Full name").performTextReplacement("Casey Rivera")
        compose.onNodeWithText("Helmet Number").performTextInput("21")
        compose.onNodeWithText("Sponsor").performTextInput("Roll Co")
        // Each target is scrolled into view in the editor's list before it is clicked: first the
        // Coach role option, then Save.
        listOf("Coach", "Save").forEach {
            compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(it))
            compose.onNodeWithText(it).performClick()
        }
        // The Pending role row appears only once pendingRole is non-blank and the read-only view
        // is back, which shows that the save finished.
        compose.waitForText("Pending role")
        listOf("Casey Rivera", "21", "Roll Co", "coach").forEach { compose.onNodeWithText(it).assertExists() }
        // The server must have stored the requested role as well.
        assertEquals("coach", runBlocking { server.app.apiClient.api.me() }.pendingRole)
    }
}
