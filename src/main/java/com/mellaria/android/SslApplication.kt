/*
 * Creates the single SslApiClient when the process starts, and activities read it as apiClient.
 */
package com.mellaria.android

import android.app.Application
import com.mellaria.android.network.SslApiClient

class SslApplication : Application() {
    lateinit var apiClient: SslApiClient

    override fun onCreate() {
        super.onCreate()
        apiClient = SslApiClient(this)
    }
}
