/*
 * Orders duration holders by millis alone, as both Comparable and Comparator. The Number overload
 * truncates with toLong, so 5 millis compared with 5.9 gives 0.
 */
package dev.ixbelio.utils.time.duration

interface IDurationHolderComparator : Comparable<IDurationHolder>,
    Comparator<IDurationHolder>, IDurationHolder {

    override fun compare(p0: IDurationHolder, p1: IDurationHolder): Int =
        when {
            p0.millis < p1.millis -> -1
            p0.millis == p1.millis -> 0
            else -> 1
        }

    override fun compareTo(other: IDurationHolder): Int =
        compare(this, other)

    fun compareTo(other: Number): Int = when {
        millis < other.toLong() -> -1
        millis == other.toLong() -> 0
        else -> 1
    }
}
