/*
 * Filters meets for the upcoming list: All keeps every meet, and each other entry keeps the meets
 * whose matching flag is true.
 */
package com.mellaria.android.ui.meets

import com.mellaria.android.network.SslMeet

enum class UpcomingMeetsFilter(val label: String) {
    All("All"),
    Favorites("Favorites"),
    Team("Team"),
    League("League"),
    ;

    fun matches(meet: SslMeet): Boolean = when (this) {
        All -> true
        Favorites -> meet.isFavorite
        Team -> meet.isTeamMeet
        League -> meet.isLeagueMeet
    }
}
