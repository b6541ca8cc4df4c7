/*
 * Copies one row of NotesDatabase.queryFolder out of a cursor, so a list item keeps its values
 * after the cursor moves on. The column constants follow that query's select order, so the query
 * and these constants must change together. Besides the columns, it records where the row sits in
 * the result: first, last, the only row, or the first note after the folders.
 */
package cn.fenvaro.notes.ui;

import android.content.Context;
import android.database.Cursor;

import cn.fenvaro.notes.model.NotesDatabase;

/** A row of NotesDatabase.queryFolder, with its place among the rows around it. */
public class NoteItemData {
    private static final int ID_COLUMN = 0;
    private static final int PARENT_ID_COLUMN = 1;
    private static final int TYPE_COLUMN = 2;
    private static final int SNIPPET_COLUMN = 3;
    private static final int BG_COLOR_ID_COLUMN = 4;
    private static final int ALERT_DATE_COLUMN = 5;
    private static final int MODIFIED_DATE_COLUMN = 6;
    private static final int CALL_NAME_COLUMN = 7;
    private static final int WIDGET_ID_COLUMN = 8;
    private static final int WIDGET_TYPE_COLUMN = 9;
    /**
     * The subquery column: the number of rows that name this row as their parent.
     */
    private static final int NOTES_COUNT_COLUMN = 10;

    private long mId;
    private long mParentId;
    private int mType;
    private String mSnippet;
    private int mBgColorId;
    private long mAlertDate;
    private long mModifiedDate;
    private String mCallName;
    private int mWidgetId;
    private int mWidgetType;
    private int mNotesCount;

    private boolean mIsFirstItem;
    private boolean mIsLastItem;
    private boolean mIsOnlyOneItem;
    private boolean mIsOneNoteFollowingFolder;
    private boolean mIsMultiNotesFollowingFolder;

    public NoteItemData(Context context, Cursor cursor) {
        mId = cursor.getLong(ID_COLUMN);
        mParentId = cursor.getLong(PARENT_ID_COLUMN);
        mType = cursor.getInt(TYPE_COLUMN);
        mSnippet = cursor.getString(SNIPPET_COLUMN);
        mBgColorId = cursor.getInt(BG_COLOR_ID_COLUMN);
        mAlertDate = cursor.getLong(ALERT_DATE_COLUMN);
        mModifiedDate = cursor.getLong(MODIFIED_DATE_COLUMN);
        mCallName = cursor.getString(CALL_NAME_COLUMN);
        mWidgetId = cursor.getInt(WIDGET_ID_COLUMN);
        mWidgetType = cursor.getInt(WIDGET_TYPE_COLUMN);
        mNotesCount = cursor.getInt(NOTES_COUNT_COLUMN);

        mIsFirstItem = cursor.isFirst();
        mIsLastItem = cursor.isLast();
        // True whenever the folder has a single row, whatever that row's type.
        mIsOnlyOneItem = cursor.getCount() == 1;
        // A note right after the folders: the only note there, or the first of several.
        if (mType == NotesDatabase.TYPE_NOTE && !mIsFirstItem) {
            // The position is saved so the cursor can return to this row after checking the
            // previous one, leaving the caller's cursor where it was.
            int position = cursor.getPosition();
            if (cursor.moveToPrevious() && getNoteType(cursor) == NotesDatabase.TYPE_FOLDER) {
                // Folders sort before notes, so a folder just before this row makes it the first
                // note, and the only note when it is also the last row. With rows folder, folder,
                // note, the note at position 2 of 3 counts as one following. With rows folder,
                // note, note, the note at position 1 counts as the first of several.
                mIsOneNoteFollowingFolder = position == cursor.getCount() - 1;
                mIsMultiNotesFollowingFolder = !mIsOneNoteFollowingFolder;
            }
            cursor.moveToPosition(position);
        }
    }

    public static int getNoteType(Cursor cursor) {
        return cursor.getInt(TYPE_COLUMN);
    }

    public long getId() {
        return mId;
    }

    public long getParentId() {
        return mParentId;
    }

    public int getType() {
        return mType;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public int getBgColorId() {
        return mBgColorId;
    }

    public boolean hasAlert() {
        // alert_date defaults to 0, which means no alert.
        return mAlertDate > 0;
    }

    public long getModifiedDate() {
        return mModifiedDate;
    }

    public String getCallName() {
        return mCallName;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getWidgetType() {
        return mWidgetType;
    }

    public int getNotesCount() {
        return mNotesCount;
    }

    public boolean isArchiveFolder() {
        // The archive is matched by its fixed id, -4.
        return mId == NotesDatabase.ID_ARCHIVE_FOLDER;
    }

    public boolean isFirst() {
        return mIsFirstItem;
    }

    public boolean isLast() {
        return mIsLastItem;
    }

    public boolean isSingle() {
        return mIsOnlyOneItem;
    }

    public boolean isOneFollowingFolder() {
        return mIsOneNoteFollowingFolder;
    }

    public boolean isMultiFollowingFolder() {
        return mIsMultiNotesFollowingFolder;
    }
}
