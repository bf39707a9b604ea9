/*
 * Checks the app's network types against the shared json instance from SslApiClient. It covers
 * encoded key names and their order, encoded defaults, and fields that are required or that decode
 * to empty lists. It also covers how MeetDto resolves its title, date, location and identity from
 * alternative keys, how ChildDto builds initials and a display name, and how SslDateParser reads
 * instants and plain dates.
 */
package com.mellaria.android

import com.mellaria.android.network.*
import com.mellaria.android.network.SslApiClient.Companion.json
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.*
import org.junit.Test

class NetworkTypesTest {
    /**
     * Encodes value and reads back only its key names in order, so a test can pin names and order
     * without fixing the values.
     */
    private inline fun <reified T> keys(value: T) = json.parseToJsonElement(json.encodeToString(value)).jsonObject.keys.toList()

    @Test
    fun typesFollowTheirDefaultsKeysAndRequiredFields() {
        assertEquals("""{"league":"MSSL","title":"T","body":"B"}""", json.encodeToString(PostLeagueAnnouncementRequest("MSSL", "T", "B")))
        // Fields left at their default still appear in the output, so the shared json encodes
        // defaults.
        assertEquals(
            """{"challengeUp":false,"novice":true,"elite":false,"open":false,"quad":false,"relays":false,"diaperDash":false,"skateability":false}""",
            json.encodeToString(PreferredEventsDto(novice = true)),
        )
        // An empty object fails for DiscussionDetailResponse, which has a required field, but
        // decodes for the next two, whose lists default to empty.
        assertThrows(SerializationException::class.java) { json.decodeFromString<DiscussionDetailResponse>("{}") }
        assertTrue(json.decodeFromString<DiscoverMeetsResponse>("{}").meets.isEmpty())
        assertTrue(json.decodeFromString<TabulatorAssignmentsResponse>("{}").assignments.isEmpty())
        // These requests use snake_case keys, unlike the camelCase of the requests above.
        assertEquals("""{"refresh_token":"r"}""", json.encodeToString(RefreshRequest("r")))
        assertEquals("""{"dues_status":"paid"}""", json.encodeToString(SetDuesRequest("paid")))
        // The key lists are exact, so a key added, renamed or reordered in either request fails
        // here.
        assertEquals(
            listOf("full_name", "helmet_number", "gender", "sponsor", "pending_role", "preferred_events"),
            keys(ProfileUpdateRequest("N", "7", "F", "S", pendingRole = "coach", preferredEvents = PreferredEventsDto())),
        )
        assertEquals(
            listOf("full_name", "helmet_number", "gender", "sponsor", "birthdate", "preferred_events"),
            keys(ChildEditRequest("N", "7", "F", "S", birthdate = "2015-01-02", preferredEvents = PreferredEventsDto())),
        )
        assertEquals("""{"userId":"u1","action":"approve","scope":"role"}""", json.encodeToString(ApproveRoleRequest("u1", "approve", "role")))
        // scope is required, so a body without it is rejected on decode.
        assertThrows(SerializationException::class.java) { json.decodeFromString<ApproveRoleRequest>("""{"userId":"u1","action":"deny"}""") }

        // With no id, date or location, MeetDto falls back to event_date and venue, and identity
        // becomes title and date joined by "|".
        val event = json.decodeFromString<MeetDto>("""{"title":"Cup","event_date":"2031-05-01","venue":"Rink"}""")
        assertEquals(listOf("2031-05-01", "Rink", "Cup|2031-05-01"), listOf(event.resolvedDate, event.resolvedLocation, event.identity))
        // When both forms are present, date and location win over event_date and venue, a present
        // id is the identity, and a missing title resolves to "".
        val meet = MeetDto(id = "m1", date = "2031-05-02", eventDate = "2031-05-01", location = "Hall", venue = "Rink")
        assertEquals(listOf("", "2031-05-02", "Hall", "m1"), listOf(meet.resolvedTitle, meet.resolvedDate, meet.resolvedLocation, meet.identity))

        // Initials come from the first and last words ("Mia Jo Rivera" gives MR) or one letter for
        // one word; a blank name displays as "Unnamed skater" with initials US.
        assertEquals("MR", ChildDto("c", fullName = "Mia Jo Rivera").initials)
        assertEquals("M", ChildDto("c", fullName = "Mia").initials)
        assertEquals("Unnamed skater" to "US", ChildDto("c", fullName = " ").let { it.displayName to it.initials })
    }

    @Test
    fun dateParserReadsInstantsAndPlainDates() {
        assertEquals(Instant.parse("2031-05-01T10:00:00Z").toEpochMilli(), SslDateParser.parseMillis("2031-05-01T10:00:00Z"))
        // A plain date is read as the start of that day in the system default zone.
        assertEquals(LocalDate.of(2031, 5, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), SslDateParser.parseMillis("2031-05-01"))
        // Unreadable text gives null rather than an exception.
        assertNull(SslDateParser.parseMillis("soon"))
    }
}
