/*
 * UI tests that sign in as the admin against the ServerRule server and drive the Admin tabs: stats
 * counts, dues, approving a role request and the full life of a league schedule event. Some checks
 * look at server state as the parent would see it, through asParent, which signs in as the parent,
 * makes the call and then signs the admin back in. screenText joins all the texts on screen in
 * order, so a label and its value can be matched as a single substring.
 */
package com.mellaria.android

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mellaria.android.network.PreferredEventsDto
import com.mellaria.android.network.ProfileUpdateRequest
import com.mellaria.android.network.SslApi
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AdminTest {
    /**
     * Order 0 makes the server rule start before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0) val server = ServerRule("admin@mellaria.test")
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openAdmin(tab: String) {
        compose.openHomeRow("Admin")
        compose.clickTopmost(tab)
    }

    /** The texts on screen in order, so a value can be checked next to its label. */
    private fun screenText() = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .joinToString(" ") { it.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") }

    /** Makes a call as the parent, then signs the admin back in. */
    private fun <T> asParent(call: suspend SslApi.() -> T) = with(server.app.apiClient) {
        // also hands back the parent call's result after the admin has been signed in again, so
        // the next UI step runs as admin.
        runBlocking { signIn("parent@mellaria.test", PASSWORD); api.call().also { signIn("admin@mellaria.test", PASSWORD) } }
    }

    private fun clickInSchedule(text: String) {
        // Scrolls the last scrollable node back to its top so that the topmost Edit or Delete
        // belongs to the first listed event.
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToIndex(0)
        compose.clickTopmost(text)
    }

    @Test
    fun statsShowTheServersCounts() {
        openAdmin("Stats")
        // The counts come from the server's seed data. The test polls for up to 10 seconds because
        // the stats load asynchronously.
        compose.waitUntil(10_000) { "Users 4 Skaters 2 Teams 1 Meets 4" in screenText() }
    }

    @Test
    fun settingDuesShowsTheNewStatus() {
        openAdmin("Users")
        compose.waitForText("Jordan Rivera")
        compose.clickTopmost("Unpaid")
        compose.waitForText("Dues: unpaid")
    }

    @Test
    fun approvingARoleRequestChangesTheUsersRole() {
        // The parent files a request for the meet_director role, which is what the Approvals tab
        // should then list.
        asParent { updateProfile(ProfileUpdateRequest("Jordan Rivera", "", "", "", pendingRole = "meet_director", preferredEvents = PreferredEventsDto())) }
        openAdmin("Approvals")
        compose.waitForText("Role: parent → meet_director")
        compose.onNodeWithText("Approve").performClick()
        compose.waitForText("No pending requests.")
        compose.onNodeWithText("Users").performClick()
        // After approval, the Users tab shows the new role next to the league.
        compose.waitForText("meet_director · MSSL")
    }

    @Test
    fun scheduleEventIsAddedEditedUnpublishedAndDeleted() {
        // The date is one day ahead and is picked through the dialog. The list is expected to show
        // it in LocalDate's yyyy-MM-dd form.
        val date = LocalDate.now().plusDays(1)
        openAdmin("Schedule")
        compose.onNodeWithText("Add Event").performClick()
        compose.onNodeWithText("League").performTextInput("MSSL")
        compose.onNodeWithText("Title").performTextInput("Rink Rally")
        compose.onNodeWithText("Date").performClick()
        pickDialogDate(date)
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitForText("MSSL · $date")
        assertTrue("Rink Rally MSSL · $date Published" in screenText())
        // A published event is expected in the parent's league schedule.
        assertTrue("Rink Rally" in asParent { getTeamHub().leagueSchedule.map { it.title } })

        clickInSchedule("Edit")
        compose.onNodeWithText("Title").performTextReplacement("Rink Rally Final")
        // onNode(isToggleable()) needs exactly one toggleable node on screen. Flipping it is
        // expected to turn the event into a Draft.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitForNoText("EDIT EVENT")
        assertTrue("Rink Rally Final MSSL · $date Draft" in screenText())
        // Once the event is a draft, it must be missing from the parent's schedule.
        assertFalse("Rink Rally Final" in asParent { getTeamHub().leagueSchedule.map { it.title } })

        clickInSchedule("Delete")
        compose.waitForNoText("Rink Rally Final")
    }
}
