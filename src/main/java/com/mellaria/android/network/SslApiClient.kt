package com.mellaria.android.network

import android.content.Context
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The league server's client. Tokens live in the app's preferences, so a session survives a
 * restart. The server address is the "server_url" setting, read when the first call is made.
 */
class SslApiClient(context: Context) {
    private val session = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE)
    private val settings = context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE)

    val api: SslApi by lazy {
        val http = OkHttpClient.Builder()
            .addInterceptor(::authorize)
            .authenticator(::refreshOnce)
            .build()
        Retrofit.Builder()
            .baseUrl(settings.getString(SERVER_URL, null) ?: DEFAULT_SERVER_URL)
            .client(http)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(SslApi::class.java)
    }

    fun isSignedIn(): Boolean = session.getString(ACCESS_TOKEN, null) != null

    /** Throws with the server's own refusal text when the email or password is wrong. */
    suspend fun signIn(email: String, password: String) {
        val tokens = try {
            api.login(LoginRequest(email, password))
        } catch (e: HttpException) {
            val body = e.response()?.errorBody()?.string().orEmpty()
            val error = runCatching { json.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull()
            throw IllegalStateException(error ?: e.message(), e)
        }
        save(tokens)
    }

    fun signOut() {
        session.edit().clear().apply()
    }

    private fun save(tokens: TokenResponse) {
        session.edit()
            .putString(ACCESS_TOKEN, tokens.accessToken)
            .putString(REFRESH_TOKEN, tokens.refreshToken)
            .apply()
    }

    private fun authorize(chain: Interceptor.Chain): Response {
        val token = session.getString(ACCESS_TOKEN, null) ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(AUTHORIZATION, "Bearer $token").build())
    }

    /**
     * Answers a 401 with one refresh and one retry. Sign-in and refresh calls are not retried; a
     * refused refresh ends the session.
     */
    private fun refreshOnce(route: Route?, response: Response): Request? {
        if (response.priorResponse != null || "/auth/" in response.request.url.encodedPath) return null
        // Locked after the check: a refused refresh comes back here from another thread.
        synchronized(this) {
            val current = session.getString(ACCESS_TOKEN, null) ?: return null
            // Another call may have refreshed while this one waited: retry with that token.
            if (response.request.header(AUTHORIZATION) != "Bearer $current") {
                return response.request.newBuilder().header(AUTHORIZATION, "Bearer $current").build()
            }
            val refreshToken = session.getString(REFRESH_TOKEN, null) ?: return null
            val tokens = runCatching { runBlocking { api.refresh(RefreshRequest(refreshToken)) } }.getOrNull()
            if (tokens == null) {
                signOut()
                return null
            }
            save(tokens)
            return response.request.newBuilder().header(AUTHORIZATION, "Bearer ${tokens.accessToken}").build()
        }
    }

    companion object {
        const val SETTINGS_PREFS = "ssl_settings"
        const val SERVER_URL = "server_url"
        private const val DEFAULT_SERVER_URL = "http://localhost:8080/"
        private const val SESSION_PREFS = "ssl_session"
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val AUTHORIZATION = "Authorization"

        /** Decodes what the server adds; leaves default values out of requests, as the request types expect. */
        val json = Json { ignoreUnknownKeys = true }
    }
}
