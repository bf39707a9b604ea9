package com.mellaria.android.push

/** Holds the route a notification named until the nav host takes it. */
object PendingNotificationRouteStore {
    private var route: String? = null

    /** A map without "route" leaves the earlier route in place. */
    @Synchronized
    fun capture(data: Map<String, String>) {
        data["route"]?.let { route = it }
    }

    /** Returns the kept route once; later calls return null until a new one is captured. */
    @Synchronized
    fun take(): String? = route.also { route = null }
}
