/*
 * Starts with nobody signed in, because ServerRule gets no email, so the login form shows. Sign In
 * stays disabled until a password is typed. A wrong password shows the server's refusal, and the
 * right one opens Home, where the team name Blaze appears and the Email field is gone.
 */
package com.mellaria.android

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SignInTest {
    @get:Rule(order = 0) val server = ServerRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun wrongPasswordIsRefusedAndRightOneOpensHome() {
        compose.onNodeWithText("Email").performTextInput("parent@mellaria.test")
        compose.onNodeWithText("Sign In").assertIsNotEnabled()
        compose.onNodeWithText("Password").performTextInput("wrong")
        compose.onNodeWithText("Sign In").performClick()
        // The message StubLeagueServer sends with its 401 for a failed login.
        compose.waitForText("Invalid email or password.")
        compose.onNodeWithText("Password").performTextReplacement(PASSWORD)
        compose.onNodeWithText("Sign In").performClick()
        compose.waitForText("Blaze")
        compose.onNodeWithText("Email").assertDoesNotExist()
    }
}
