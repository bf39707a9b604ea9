// Replacement for the league server, which can't be had here: in-memory, seeded from stubs/server/seed.json; serves exactly the endpoints of com.mellaria.android.network.SslApi.
package com.mellaria.stubs

import java.io.File
import java.net.InetAddress
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

private typealias Row = MutableMap<String, JsonElement>

class StubLeagueServer {
    private val server = MockWebServer()
    private val tables = loadSeed()
    private val users = tables.getValue("users")
    private val teams = tables.getValue("teams")
    private val children = tables.getValue("children")
    private val meets = tables.getValue("meets")
    private val favorites = tables.getValue("favorites")
    private val intents = tables.getValue("intents")
    private val coachAnnouncements = tables.getValue("coach_announcements")
    private val leagueAnnouncements = tables.getValue("league_announcements")
    private val practices = tables.getValue("practices")
    private val schedule = tables.getValue("schedule")
    private val accessTokens = mutableMapOf<String, String>()
    private val expiredTokens = mutableSetOf<String>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val pushTokensByUser = mutableMapOf<String, MutableSet<String>>()
    private var lastId = 100

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                synchronized(this@StubLeagueServer) { respond(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/"
    }

    fun shutdown() = server.shutdown()

    @Synchronized
    fun expireAccessTokens() {
        expiredTokens += accessTokens.keys
    }

    @Synchronized
    fun pushTokens(email: String): Set<String> =
        users.find { it.s("email") == email }?.let { pushTokensByUser[it.s("id")]?.toSet() }.orEmpty()

    private fun respond(request: RecordedRequest): MockResponse = try {
        val url = request.requestUrl!!
        val text = request.body.readUtf8()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        // Ids carry a digit and path words don't, so "children/c1" is routed as "children/*".
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        val id = segments.firstOrNull { part -> part.any { it.isDigit() } }.orEmpty()
        val route = request.method + " " + segments.joinToString("/") { if (it == id) "*" else it }
        val result = handle(route, id, body, request, url.queryParameter("league"))
        if (result == null) MockResponse().setResponseCode(204) else json(200, result)
    } catch (e: Refusal) {
        json(e.code, buildJsonObject { put("error", e.message) })
    } catch (e: Exception) {
        json(400, buildJsonObject { put("error", e.message ?: "Bad request") })
    }

    private fun handle(route: String, id: String, body: JsonObject, request: RecordedRequest, league: String?): JsonElement? {
        when (route) {
            "POST auth/login" -> {
                val user = users.find { it.s("email").equals(body.s("email"), true) && it.s("password") == body.s("password") }
                    ?: fail(401, "Invalid email or password.")
                return issue(user.s("id")!!, UUID.randomUUID().toString())
            }
            "POST auth/refresh" -> {
                val refreshToken = body.s("refresh_token").orEmpty()
                return issue(refreshTokens[refreshToken] ?: fail(401, "Invalid refresh token"), refreshToken)
            }
        }
        val me = signedIn(request)
        val uid = me.s("id")!!
        return when (route) {
            "GET me" -> me.pick(*ME)
            "GET me/profile" -> me.pick(*PROFILE)
            "PUT me/profile" -> {
                me.copyFrom(body, "full_name", "helmet_number", "gender", "sponsor", "birthdate", "preferred_events")
                // A blank requested league or role leaves no request for that scope.
                for (scope in SCOPES) me["pending_$scope"] = JsonPrimitive(body.s("pending_$scope")?.takeIf { it.isNotBlank() })
                null
            }
            "POST me/push-token" -> pushTokensByUser.getOrPut(uid) { mutableSetOf() }.add(body.s("token")!!).let { null }
            "DELETE me/push-token" -> pushTokensByUser[uid]?.remove(body.s("token").orEmpty()).let { null }
            "GET team-hub" -> teamHub(me)
            "GET meets/favorites" -> favoriteMeets(uid, null)
            "GET children" -> JsonArray(children.filter { it.s("parent_id") == uid }.map { it.pick(*CHILD) })
            "POST children" -> {
                val child = newRow("c", "parent_id" to uid, "ssl_id" to "SSL-${lastId + 1}", "dues_status" to "unpaid")
                children += editChild(child, body, me)
                child.pick(*CHILD)
            }
            "PUT children/*" -> editChild(ownChild(uid, id), body, me).pick(*CHILD)
            "DELETE children/*" -> children.remove(ownChild(uid, id)).let { null }
            "GET coach/announcements" -> coachTeam(me).let { team ->
                JsonArray(coachAnnouncements.filter { it.s("team") == team }.newestFirst().map { it.pick(*ANNOUNCEMENT) })
            }
            "POST coach/announcements" -> {
                val row = newRow("a", "team" to coachTeam(me), "author_name" to me.s("full_name"), "created_at" to now())
                coachAnnouncements += row.apply { copyFrom(requireTitle(body), "title", "body") }
                row.pick(*ANNOUNCEMENT)
            }
            "DELETE coach/announcements/*" -> removeTeamItem(coachAnnouncements, id, coachTeam(me))
            "GET coach/practices" -> coachTeam(me).let { team ->
                JsonArray(practices.filter { it.s("team") == team }.sortedBy { it.s("practice_date") }.map { it.pick(*PRACTICE) })
            }
            "POST coach/practices" -> {
                val row = newRow("p", "team" to coachTeam(me))
                practices += row.apply { copyFrom(requireTitle(body), "title", "practice_date", "practice_time", "location", "notes") }
                row.pick(*PRACTICE)
            }
            "DELETE coach/practices/*" -> removeTeamItem(practices, id, coachTeam(me))
            "GET admin/stats" -> admin(me).let {
                buildJsonObject {
                    put("users", users.size)
                    put("skaters", children.size)
                    put("teams", teams.size)
                    put("meets", meets.size)
                    put("schedule_events", schedule.size)
                    put("pending_requests", pendingRequests().size)
                }
            }
            "GET admin/users" -> admin(me).let { JsonArray(users.map { it.pick("id", "email", "full_name", "role", "league", "dues_status") }) }
            "PUT admin/users/*/dues" -> admin(me).let { user(id)["dues_status"] = body.getValue("dues_status"); null }
            "GET admin/requests" -> admin(me).let { pendingRequests() }
            "POST admin/requests" -> {
                admin(me)
                val user = user(body.s("userId"))
                val scope = body.s("scope")
                val requested = user.remove("pending_$scope")?.takeIf { it != JsonNull } ?: fail(404, "No pending $scope request")
                if (body.s("action") == "approve") user[scope!!] = requested
                null
            }
            "GET schedule" -> (directorLeague(me) ?: league).let { only ->
                JsonArray(schedule.filter { only == null || it.s("league") == only }.sortedBy { it.s("event_date") }.map { it.pick(*EVENT) })
            }
            "POST schedule" -> newRow("s").also { schedule += editEvent(it, body, directorLeague(me)) }.pick(*EVENT)
            "PUT schedule/*" -> directorLeague(me).let { editEvent(event(id, it), body, it).pick(*EVENT) }
            "DELETE schedule/*" -> schedule.remove(event(id, directorLeague(me))).let { null }
            "POST league/announcements" -> {
                val own = directorLeague(me)
                if (own != null && body.s("league") != own) fail(403, "Not your league")
                val row = newRow("l", "author_name" to me.s("full_name"), "created_at" to now())
                leagueAnnouncements += row.apply { copyFrom(requireTitle(body), "league", "title", "body", "priority") }
                row.pick(*ANNOUNCEMENT)
            }
            else -> fail(404, "Not found")
        }
    }

    private fun issue(userId: String, refreshToken: String): JsonObject {
        val accessToken = UUID.randomUUID().toString()
        accessTokens[accessToken] = userId
        refreshTokens[refreshToken] = userId
        return buildJsonObject {
            put("access_token", accessToken)
            put("refresh_token", refreshToken)
        }
    }

    private fun signedIn(request: RecordedRequest): Row {
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ").orEmpty()
        if (token in expiredTokens) fail(401, "Token expired")
        return user(accessTokens[token] ?: fail(401, "Not signed in"))
    }

    private fun teamHub(me: Row): JsonObject {
        val team = me.s("team")
        val league = me.s("league")
        val today = LocalDate.now().toString()
        val nextMeets = meets.filter { it.s("league") == league && it.s("date").orEmpty() >= today }.sortedBy { it.s("date") }
        val personal = favoriteMeets(me.s("id"), "personal")
        val coachId = teams.find { it.s("name") == team }?.s("coach_id")
        val coachFavorites = if (coachId == null) JsonArray(emptyList()) else favoriteMeets(coachId, "team")
        return buildJsonObject {
            put("team_name", team)
            put("league", league)
            put("practices", JsonArray(practices.filter { it.s("team") == team }.sortedBy { it.s("practice_date") }.map { it.pick(*PRACTICE) }))
            put("coach_announcements", JsonArray(coachAnnouncements.filter { it.s("team") == team }.newestFirst().map { it.pick(*ANNOUNCEMENT) }))
            put("league_announcements", JsonArray(leagueAnnouncements.filter { it.s("league") == league }.newestFirst().map { it.pick(*ANNOUNCEMENT) }))
            put("next_meets", JsonArray(nextMeets.map { JsonObject(it) }))
            put(
                "league_schedule",
                JsonArray(
                    schedule.filter { it.s("league") == league && it.s("published") == "true" }.sortedBy { it.s("event_date") }
                        .map { it.pick("id", "title", "event_date", "location", "venue", "league", "ssm_url") },
                ),
            )
            put("favorite_meets", personal)
            put("coach_favorite_meets", coachFavorites)
            put("meet_attendance_intents", attendance(me.s("id"), nextMeets.map { it.s("id") }))
            put("favorite_meet_attendance_intents", attendance(me.s("id"), (personal + coachFavorites).map { it.jsonObject.s("id") }))
        }
    }

    private fun favoriteMeets(userId: String?, scope: String?) = JsonArray(
        favorites.filter { it.s("user_id") == userId && (scope == null || it.s("scope") == scope) }.mapNotNull { favorite ->
            meets.find { it.s("id") == favorite.s("meet_id") }?.let { JsonObject(it + ("favorite_scope" to favorite.getValue("scope"))) }
        },
    )

    private fun attendance(userId: String?, meetIds: List<String?>) =
        JsonArray(intents.filter { it.s("user_id") == userId && it.s("meet_id") in meetIds }.map { it.pick("meet_id", "response") })

    private fun pendingRequests() = JsonArray(
        users.flatMap { user ->
            SCOPES.mapNotNull { scope ->
                user.s("pending_$scope")?.let { requested ->
                    buildJsonObject {
                        put("user_id", user.s("id"))
                        put("full_name", user.s("full_name"))
                        put("email", user.s("email"))
                        put("scope", scope)
                        put("current_value", user.s(scope))
                        put("requested_value", requested)
                    }
                }
            }
        },
    )

    private fun editChild(child: Row, body: JsonObject, parent: Row): Row {
        val team = body["team"]?.takeIf { it != JsonNull } ?: child["team"] ?: parent["team"] ?: JsonNull
        child.copyFrom(body, "full_name", "helmet_number", "gender", "sponsor", "birthdate", "preferred_events")
        child["team"] = team
        child["age_group"] = JsonPrimitive(ageGroup(child.s("birthdate")))
        return child
    }

    /** "U" and the age on 1 January this year, rounded up to an even number; null without a birthdate. */
    private fun ageGroup(birthdate: String?): String? = runCatching {
        val age = Period.between(LocalDate.parse(birthdate), LocalDate.now().withDayOfYear(1)).years
        "U${age + age % 2}"
    }.getOrNull()

    private fun editEvent(event: Row, body: JsonObject, ownLeague: String?): Row {
        event.copyFrom(requireTitle(body), "league", "title", "event_date", "location", "venue", "ssm_url", "published")
        if (ownLeague != null) event["league"] = JsonPrimitive(ownLeague)
        return event
    }

    private fun event(id: String, ownLeague: String?): Row {
        val event = schedule.find { it.s("id") == id } ?: fail(404, "Schedule event not found")
        if (ownLeague != null && event.s("league") != ownLeague) fail(403, "Not your league")
        return event
    }

    private fun ownChild(parentId: String, id: String) =
        children.find { it.s("id") == id && it.s("parent_id") == parentId } ?: fail(404, "Skater not found")

    private fun removeTeamItem(table: MutableList<Row>, id: String, team: String?): Nothing? {
        if (!table.removeIf { it.s("id") == id && it.s("team") == team }) fail(404, "Not found")
        return null
    }

    private fun user(id: String?) = users.find { it.s("id") == id } ?: fail(404, "User not found")

    private fun coachTeam(me: Row) = if (me.s("role") == "coach") me.s("team") else fail(403, "Coaches only")

    private fun admin(me: Row) {
        if (me.s("role") != "admin") fail(403, "Admins only")
    }

    /** Null for an admin (every league); a league director's own league; anyone else is refused. */
    private fun directorLeague(me: Row): String? = when (me.s("role")) {
        "admin" -> null
        "league_director" -> me.s("league") ?: fail(403, "No league")
        else -> fail(403, "Admins and league directors only")
    }

    private fun requireTitle(body: JsonObject): JsonObject {
        if (body.s("title").isNullOrBlank()) fail(400, "Title is required")
        return body
    }

    private fun newRow(prefix: String, vararg values: Pair<String, String?>): Row =
        mutableMapOf<String, JsonElement>("id" to JsonPrimitive("$prefix${++lastId}"))
            .apply { values.forEach { (key, value) -> this[key] = JsonPrimitive(value) } }

    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    private fun json(code: Int, body: JsonElement) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    private class Refusal(val code: Int, override val message: String) : Exception(message)

    private fun fail(code: Int, message: String): Nothing = throw Refusal(code, message)

    private fun Map<String, JsonElement>.s(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun Row.copyFrom(body: JsonObject, vararg keys: String) = keys.forEach { this[it] = body[it] ?: JsonNull }

    private fun Map<String, JsonElement>.pick(vararg keys: String) =
        JsonObject(keys.filter { this[it] != null && this[it] != JsonNull }.associateWith { getValue(it) })

    private fun List<Row>.newestFirst() = sortedByDescending { it.s("created_at") }

    private companion object {
        val SCOPES = listOf("league", "role")
        val ME = arrayOf(
            "id", "email", "full_name", "role", "league", "team", "helmet_number", "gender", "sponsor", "birthdate",
            "dues_status", "pending_league", "pending_role",
        )
        val PROFILE = arrayOf("full_name", "helmet_number", "gender", "sponsor", "birthdate", "pending_league", "pending_role", "preferred_events")
        val CHILD = arrayOf(
            "id", "ssl_id", "full_name", "helmet_number", "gender", "sponsor", "birthdate", "preferred_events", "team",
            "age_group", "dues_status",
        )
        val ANNOUNCEMENT = arrayOf("id", "title", "body", "message", "author_name", "created_at")
        val PRACTICE = arrayOf("id", "title", "practice_date", "start_time", "practice_time", "location", "notes")
        val EVENT = arrayOf("id", "league", "title", "event_date", "location", "venue", "ssm_url", "published")

        /** Reads the seed's tables; each "x_offset": n becomes "x": the date n days from today (an instant for created_at). */
        fun loadSeed(): Map<String, MutableList<Row>> {
            val seed = Json.parseToJsonElement(File("stubs/server/seed.json").readText()).jsonObject
            return seed.filterValues { it is JsonArray }.mapValues { (_, rows) ->
                rows.jsonArray.mapTo(mutableListOf()) { row ->
                    row.jsonObject.entries.associateTo(mutableMapOf()) { (key, value) ->
                        if (!key.endsWith("_offset")) return@associateTo key to value
                        val name = key.removeSuffix("_offset")
                        val days = value.jsonPrimitive.long
                        name to JsonPrimitive(
                            if (name == "created_at") Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString()
                            else LocalDate.now().plusDays(days).toString(),
                        )
                    }
                }
            }
        }
    }
}
