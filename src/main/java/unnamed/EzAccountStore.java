/*
 * Stores account records in the SQLite table ezaccounts, with columns sn, uid, gid, device and
 * dateCreated, behind a process-wide singleton. Each public operation checks its arguments, lazily
 * creates the shared DbHelper, submits a Callable to a static thread pool and blocks on
 * Future.get(), turning ExecutionException and InterruptedException into EzAccountException. The
 * callables reach the instance methods through static run* helpers. Write tasks first point the
 * static database field at a writable database, run the statement and then close the helper, while
 * reads fetch a readable database inside queryAccounts. Because the public methods are
 * synchronized and wait for their own task, one instance never has two of its submitted tasks
 * running at once.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EzAccountStore {
    /**
     * Created by the first getInstance call; later calls return it whatever context they pass, so
     * the first caller's context is the one kept.
     */
    public static EzAccountStore instance;
    /**
     * Shared pool built in getInstance; every public operation submits to it, so getInstance must
     * run first or submit throws NullPointerException on the null executor.
     */
    public static ThreadPoolExecutor executor;
    /**
     * Static and volatile, so a helper created by ensureDbHelper on a caller thread is visible to
     * the pool threads; one helper serves all instances.
     */
    public static volatile DbHelper dbHelper;
    /**
     * Shared handle read by the statement methods; write tasks set it through setDatabase, and
     * queryAccounts overwrites it with a readable database.
     */
    public static SQLiteDatabase database;
    public Context context;
    /**
     * Message of the last SQLException caught by insertAccount; it is appended to the exception
     * text when submit yields no Future.
     */
    public String lastError;

    public EzAccountStore(Context context) {
        this.context = context;
    }

    /**
     * Locks on the class so that concurrent first calls build exactly one instance and one
     * executor.
     */
    public static EzAccountStore getInstance(Context context) {
        DebugLog.log("getInstance(context) enters...", 1);
        synchronized (EzAccountStore.class) {
            if (instance == null) {
                instance = new EzAccountStore(context);
                // Example: with 4 processors the pool has 5 core threads and a maximum of 9.
                int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
                int KEEP_ALIVE_TIME = 1;
                TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
                // The LinkedBlockingQueue has no capacity bound, so the pool starts no threads
                // beyond the core count and extra tasks wait in the queue.
                BlockingQueue taskQueue = new LinkedBlockingQueue();
                executor = new ThreadPoolExecutor(
                        NUMBER_OF_CORES + 1,
                        NUMBER_OF_CORES * 2 + 1,
                        KEEP_ALIVE_TIME,
                        KEEP_ALIVE_TIME_UNIT,
                        taskQueue
                );
                // Lets even core threads end after one idle second, so an idle store holds no
                // threads and the next submit starts a fresh one.
                executor.allowCoreThreadTimeOut(true);
            }
        }
        DebugLog.log("getInstance:: returned SqlLiteUtil instance", 2);
        return instance;
    }

    /**
     * Creates the helper on first use from this instance's context; every public operation calls
     * this before submitting work, because queryAccounts and the write tasks dereference dbHelper
     * directly.
     */
    public final synchronized void ensureDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this.context);
        }
    }

    /**
     * Returns the uids in dateCreated order as an ArrayList of String, or null when the table is
     * empty; rows whose cursor lacks a uid column are skipped. The query runs on a pool thread,
     * which closes the cursor before the list is handed back.
     */
    public synchronized ArrayList getAllUids2() throws EzAccountException {
        DebugLog.log("getAllUids() enters...", 1);
        ensureDbHelper();
        Callable callable = new Callable() {
            @Override
            public Object call() {
                Cursor cursor = runQuery(EzAccountStore.this, true, null);
                DebugLog.log(">> getAllUids cursor count " + cursor.getCount(), 2);
                // An empty table yields null rather than an empty list, so callers must check for
                // null.
                if (cursor.getCount() > 0) {
                    ArrayList list = new ArrayList();
                    while(cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex("uid");
                        if (columnIndex != -1) {
                            String getUID = cursor.getString(columnIndex);
                            DebugLog.log(">> got uid " + getUID + ", for columnIndex " + columnIndex, 2);
                            list.add(getUID);
                        }
                    }
                    cursor.close();
                    DebugLog.log(">> obtained uids [" + list + "]", 2);
                    return list;
                } else {
                    cursor.close();
                    DebugLog.log(">> cursor count for uids is 0", 2);
                    return null;
                }
            }
        };
        Future future = executor.submit(callable);
        if (future == null) {
            DebugLog.log("Exception loading EzAccount(s): " + lastError, 2);
            throw new EzAccountException("Exception loading EzAccount(s): " + lastError);
        } else {
            try {
                // The first get() blocks until the task finishes; the second returns the same
                // stored result without running the query again.
                DebugLog.log(">> getAllUids " + future.get(), 2);
                return (ArrayList)future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
                DebugLog.log("Exception loading EzAccount(s): " + e.getMessage(), 2);
                throw new EzAccountException("Exception loading EzAccount(s): " + e.getMessage());
            } catch (InterruptedException e) {
                DebugLog.log("Exception loading EzAccount(s): " + e.getMessage(), 2);
                throw new EzAccountException("Exception loading EzAccount(s): " + e.getMessage());
            }
        }
    }

    /**
     * Removes every row. deleteAllRows returns a count of zero or more, so the task returns TRUE
     * whenever the statement completes, including on an empty table; failures reach the caller
     * only as exceptions from get().
     */
    public synchronized boolean deleteAllEzAccounts2() throws EzAccountException {
        DebugLog.log("deleteAllEzAccounts() enters...", 1);
        ensureDbHelper();
        Callable callable = new Callable() {
            public Boolean call() {
                // Points the shared static database at a writable handle before the statement
                // method reads it; without this the method would use null or whatever handle an
                // earlier task left.
                setDatabase(getDbHelper().getWritableDatabase());
                long deleteAll = runDeleteAll(EzAccountStore.this);
                // The helper is closed after each write, so the next task reopens the database
                // through getWritableDatabase or getReadableDatabase.
                getDbHelper().close();
                if (deleteAll != -1) {
                    return Boolean.TRUE;
                } else {
                    return Boolean.FALSE;
                }
            }
        };
        Future future = executor.submit(callable);
        if (future == null) {
            DebugLog.log("deleteAllEzAccounts:: Exception deleting all EzAccounts " + lastError, 2);
            throw new EzAccountException("Exception deleting all EzAccounts " + lastError);
        } else {
            try {
                return (Boolean)future.get();
            } catch (ExecutionException e) {
                DebugLog.log("deleteAllEzAccounts:: exception " + e.getMessage(), 2);
                e.printStackTrace();
                throw new EzAccountException("Exception deleting EzAccount: " + e.getMessage());
            } catch (InterruptedException e) {
                DebugLog.log("deleteAllEzAccounts:: exception " + e.getMessage(), 2);
                throw new EzAccountException("Exception deleting EzAccount: " + e.getMessage());
            }
        }
    }

    /**
     * Deletes the rows matching uid and reports TRUE only when the statement removed exactly one;
     * a null uid is rejected before any work is submitted. The anonymous Callable captures uid,
     * which Java requires to be effectively final.
     */
    public synchronized boolean deleteEzAccount2(String uid) throws EzAccountException {
        DebugLog.log("deleteEzAccount(uid) enters...", 1);
        DebugLog.log("deleteEzAccount:: received uid + [" + uid + "]", 1);
        if (uid == null) {
            DebugLog.log("deleteEzAccount:: throws exception - null uID argument", 2);
            throw new EzAccountException("deleteEzAccount null uID argument");
        } else {
            ensureDbHelper();
            DebugLog.log(">> deleteEzAccount received uid arg [" + uid + "]", 2);
            Callable callable = new Callable() {
                public Boolean call() {
                    setDatabase(getDbHelper().getWritableDatabase());
                    long deleteByUid = runDeleteByUid(EzAccountStore.this, uid);
                    getDbHelper().close();
                    // deleteByUid returns 0 for exactly one deleted row and -1 for none.
                    if (deleteByUid != -1) {
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                }
            };
            Future future = executor.submit(callable);
            if (future == null) {
                DebugLog.log("deleteEzAccount:: Exception deleting EzAccount " + lastError, 2);
                throw new EzAccountException("Exception deleting EzAccount " + lastError);
            } else {
                try {
                    return (Boolean)future.get();
                } catch (ExecutionException e) {
                    DebugLog.log("deleteEzAccount:: exception " + e.getMessage(), 2);
                    e.printStackTrace();
                    throw new EzAccountException("Exception deleting EzAccount: " + e.getMessage());
                } catch (InterruptedException e) {
                    DebugLog.log("deleteEzAccount:: exception " + e.getMessage(), 2);
                    throw new EzAccountException("Exception deleting EzAccount: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Replaces only the device column of the row with this uid, so sn, gid and dateCreated keep
     * their values; TRUE means exactly one row changed. ezAccount is checked before uid, so with
     * both null the message names ezAccount.
     */
    public synchronized boolean updateEzAccount2(String uid, String ezAccount) throws EzAccountException {
        DebugLog.log("updateEzAccount(uid,ezAccount) enters...", 1);
        DebugLog.log("updateEzAccount:: received uid + [" + uid + "]", 1);
        DebugLog.log("updateEzAccount:: received ezAccount + [" + ezAccount + "]", 1);
        if (ezAccount == null) {
            DebugLog.log("updateEzAccount:: throws exception - null ezAccount argument", 2);
            throw new EzAccountException("updateEzAccount null ezAccount argument");
        } else if (uid == null) {
            DebugLog.log("updateEzAccount:: throws exception - null uID argument", 2);
            throw new EzAccountException("updateEzAccount null uID argument");
        } else {
            ensureDbHelper();
            Callable callable = new Callable() {
                public Boolean call() {
                    setDatabase(getDbHelper().getWritableDatabase());
                    long updateDevice = runUpdateDevice(EzAccountStore.this, uid, ezAccount);
                    getDbHelper().close();
                    if (updateDevice != -1) {
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                }
            };
            Future future = executor.submit(callable);
            if (future == null) {
                DebugLog.log("updateEzAccount:: Exception updating EzAccount " + lastError, 2);
                throw new EzAccountException("Exception updating EzAccount " + lastError);
            } else {
                try {
                    return (Boolean)future.get();
                } catch (ExecutionException e) {
                    DebugLog.log("updateEzAccount:: exception " + e.getMessage(), 2);
                    e.printStackTrace();
                    throw new EzAccountException("Exception updating EzAccount: " + e.getMessage());
                } catch (InterruptedException e) {
                    DebugLog.log("updateEzAccount:: exception " + e.getMessage(), 2);
                    throw new EzAccountException("Exception updating EzAccount: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the device string stored for uid, or null when no row, several rows, no device
     * column or a null value is found. It reads through queryAccounts, so it gets a readable
     * database and leaves the helper open.
     */
    public synchronized String loadEzAccount(String uid) throws EzAccountException {
        DebugLog.log("loadLocalEzAccount(uid) enters...", 1);

        DebugLog.log("loadLocalEzAccount:: received uid + ["+uid+"]", 1);
        if (uid == null) {
            DebugLog.log("loadLocalEzAccount:: throws exception - null uID argument", 2);
            throw new EzAccountException("loadLocalEzAccount null uID argument");
        }
        else
        {
            ensureDbHelper();
            Callable callable = new Callable() {
                public String readDevice() {
                    Cursor cursor = runQuery(EzAccountStore.this, false, uid);
                    System.out.println(">>> read cursor count " + cursor.getCount());
                    DebugLog.log(">>> read cursor count " + cursor.getCount(), 2);
                    // Only a single match counts: two rows sharing a uid give count 2, and the
                    // method returns null instead of picking one.
                    if (cursor.getCount() == 1) {
                        if (cursor.moveToNext()) {
                            final int columnIndex = cursor.getColumnIndex("device");
                            if (columnIndex != -1) {
                                final String getString = cursor.getString(columnIndex);
                                if (getString == null) {
                                    cursor.close();
                                    return null;
                                } else {
                                    cursor.close();
                                    System.out.println(">> read ezAccount len " + getString.length());
                                    DebugLog.log(">> read ezAccount len " + getString.length(), 2);
                                    return getString;
                                }
                            } else {
                                cursor.close();
                                return null;
                            }
                        }
                    } else if (cursor.getCount() == 0) {
                        cursor.close();
                        return null;
                    } else {
                        cursor.close();
                        return null;
                    }
                    return null;
                }

                @Override
                public Object call() {
                    return readDevice();
                }
            };

            Future future = executor.submit(callable);
            if (future == null) {
                DebugLog.log("loadLocalEzAccount:: Exception loading EzAccount(s): " + lastError, 2);
                throw new EzAccountException("Exception loading EzAccount(s): " + lastError);
            } else {
                try {
                    // A null result is passed on as is, so the caller cannot tell a missing row
                    // from a null device value.
                    String device = (String) future.get();
                    return device;
                } catch (ExecutionException e) {
                    DebugLog.log("loadLocalEzAccount:: exception " + e.getMessage(), 2);
                    e.printStackTrace();
                    throw new EzAccountException("Exception loading EzAccount(s): " + e.getMessage());
                } catch (InterruptedException e) {
                    DebugLog.log("loadLocalEzAccount:: exception " + e.getMessage(), 2);
                    throw new EzAccountException("Exception loading EzAccount(s): " + e.getMessage());
                }
            }
        }
    }

    /**
     * Inserts a new row and returns uid on success, or null when insertOrThrow raised
     * SQLException, whose message is then kept in lastError. Arguments are checked in the order
     * ezAccount, serialNo, uid, gid, and the first null one is named in the exception.
     */
    public synchronized String addEzAccount2(String ezAccount, String serialNo, String uid, String gid) throws EzAccountException {
        DebugLog.log("addEzAccount(ezAccount,sn,uid,gid) enters...", 1);

        DebugLog.log("addEzAccount:: received ezAccount + ["+ezAccount+"]", 1);
        DebugLog.log("addEzAccount:: received sn + ["+serialNo+"]", 1);
        DebugLog.log("addEzAccount:: received uid + ["+uid+"]", 1);
        DebugLog.log("addEzAccount:: received gid + ["+gid+"]", 1);
        if (ezAccount == null) {
            DebugLog.log("addEzAccount:: throws exception - addEzAccount null ezAccount argument", 2);
            throw new EzAccountException("addEzAccount null ezAccount argument");
        } else if (serialNo == null) {
            DebugLog.log("addEzAccount:: throws exception - addEzAccount null serialNo argument", 2);
            throw new EzAccountException("addEzAccount null serialNo argument");
        } else if (uid == null) {
            DebugLog.log("addEzAccount:: throws exception - addEzAccount null uID argument", 2);
            throw new EzAccountException("addEzAccount null uID argument");
        } else if (gid == null) {
            DebugLog.log("addEzAccount:: throws exception - addEzAccount null gID argument", 2);
            throw new EzAccountException("addEzAccount null gID argument");
        } else {
            ensureDbHelper();
            Callable callable = new Callable() {
                public String saveDevice() {
                    setDatabase(getDbHelper().getWritableDatabase());
                    long insert = runInsert(EzAccountStore.this, serialNo, uid, gid, ezAccount);
                    getDbHelper().close();
                    if (insert != -1) {
                        return uid;
                    } else {
                        return null;
                    }
                }

                @Override
                public Object call() {
                    return saveDevice();
                }
            };
            Future future = executor.submit(callable);
            if (future == null) {
                DebugLog.log("addEzAccount:: Exception saving EzAccount " + lastError, 2);
                throw new EzAccountException("Exception saving EzAccount " + lastError);
            } else {
                try {
                    String getUid = (String)future.get();
                    return getUid;
                } catch (ExecutionException e) {
                    DebugLog.log("addEzAccount:: exception " + e.getMessage(), 2);
                    e.printStackTrace();
                    throw new EzAccountException("Exception saving EzAccount: " + e.getMessage());
                } catch (InterruptedException e) {
                    DebugLog.log("addEzAccount:: exception " + e.getMessage(), 2);
                    throw new EzAccountException("Exception saving EzAccount: " + e.getMessage());
                }
            }
        }
    }

    // With uidsOnly, returns every uid ordered by creation date; otherwise the full row for the given uid.
    public final Cursor queryAccounts(boolean uidsOnly, String uid) {
        String[] columnNames = null;
        // Requires dbHelper to be set by ensureDbHelper; this also replaces the shared database
        // field, which the write methods read unless setDatabase runs first.
        database = dbHelper.getReadableDatabase();
        String selection = null;
        if (uidsOnly) {
            columnNames = new String[]{"uid"};
        } else {
            columnNames = new String[]{"sn", "uid", "gid", "device", "dateCreated"};
        }
        if(uidsOnly) {
            selection = null;
        } else {
            // The uid goes in as a bound argument to the ? placeholder, so its characters are
            // matched as a literal value and never parsed as SQL.
            selection = "uid = ?";
        }
        String[] selectionArgs = null;
        if(uidsOnly) {
            selectionArgs = null;
        } else {
            selectionArgs = new String[]{uid};
        }
        // The caller owns the returned cursor and must close it; both read paths here close it on
        // the pool thread.
        return database.query(
                "ezaccounts",
                columnNames,
                selection,
                selectionArgs,
                null,
                null,
                uidsOnly ? "dateCreated ASC" : null
        );
    }

    /**
     * Static bridges like this one let the anonymous Callables reach instance methods through
     * EzAccountStore.this; each passes its arguments through unchanged.
     */
    public static long runInsert(EzAccountStore ezAccountStore, String serialNo, String uid, String gid, String ezAccount) {
        return ezAccountStore.insertAccount(serialNo, uid, gid, ezAccount);
    }

    /**
     * Requires setDatabase to have run with a writable handle. Returns the new row id from
     * insertOrThrow, or -1 after a SQLException, so a constraint failure becomes a null result in
     * addEzAccount2 rather than an exception.
     */
    public final long insertAccount(String serialNo, String uid, String gid, String ezAccount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sn", serialNo);
        contentValues.put("uid", uid);
        contentValues.put("gid", gid);
        contentValues.put("device", ezAccount);
        // Holds System.currentTimeMillis() as decimal text, for example 1234 becomes "1234";
        // queryAccounts sorts the uid list on this column.
        contentValues.put("dateCreated", System.currentTimeMillis() + "");
        try {
            long x = database.insertOrThrow("ezaccounts", null, contentValues);
            DebugLog.log(">> inserted " + x + ", for " + ezAccount, 2);
            // ezAccount is non-null when reached from addEzAccount2, which rejects null before
            // submitting.
            DebugLog.log(">> inserted ezAccount len " + ezAccount.length(), 2);
            return x;
        }catch(SQLException sqle) {
            lastError = sqle.getMessage();
            return -1L;
        }
    }

    public static Cursor runQuery(EzAccountStore ezAccountStore, boolean uidsOnly, String uid) {
        return ezAccountStore.queryAccounts(uidsOnly, uid);
    }

    public static int runDeleteAll(EzAccountStore ezAccountStore) {
        return ezAccountStore.deleteAllRows();
    }

    public static long runDeleteByUid(EzAccountStore ezAccountStore, String uid) {
        return ezAccountStore.deleteByUid(uid);
    }

    public static long runUpdateDevice(EzAccountStore ezAccountStore, String uid, String updateDevice) {
        return ezAccountStore.updateDevice(uid, updateDevice);
    }

    /**
     * Static accessors used by the callables; in every write task setDatabase must come before the
     * statement method.
     */
    public static DbHelper getDbHelper() {
        return dbHelper;
    }

    public static void setDatabase(SQLiteDatabase db) {
        database = db;
    }

    public final int deleteAllRows() {
        // A where clause of "1" matches every row, so delete returns how many rows were removed.
        int delete = database.delete("ezaccounts", "1", null);
        System.out.println(">> row deleted ? " + delete);
        DebugLog.log(">> row deleted ? " + delete, 2);
        return delete;
    }

    public final long deleteByUid(String uid) {
        DebugLog.log(">> doDelete received uid arg [" + uid + "]", 2);
        SQLiteDatabase database = EzAccountStore.database;
        String tableEzaccounts = "ezaccounts";
        String whereClause = "uid = ?";
        String[] whereArgs = {uid};
        int deletedRows = database.delete(tableEzaccounts, whereClause, whereArgs);
        DebugLog.log(">> doDelete deletedRows [" + deletedRows + "]", 2);
        // Traced: 1 deleted row gives 0; 0 rows give -1, and so do 2 rows sharing the uid, even
        // though both are removed.
        if (deletedRows == 1) {
            return 0;
        } else {
            return -1;
        }
    }

    public final long updateDevice(String uid, String device) {
        SQLiteDatabase database = EzAccountStore.database;
        String tableEzaccounts = "ezaccounts";
        ContentValues values = new ContentValues();
        values.put("device", device);
        String whereClause = "uid = ?";
        String[] whereArgs = {uid};
        // update returns the number of rows changed; 1 maps to 0, and any other count, including 2
        // rows sharing the uid, maps to -1.
        int update = database.update(tableEzaccounts, values, whereClause, whereArgs);
        // No updated row is reported as -1.
        if (update == 1) {
            return 0;
        } else {
            return -1;
        }
    }
}
