/*
 * Exercises My Skaters as a signed-in parent. It checks the seeded skaters with their initials,
 * SSL ids, team and age group, and dues, then adds, renames and removes a skater, checking the
 * stored data through the API as well as on screen. Add Skater and Save Changes stay disabled
 * while the name is blank. A second test makes the load fail by signing out, then signs back in
 * and uses the retry link.
 */
package com.mellaria.android

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h1000dp")
class MySkatersTest {
    @get:Rule(order = 0) val server = ServerRule("parent@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Scrolls the single scrollable node until a node matching matcher is in view, then returns an
     * interaction for that matcher; the scroll's own result is dropped by let.
     */
    private fun find(matcher: SemanticsMatcher) =
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(matcher).let { compose.onNode(matcher) }

    /**
     * Requiring a click action skips non-clickable text that carries the same words.
     */
    private fun button(text: String) = find(hasText(text) and hasClickAction())

    private fun nameField() = find(hasText("Full name"))

    @Test
    fun listsAddsEditsAndRemovesSkaters() {
        compose.openHomeRow("My Skaters")
        compose.waitForText("Mia Rivera")
        // Seeded data for two children: initials, SSL id, team · age group and dues status for
        // each.
        listOf("MR", "SSL ID: SSL-5001", "Blaze · U10", "Paid", "LR", "SSL ID: SSL-5002", "Blaze · U8", "Unpaid")
            .forEach { compose.onNodeWithText(it).assertExists() }

        button("Add Skater").performClick()
        compose.waitForText("Full name")
        // The form's own Add Skater button stays disabled while Full name is empty.
        button("Add Skater").assertIsNotEnabled()
        nameField().performTextInput("Ava Chen")
        button("Add Skater").performClick()
        compose.waitForText("AC")
        compose.onNodeWithText("Ava Chen").assertExists()
        // Reads the children back from the server, so the add is proven to be stored and not only
        // drawn.
        assertTrue(runBlocking { server.app.apiClient.api.getMyChildren() }.any { it.fullName == "Ava Chen" })

        compose.onNodeWithText("Leo Rivera").performClick()
        // A lone space counts as blank, so Save Changes must stay disabled.
        nameField().performTextReplacement(" ")
        button("Save Changes").assertIsNotEnabled()
        nameField().performTextReplacement("Leon Rivera")
        button("Save Changes").performClick()
        // Full name disappearing shows that the editor closed after the save.
        compose.waitForNoText("Full name")
        compose.waitForText("Leon Rivera")

        compose.onNodeWithText("Mia Rivera").performClick()
        button("Remove Skater").performClick()
        // Removal asks for confirmation first; only the dialog's Remove deletes.
        compose.onNodeWithText("Remove skater?").assertExists()
        compose.onNodeWithText("Remove").performClick()
        compose.waitForNoText("Mia Rivera")
        compose.onNodeWithText("Leon Rivera").assertExists()
    }

    @Test
    fun failedLoadShowsErrorAndRetryLoads() {
        // Waits for Home before signing out, so the sign-out comes after start-up has drawn the
        // screen.
        compose.waitForText("My Skaters")
        // With no token, the children request gets a 401 from the server, which the screen shows
        // as its error.
        server.app.apiClient.signOut()
        compose.openHomeRow("My Skaters")
        compose.waitForText("Your skaters aren't available right now.")
        runBlocking { server.app.apiClient.signIn("parent@mellaria.test", PASSWORD) }
        compose.onNodeWithText("Tap here to retry").performClick()
        compose.waitForText("Mia Rivera")
    }
}
