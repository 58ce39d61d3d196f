/*
 * Declares a suspending storage contract for schedule records and items, plus default methods that
 * are built only on the abstract ones. The bulk defaults pass their lists or sets through
 * BatchProcessor and call the matching primitive once per group it hands back. The
 * read-modify-write defaults load stored items, apply the caller's transform and write the results
 * back as ScheduleRecord.fromItem records.
 */
package unnamed

interface ScheduleStore {
    suspend fun fetchAllEntries(): List<ScheduleRecord>?
    suspend fun findEntry(id: String): ScheduleRecord?
    suspend fun loadEntry(id: String): ScheduleRecord?
    suspend fun saveEntry(record: ScheduleRecord)
    suspend fun saveEntries(records: List<ScheduleRecord>)
    suspend fun insertItems(items: List<ScheduleItem>)
    suspend fun findExisting(ids: List<String>): List<ScheduleRecord>
    suspend fun replaceIds(key: String, ids: Set<String>)
    suspend fun removeItems(ids: List<String>)
    suspend fun clearEntries()
    suspend fun deleteItems(records: List<ScheduleRecord>)
    suspend fun moveEntry(fromId: String, toId: String)

    suspend fun insertAll(items: List<ScheduleItem>) =
        BatchProcessor.forEachBatched(items) { insertItems(it) }

    suspend fun loadExisting(ids: List<String>): List<ScheduleRecord> =
        BatchProcessor.runBatchedCollect(ids) { findExisting(it) }

    // Applies the transform to every id (with its stored item, if any) and saves the results.
    suspend fun transformEntries(ids: List<String>, transform: (String, ScheduleItem?) -> ScheduleItem): List<ScheduleItem> {
        // Records without an item are dropped, so the transform gets null for those ids; if two
        // items share a key id, the later one wins.
        val existing = loadExisting(ids)
            .mapNotNull { it.item }
            .associateBy { it.key.id }
        val output = ArrayList<ScheduleItem>()
        // Builds one record per input id, in input order, even when nothing was stored; repeated
        // ids yield repeated records.
        val records = ids.map { id ->
            val transformed = transform(id, existing[id])
            output += transformed
            ScheduleRecord.fromItem(transformed)
        }
        saveEntries(records)
        return output
    }

    suspend fun updateEntry(id: String, transform: (ScheduleItem) -> ScheduleItem): ScheduleItem? {
        // A missing entry or one with no item returns null, and nothing is transformed or saved.
        val existing = loadEntry(id)?.item ?: return null
        val updated = transform(existing)
        saveEntry(ScheduleRecord.fromItem(updated))
        return updated
    }

    suspend fun deleteEntries(records: List<ScheduleRecord>) =
        BatchProcessor.forEachBatched(records) { deleteItems(it) }

    suspend fun removeAll(ids: List<String>) =
        BatchProcessor.forEachBatched(ids) { removeItems(it) }

    // Deletes every stored entry that is not contained in the given records.
    suspend fun pruneStale(records: List<ScheduleRecord>) {
        // A null result skips pruning entirely; staleness is decided by ScheduleRecord equality.
        val all = fetchAllEntries() ?: return
        val stale = all.minus(records.toSet())
        BatchProcessor.forEachBatched(stale) { deleteItems(it) }
    }

    /**
     * Every group is written under the same scheduleIds key.
     */
    suspend fun replaceIdsFor(scheduleIds: String, ids: Set<String>) =
        BatchProcessor.forEachBatchedSet(ids) { replaceIds(scheduleIds, it) }
}
