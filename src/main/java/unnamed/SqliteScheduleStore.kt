/*
 * Keeps schedule entries in one SQLite table, created by onCreate the first time the database
 * opens. Every read goes through query, which turns each cursor row into a record. Record writes
 * go through write, which inserts them in a single transaction under the conflict rule it is
 * given. Bulk updates and deletes build their WHERE clause with inList, which adds one placeholder
 * for each id. Only the item's key id is stored, so an entry read back holds an item rebuilt from
 * that key alone.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * [ScheduleStore] on Android SQLite: one row a schedule entry, its id and the key of its item
 * (null when the entry has lost its item). A null name keeps the store in memory.
 */
class SqliteScheduleStore(context: Context, name: String?) : SQLiteOpenHelper(context, name, null, 1), ScheduleStore {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE schedule_entries (id TEXT PRIMARY KEY NOT NULL, item_key TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Rows come back ordered by rowid, which is their insertion order. A CONFLICT_REPLACE save
     * deletes the old row and inserts a new one with a fresh rowid, so a re-saved entry moves to
     * the end of the list.
     */
    private fun query(where: String?, args: List<String>): List<ScheduleRecord> =
        readableDatabase.query("schedule_entries", arrayOf("id", "item_key"), where, args.toTypedArray(), null, null, "rowid")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) record(cursor) else null }.toList() }

    /**
     * A null item_key becomes a null item. The record ("a", item with key "k") is stored as ("a",
     * "k") and reads back equal, because these are data classes.
     */
    private fun record(cursor: Cursor) =
        ScheduleRecord(cursor.getString(0), cursor.getString(1)?.let { ScheduleItem(ScheduleKey(it)) })

    /**
     * For ids ["a", "b"] this gives "id IN (?,?)". The caller must pass the ids as arguments in
     * the same order.
     */
    private fun inList(ids: Collection<String>) = "id IN (" + ids.joinToString(",") { "?" } + ")"

    private fun write(records: List<ScheduleRecord>, conflict: Int) {
        val db = writableDatabase
        // The records commit together. If an insert throws, endTransaction runs without the
        // success mark and every insert in the batch is rolled back.
        db.beginTransaction()
        try {
            for (record in records) {
                val values = ContentValues()
                values.put("id", record.id)
                values.put("item_key", record.item?.key?.id)
                // Under CONFLICT_IGNORE, an existing id skips the row without throwing.
                db.insertWithOnConflict("schedule_entries", null, values, conflict)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns all entries; this implementation never returns null.
     */
    override suspend fun fetchAllEntries(): List<ScheduleRecord>? = query(null, emptyList())

    override suspend fun findEntry(id: String): ScheduleRecord? = query("id = ?", listOf(id)).firstOrNull()

    override suspend fun loadEntry(id: String): ScheduleRecord? = findEntry(id)

    override suspend fun saveEntry(record: ScheduleRecord) = saveEntries(listOf(record))

    override suspend fun saveEntries(records: List<ScheduleRecord>) = write(records, SQLiteDatabase.CONFLICT_REPLACE)

    /** Adds items as new entries; an id already stored keeps its entry. */
    override suspend fun insertItems(items: List<ScheduleItem>) =
        write(items.map { ScheduleRecord.fromItem(it) }, SQLiteDatabase.CONFLICT_IGNORE)

    /**
     * Only the ids that are stored come back, in rowid order rather than the order of ids.
     */
    override suspend fun findExisting(ids: List<String>): List<ScheduleRecord> = query(inList(ids), ids)

    /** The entries of ids take the item of key. */
    override suspend fun replaceIds(key: String, ids: Set<String>) {
        // The key comes first in the arguments because its placeholder comes before the IN
        // placeholders. For ids {"a", "b"} the arguments are [key, "a", "b"].
        writableDatabase.execSQL("UPDATE schedule_entries SET item_key = ? WHERE " + inList(ids), (listOf<Any>(key) + ids).toTypedArray())
    }

    override suspend fun removeItems(ids: List<String>) {
        writableDatabase.delete("schedule_entries", inList(ids), ids.toTypedArray())
    }

    override suspend fun clearEntries() {
        writableDatabase.delete("schedule_entries", null, null)
    }

    override suspend fun deleteItems(records: List<ScheduleRecord>) = removeItems(records.map { it.id })

    override suspend fun moveEntry(fromId: String, toId: String) {
        // id is the primary key, so if toId is already stored the update breaks the constraint and
        // throws.
        writableDatabase.execSQL("UPDATE schedule_entries SET id = ? WHERE id = ?", arrayOf<Any>(toId, fromId))
    }
}
