/*
 * Keeps notes and folders in one SQLite table, note, where each row points to its folder through
 * parent_id. onCreate makes the table and then inserts the archive folder's row with the fixed id
 * ID_ARCHIVE_FOLDER, named from the app's resources; that is why the helper keeps the Context.
 * queryFolder is the read path: it lists one folder's children, adds a count of each row's own
 * children, and returns the columns in the fixed order that NoteItemData reads by index.
 */
package cn.fenvaro.notes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fenvaro.tools.memo.notepad.color.note.R;

/**
 * The notes and folders, in one table. A row's parent_id is the id of its folder; the root folder
 * has id 0 and no row, the trash has no row either, and the archive's row is made with the table.
 */
public class NotesDatabase extends SQLiteOpenHelper {
    public static final long ID_ROOT_FOLDER = 0;
    /**
     * Negative ids are fixed folder ids, so queryFolder(ID_TRASH_FOLDER) lists the rows whose
     * parent_id is -3.
     */
    public static final long ID_CALL_RECORD_FOLDER = -2;
    public static final long ID_TRASH_FOLDER = -3;
    public static final long ID_ARCHIVE_FOLDER = -4;
    public static final int TYPE_NOTE = 0;
    public static final int TYPE_FOLDER = 1;
    public static final String TABLE_NOTE = "note";

    private final Context mContext;

    public NotesDatabase(Context context) {
        // This is version 1 of notes.db, and SQLiteOpenHelper runs onCreate only when the file
        // does not exist yet.
        super(context, "notes.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER NOT NULL DEFAULT 0,"
                + " type INTEGER NOT NULL DEFAULT 0, snippet TEXT NOT NULL DEFAULT '',"
                + " bg_color_id INTEGER NOT NULL DEFAULT 0, alert_date INTEGER NOT NULL DEFAULT 0,"
                + " modified_date INTEGER NOT NULL DEFAULT 0, call_name TEXT,"
                + " widget_id INTEGER NOT NULL DEFAULT 0, widget_type INTEGER NOT NULL DEFAULT -1)");
        ContentValues archive = new ContentValues();
        archive.put("_id", ID_ARCHIVE_FOLDER);
        archive.put("type", TYPE_FOLDER);
        archive.put("snippet", mContext.getString(R.string.archive));
        db.insert(TABLE_NOTE, null, archive);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The folder's rows, folders first and the newest first, in the columns NoteItemData reads. */
    public Cursor queryFolder(long folderId) {
        // The eleventh column counts the rows whose parent_id is this row's id, which gives a
        // folder its number of entries. Sorting by type DESC puts folders (1) before notes (0),
        // and NoteItemData relies on that order to find the first note after the folders.
        return getReadableDatabase().rawQuery("SELECT _id, parent_id, type, snippet, bg_color_id,"
                + " alert_date, modified_date, call_name, widget_id, widget_type,"
                + " (SELECT COUNT(*) FROM note c WHERE c.parent_id = note._id) FROM note"
                + " WHERE parent_id = ? ORDER BY type DESC, modified_date DESC",
                new String[]{String.valueOf(folderId)});
    }
}
