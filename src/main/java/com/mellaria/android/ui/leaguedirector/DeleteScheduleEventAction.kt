/*
 * Invoking it deletes the event through the view model by id, and does nothing when the id is
 * null.
 */
package com.mellaria.android.ui.leaguedirector

import com.mellaria.android.network.ScheduleEventDto

class DeleteScheduleEventAction(
    private val event: ScheduleEventDto,
    private val viewModel: LeagueDirectorViewModel,
) {
    operator fun invoke() {
        event.id?.let { viewModel.deleteScheduleEvent(it) }
    }
}
