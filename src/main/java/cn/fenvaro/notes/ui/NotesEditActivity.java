/*
 * The note editor: onCreate loads the note's snippet into the text field, and onPause writes it
 * back through saveNote. saveNote inserts a row the first time a new note has text and updates
 * that row afterwards. mSavedText holds the last text loaded or written, so a pause without
 * changes writes nothing.
 */
package cn.fenvaro.notes.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;

import cn.fenvaro.notes.model.NotesDatabase;
import cn.fenvaro.notes.tool.ResourceParser;

import fenvaro.tools.memo.notepad.color.note.R;

/**
 * Shows a note's text for editing and saves it when the screen is left. Without EXTRA_NOTE_ID it
 * starts an empty note, saved into the folder EXTRA_FOLDER_ID once it has text.
 */
public class NotesEditActivity extends BaseActivity {
    // Checklist markers at the start of a line: a done item and an open one.
    public static final String TAG_CHECKED = String.valueOf('\u221A');
    public static final String TAG_UNCHECKED = String.valueOf('\u25A1');
    public static final String EXTRA_NOTE_ID = "note_id";
    public static final String EXTRA_FOLDER_ID = "folder_id";

    private SQLiteDatabase mDatabase;
    private EditText mNoteEditor;
    private long mNoteId;
    private String mSavedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit);
        mNoteEditor = findViewById(R.id.note_edit_view);
        mDatabase = new NotesDatabase(this).getWritableDatabase();
        // Without EXTRA_NOTE_ID this is 0, which saveNote treats as a note not yet inserted.
        mNoteId = getIntent().getLongExtra(EXTRA_NOTE_ID, 0);
        Cursor cursor = mDatabase.rawQuery("SELECT snippet FROM note WHERE _id = ?",
                new String[]{String.valueOf(mNoteId)});
        if (cursor.moveToFirst()) {
            mSavedText = cursor.getString(0);
        }
        cursor.close();
        mNoteEditor.setText(mSavedText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveNote();
    }

    private void saveNote() {
        String text = mNoteEditor.getText().toString();
        // Blank text is never written, so emptying a note keeps its last saved text, and an empty
        // new note creates no row.
        if (text.trim().isEmpty() || text.equals(mSavedText)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("snippet", text);
        values.put("modified_date", System.currentTimeMillis());
        if (mNoteId == 0) {
            // Only a new row gets a folder and a colour; updates change just the text and the
            // date.
            values.put("parent_id", getIntent().getLongExtra(EXTRA_FOLDER_ID, NotesDatabase.ID_ROOT_FOLDER));
            values.put("bg_color_id", ResourceParser.getDefaultBgId(this));
            // The new id is kept, so later pauses update this row instead of inserting another
            // one.
            mNoteId = mDatabase.insert(NotesDatabase.TABLE_NOTE, null, values);
        } else {
            mDatabase.update(NotesDatabase.TABLE_NOTE, values, "_id = ?", new String[]{String.valueOf(mNoteId)});
        }
        mSavedText = text;
    }
}
