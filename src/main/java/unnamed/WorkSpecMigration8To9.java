/*
 * Room migration from schema 8 to 9 that adds run_in_foreground to workspec; INSTANCE lets callers
 * share one object.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSpecMigration8To9 extends Migration {
    public static final WorkSpecMigration8To9 INSTANCE = new WorkSpecMigration8To9();

    public WorkSpecMigration8To9() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "");
        // SQLite needs a default to add a NOT NULL column, and existing rows get 0.
        db.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
    }
}
