/*
 * Each entry pairs a route string, used as the NavHost key and matched against notification
 * routes, with the title shown on that page.
 */
package com.mellaria.android.ui.nav

/** Every screen the nav host knows; a notification names one by its route. */
enum class SslDestination(val route: String, val label: String) {
    /**
     * Home must stay first and Settings last: HomeNavigationTest skips exactly the first and last
     * entries when it walks the rows.
     */
    Home("home", "Home"),
    TeamHub("team_hub", "Team Hub"),
    CoachTools("coach_tools", "Coach Tools"),
    MySkaters("my_skaters", "My Skaters"),
    UpcomingMeets("upcoming_meets", "Upcoming Meets"),
    Admin("admin", "Admin"),
    LeagueDirector("league_director", "League Director"),
    Announcements("announcements", "Announcements"),
    DiscoverMeets("discover_meets", "Discover Meets"),
    MeetDirector("meet_director", "Meet Director"),
    Notifications("notifications", "Notifications"),
    RaceResults("race_results", "Race Results"),
    Settings("settings", "Settings"),
}
