package com.mellaria.android.ui.leaguedirector

/** Default content-type function for list items: always null. */
internal object NullItemFunction : (Any?) -> Nothing? {
    /**
     * Every item gets the same null type, so all items count as one kind.
     */
    override fun invoke(item: Any?): Nothing? = null
}
