/*
 * Hosts the app's Compose UI and shows either the login screen or the signed-in navigation host.
 * Notification extras from the launch intent and from each later intent are collected as string
 * pairs and passed to PendingNotificationRouteStore. Each new intent also bumps a counter that is
 * passed to SslNavHost. On creation it asks for notification permission on Android 13 and later,
 * and registers the push token in the background if the client is already signed in. Sign-out
 * unregisters the token, cancels all reminders, signs the client out and then returns to login.
 */
package com.mellaria.android

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.mellaria.android.push.MeetReminderScheduler
import com.mellaria.android.push.PendingNotificationRouteStore
import com.mellaria.android.push.PushBootstrap
import com.mellaria.android.ui.auth.LoginScreen
import com.mellaria.android.ui.nav.SslNavHost
import com.mellaria.android.ui.theme.MellaRiaTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    private val requestNotificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { }

    /**
     * Incremented once per onNewIntent, so the routeTrigger value given to SslNavHost changes, for
     * example from 0 to 1 after the first new intent.
     */
    private val routeTrigger = mutableIntStateOf(0)

    private fun captureNotificationRoute(intent: Intent?) {
        val bundle = intent?.extras ?: return
        // Only string-valued extras are kept, and keys holding other types are dropped.
        val data = bundle.keySet()
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()
        // If the intent has no extras, or none of them are strings, the store is left untouched.
        if (data.isNotEmpty()) {
            PendingNotificationRouteStore.capture(data)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, later reads of intent would still return the original launch intent.
        setIntent(intent)
        captureNotificationRoute(intent)
        routeTrigger.intValue += 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val client = (application as SslApplication).apiClient
        captureNotificationRoute(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (client.isSignedIn()) {
            lifecycleScope.launch {
                PushBootstrap.registerCurrentToken(applicationContext, client)
            }
        }

        setContent {
            MellaRiaTheme {
                // remember reads isSignedIn only on the first composition, and later changes come
                // from the callbacks.
                var signedIn by remember { mutableStateOf(client.isSignedIn()) }
                if (signedIn) {
                    SslNavHost(
                        routeTrigger = routeTrigger.intValue,
                        onSignOut = {
                            lifecycleScope.launch {
                                PushBootstrap.unregisterCurrentToken(applicationContext, client)
                                MeetReminderScheduler.cancelAllReminders(applicationContext)
                                client.signOut()
                                signedIn = false
                            }
                        },
                    )
                } else {
                    LoginScreen(
                        onSignedIn = { signedIn = true },
                    )
                }
            }
        }
    }
}
