/*
 * Keeps search terms as rows of a SQLite table: an autoincrement id and a text name. Each instance
 * method opens the writable database through DatabaseHelper on every call, so the DAO holds no
 * connection between calls. Membership and deletion match the whole name exactly, while
 * querySimlarRecord matches any part of it. Ordering by id returns rows in the order they were
 * inserted.
 */
package com.teltavia.beibei.family.speakOut.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltavia.beibei.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic search history, oldest first, in the "records" table of the app's database (made
 * by DatabaseHelper through createTable).
 */
public class RecordsDao {
    private static final String TABLE = "records";
    private static final String COLUMN_NAME = "name";

    private final Context context;

    public RecordsDao(Context context) {
        this.context = context;
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call on an existing database do nothing; the name column
        // has no unique constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME + " TEXT)");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    private SQLiteDatabase db() {
        return DatabaseHelper.getHelper(context).getWritableDatabase();
    }

    /** Stores a searched term. */
    public void addRecords(String record) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, record);
        // Nothing here checks for an existing row, so adding the same term twice stores two rows.
        db().insert(TABLE, null, values);
    }

    public boolean isHasRecord(String record) {
        // Only the id is fetched because only existence matters; the = comparison is
        // case-sensitive under SQLite's default collation.
        Cursor cursor = db().query(TABLE, new String[]{"id"}, COLUMN_NAME + " = ?",
                new String[]{record}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Every stored term, oldest first. */
    public List<String> getRecordsList() {
        return names(null, null);
    }

    /** The stored terms containing the given text, oldest first. */
    public List<String> querySimlarRecord(String text) {
        // The backslash is escaped first so the escapes added for % and _ are not doubled: "5%_a"
        // becomes "%5\%\_a%". A null text gives "%%", which matches every non-null name.
        String like = "%" + (text == null ? "" : text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")) + "%";
        return names(COLUMN_NAME + " LIKE ? ESCAPE '\\'", new String[]{like});
    }

    public void delete(String record) {
        // Removes every row with this exact name, including duplicates.
        db().delete(TABLE, COLUMN_NAME + " = ?", new String[]{record});
    }

    public void deleteAllRecords() {
        db().delete(TABLE, null, null);
    }

    private List<String> names(String selection, String[] args) {
        List<String> names = new ArrayList<String>();
        // AUTOINCREMENT ids only grow, so sorting by id ascending gives insertion order.
        Cursor cursor = db().query(TABLE, new String[]{COLUMN_NAME}, selection, args, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the only column requested; a null name is added as a null entry.
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
