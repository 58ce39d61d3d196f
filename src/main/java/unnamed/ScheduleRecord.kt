package unnamed

/** A schedule's key. */
data class ScheduleKey(val id: String)

/** A schedule. */
data class ScheduleItem(val key: ScheduleKey)

/** A stored schedule entry; an entry may have lost its item. */
data class ScheduleRecord(val id: String, val item: ScheduleItem?) {
    companion object {
        @JvmStatic
        fun fromItem(item: ScheduleItem) = ScheduleRecord(item.key.id, item)
    }
}
