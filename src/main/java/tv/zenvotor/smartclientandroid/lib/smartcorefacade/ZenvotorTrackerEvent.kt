/*
 * Sorts tracking URLs into a fixed set of event singletons by testing each event's tag patterns as
 * regexes against the URL. tagForUrl checks the values list in order and stores the URL on the
 * matched singleton. Because the singletons are shared, toString shows whichever URL was
 * classified last for that event.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

sealed class ZenvotorTrackerEvent(vararg tag: String) {
    /**
     * Each tag is used as a regex pattern, not as a literal string.
     */
    val tags: List<String> = listOf(*tag)

    /**
     * Mutable state on a shared singleton; only tagForUrl sets it, so each call overwrites it.
     */
    private var source: String = ""

    override fun toString(): String {
        return "${this::class.simpleName}($source)"
    }

    companion object {
        /**
         * The first match in this order wins. UNKNOWN is left out so that it is only ever the
         * fallback.
         */
        val values: List<ZenvotorTrackerEvent> by lazy { listOf(
            IMPRESSION1,
            IMPRESSION2,
            IMPRESSION,
            VIEW,
            START,
            PAUSE,
            RESUME,
            PROGRESS,
            FIRST_QUARTILE,
            COMPLETE_3RD_PARTY,
            MID_POINT,
            THIRD_QUARTILE,
            COMPLETE,
            CLICK,
            MUTE,
            UNMUTE,
            SKIP,
            ERROR,
        ) }

        // Returns the first event with a tag pattern found in the url, or UNKNOWN; the url is kept as its source.
        fun tagForUrl(url: String): ZenvotorTrackerEvent {
            // For example, "a?e=start&x=1" first matches START's "=start&".
            return (values.firstOrNull { event ->
                event.tags.any { pattern ->
                    pattern.toRegex().containsMatchIn(url)
                }
            } ?: UNKNOWN).also { event ->
                event.source = url
            }
        }

        object IMPRESSION1 : ZenvotorTrackerEvent("=impression1&")

        object IMPRESSION2 : ZenvotorTrackerEvent("=impression2&")

        object IMPRESSION : ZenvotorTrackerEvent("=imp&")

        object VIEW : ZenvotorTrackerEvent("=view&")

        object START : ZenvotorTrackerEvent("=start&")

        object PAUSE : ZenvotorTrackerEvent("=pause&")

        object RESUME : ZenvotorTrackerEvent("=resume&")

        object FIRST_QUARTILE : ZenvotorTrackerEvent("=firstQuartile&", "=firstq&")

        object MID_POINT : ZenvotorTrackerEvent("=midpoint&")

        object THIRD_QUARTILE : ZenvotorTrackerEvent("=thirdQuartile&", "=thirdq&")

        /**
         * With no trailing "&", this matches any value that begins with "progress".
         */
        object PROGRESS : ZenvotorTrackerEvent("=progress")

        object COMPLETE : ZenvotorTrackerEvent("=complete&")

        object COMPLETE_3RD_PARTY : ZenvotorTrackerEvent("=complete3rdparty&")

        object CLICK : ZenvotorTrackerEvent("=cli&")

        object MUTE : ZenvotorTrackerEvent("=mute&")

        object UNMUTE : ZenvotorTrackerEvent("=unmute&")

        /**
         * The escaped "\\=" matches the same text as a plain "=".
         */
        object SKIP : ZenvotorTrackerEvent("\\=skip&")

        object ERROR : ZenvotorTrackerEvent("=error&")

        /**
         * Has no tags, so it is returned only when nothing else matches.
         */
        object UNKNOWN : ZenvotorTrackerEvent()
    }
}
