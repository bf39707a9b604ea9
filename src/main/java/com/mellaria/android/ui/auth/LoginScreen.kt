/*
 * Signs the user in. The screen keeps the typed email and password, a loading flag and an error
 * text as local Compose state. The button calls the application's API client in a coroutine tied
 * to the composition. A success hands off to onSignedIn; a failure shows the exception's message
 * under the fields.
 */
package com.mellaria.android.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.mellaria.android.SslApplication
import com.mellaria.android.ui.coach.coachFieldColors
import com.mellaria.android.ui.common.SkaterTextField
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(onSignedIn: () -> Unit) {
    // Reads the shared client from the application object, which must be SslApplication for this
    // cast to hold.
    val client = (LocalContext.current.applicationContext as SslApplication).apiClient
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    SslBackground(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(SslSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(SslSpacing.md, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("MellaRia", style = SslType.headline)
            SkaterTextField(label = "Email", value = email, keyboardType = KeyboardType.Email, onValueChange = { email = it })
            // The password gets its own field so its text is masked by
            // PasswordVisualTransformation; its colors come from the coach screens' shared field
            // colors.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                singleLine = true,
                label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                colors = coachFieldColors(),
            )
            // The error line appears only while errorMessage is non-null, and it is cleared at the
            // start of each attempt.
            errorMessage?.let { Text(it, color = SslColors.error, style = SslType.caption) }
            SslPrimaryButton(
                text = "Sign In",
                modifier = Modifier.fillMaxWidth(),
                enabled = email.isNotBlank() && password.isNotBlank(),
                isLoading = isLoading,
            ) {
                scope.launch {
                    isLoading = true
                    errorMessage = null
                    // A failure with a null message falls back to "Sign in failed."; onSignedIn
                    // runs inside onSuccess, before isLoading is reset.
                    runCatching { client.signIn(email, password) }
                        .onSuccess { onSignedIn() }
                        .onFailure { errorMessage = it.message ?: "Sign in failed." }
                    // Runs after either outcome, so the button leaves its loading state whether
                    // sign-in succeeded or failed.
                    isLoading = false
                }
            }
        }
    }
}
