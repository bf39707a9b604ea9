// The start: serves the replacement league server, launches MainActivity under Robolectric (this app's host
// here), prints the text on screen and writes target/screen.png. Run it with the README's start command.
package com.mellaria.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mellaria.android.MainActivity
import com.mellaria.android.SslApplication
import com.mellaria.android.network.SslApiClient
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = StubLeagueServer()
        val app = ApplicationProvider.getApplicationContext<SslApplication>()
        app.getSharedPreferences(SslApiClient.SETTINGS_PREFS, 0).edit().putString(SslApiClient.SERVER_URL, server.start()).commit()
        // -Demail=<a seeded user> starts signed in.
        System.getProperty("email")?.let { runBlocking { app.apiClient.signIn(it, "rollfast") } }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            Thread.sleep(1500)
            compose.waitForIdle()
            println(compose.onRoot(useUnmergedTree = true).printToString())
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                runCatching {
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }.onFailure { println("No screenshot on this machine: $it") }
            }
        }
        server.shutdown()
    }
}
