package com.mellaria.android.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.mellaria.android.network.SslMeet

/** One alarm per future meet, a day before it (or now when that moment has passed). */
object MeetReminderScheduler {
    private const val PREFS = "meet_reminders"
    private const val REQUEST_CODES = "request_codes"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /** Replaces every earlier reminder. Meets without a date or in the past get none. */
    fun scheduleReminders(context: Context, meets: List<SslMeet>) {
        cancelAllReminders(context)
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        val now = System.currentTimeMillis()
        val requestCodes = meets.mapNotNull { meet ->
            val date = meet.dateMillis?.takeIf { it > now } ?: return@mapNotNull null
            val intent = Intent(context, MeetReminderReceiver::class.java)
                .putExtra(MeetReminderReceiver.EXTRA_TITLE, meet.title)
                .putExtra(MeetReminderReceiver.EXTRA_MEET_ID, meet.id)
            alarmManager.set(AlarmManager.RTC_WAKEUP, maxOf(date - DAY_MILLIS, now), reminderIntent(context, meet.id.hashCode(), intent))
            meet.id.hashCode().toString()
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(REQUEST_CODES, requestCodes.toSet()).apply()
    }

    fun cancelAllReminders(context: Context) {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getStringSet(REQUEST_CODES, null).orEmpty().forEach { requestCode ->
            alarmManager.cancel(reminderIntent(context, requestCode.toInt(), Intent(context, MeetReminderReceiver::class.java)))
        }
        prefs.edit().remove(REQUEST_CODES).apply()
    }

    // Extras don't take part in matching, so a bare intent with the same request code cancels.
    private fun reminderIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
}
