package com.mellaria.android.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The league server's endpoints; every call but login and refresh needs the access token. */
interface SslApi {
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): TokenResponse

    @POST("auth/refresh")
    suspend fun refresh(@Body request: RefreshRequest): TokenResponse

    @GET("me")
    suspend fun me(): MeProfile

    @GET("me/profile")
    suspend fun getEditableProfile(): EditableProfileDto

    @PUT("me/profile")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest)

    @POST("me/push-token")
    suspend fun registerPushToken(@Body request: PushTokenRequest)

    @HTTP(method = "DELETE", path = "me/push-token", hasBody = true)
    suspend fun unregisterPushToken(@Body request: PushTokenRequest)

    @GET("team-hub")
    suspend fun getTeamHub(): TeamHubResponse

    @GET("meets/favorites")
    suspend fun getFavoriteMeets(): List<MeetDto>

    @GET("children")
    suspend fun getMyChildren(): List<ChildDto>

    @POST("children")
    suspend fun addChild(@Body request: ChildEditRequest): ChildDto

    @PUT("children/{id}")
    suspend fun updateChild(@Path("id") id: String, @Body request: ChildEditRequest): ChildDto

    @DELETE("children/{id}")
    suspend fun deleteChild(@Path("id") id: String)

    @GET("coach/announcements")
    suspend fun getCoachAnnouncements(): List<AnnouncementDto>

    @POST("coach/announcements")
    suspend fun postCoachAnnouncement(@Body request: PostAnnouncementRequest): AnnouncementDto

    @DELETE("coach/announcements/{id}")
    suspend fun deleteCoachAnnouncement(@Path("id") id: String)

    @GET("coach/practices")
    suspend fun getCoachPractices(): List<CoachPracticeDto>

    @POST("coach/practices")
    suspend fun addCoachPractice(@Body request: CoachPracticeRequest): CoachPracticeDto

    @DELETE("coach/practices/{id}")
    suspend fun deleteCoachPractice(@Path("id") id: String)

    @GET("admin/stats")
    suspend fun getAdminStats(): AdminStatsDto

    @GET("admin/users")
    suspend fun getAdminUsers(): List<AdminUserDto>

    @PUT("admin/users/{id}/dues")
    suspend fun setDues(@Path("id") userId: String, @Body request: SetDuesRequest)

    @GET("admin/requests")
    suspend fun getPendingRequests(): List<PendingRequestDto>

    @POST("admin/requests")
    suspend fun approveRole(@Body request: ApproveRoleRequest)

    /** Admins see every league's events (league null); a league director only their own. */
    @GET("schedule")
    suspend fun getScheduleEvents(@Query("league") league: String? = null): List<ScheduleEventDto>

    @POST("schedule")
    suspend fun createScheduleEvent(@Body request: ScheduleEventRequest): ScheduleEventDto

    @PUT("schedule/{id}")
    suspend fun updateScheduleEvent(@Path("id") id: String, @Body request: ScheduleEventRequest): ScheduleEventDto

    @DELETE("schedule/{id}")
    suspend fun deleteScheduleEvent(@Path("id") id: String)

    @POST("league/announcements")
    suspend fun postLeagueAnnouncement(@Body request: PostLeagueAnnouncementRequest): AnnouncementDto
}
