/*
 * The main screen lists one folder's rows from NotesDatabase.queryFolder in a RecyclerView through
 * NotesListAdapter. openFolder moves between folders and runs again on every onResume, so edits
 * made on other screens show up. mCurrentFolderId and title hold the open folder. A long click on
 * a note starts choice mode, where clicks toggle notes and the title shows how many are checked.
 * Back leaves choice mode first, then returns to the root, then closes the screen. Static fields
 * expose the running instance and the archive folder's item, which other code sets through
 * setArchiveFolderItemData.
 */
package cn.fenvaro.notes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.fenvaro.notes.model.NotesDatabase;

import fenvaro.tools.memo.notepad.color.note.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the notes and folders of the open folder, as a list or a grid, and the
 * controls that open a new note, the trash, the archive, the settings and the log-in.
 */
public class MainActivity extends BaseActivity implements NotesListAdapter.OnItemClickListener,
        NotesListAdapter.OnItemLongClickListener {
    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    private static MainActivity mainActivity;
    /**
     * Stays null until setArchiveFolderItemData is called, and while it is null the archive
     * control does nothing.
     */
    private static NoteItemData archiveFolderItemData;

    public List<NoteItemData> noteItemDataList = new ArrayList<>();
    public String title;//当前文件夹的名字

    private NotesDatabase mDatabase;
    private NotesListAdapter mAdapter;
    private RecyclerView mNotesList;
    private TextView mTitleView;
    private TextView mLayoutSwitch;
    /**
     * Starts at the root, and onResume reopens whatever folder this holds.
     */
    private long mCurrentFolderId = NotesDatabase.ID_ROOT_FOLDER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        title = getString(R.string.app_name);
        mDatabase = new NotesDatabase(this);
        mTitleView = findViewById(R.id.title_view);
        mLayoutSwitch = findViewById(R.id.switch_layout);
        mNotesList = findViewById(R.id.notes_list);
        // The adapter starts without a cursor; onResume supplies the first one through openFolder.
        mAdapter = new NotesListAdapter(this, null, 0);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        for (int id : new int[]{R.id.new_note, R.id.switch_layout, R.id.trash, R.id.archive, R.id.setting, R.id.account}) {
            findViewById(id).setOnClickListener(this);
        }
        setLayoutManager();

        //密码锁开启并已设置时，启动应用先输入密码
        if (MyApplication.isFirst && sharedPreferences.getBoolean(SettingActivity.PREFERENCE_SET_PASSWORD_KEY, true)
                && sharedPreferences.contains(PREFERENCE_LOCK_PASSWORD_KEY)) {
            showCheckPassWordDialog(false, true);
        }
        // Cleared after the first onCreate, so screens created later while the app runs skip the
        // lock dialog.
        MyApplication.isFirst = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        openFolder(mCurrentFolderId, title);
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setArchiveFolderItemData(NoteItemData itemData) {
        archiveFolderItemData = itemData;
    }

    private void openFolder(long folderId, String name) {
        mCurrentFolderId = folderId;
        title = name;
        // Choice mode is dropped before the new rows replace the old ones, so no selection carries
        // over to another folder.
        mAdapter.setChoiceMode(false);
        // changeCursor also closes the previous cursor.
        mAdapter.changeCursor(mDatabase.queryFolder(folderId));
        updateTitle();
    }

    private void updateTitle() {
        mTitleView.setText(mAdapter.isInChoiceMode()
                ? getString(R.string.format_selected_count, mAdapter.getSelectedCount()) : title);
    }

    // A new adapter pool too, so that no item view of the other layout is reused.
    private void setLayoutManager() {
        boolean isList = mAdapter.isCurrentListType();
        mNotesList.setLayoutManager(isList ? new LinearLayoutManager(this) : new GridLayoutManager(this, 2));
        mNotesList.setAdapter(mAdapter);
        mLayoutSwitch.setText(isList ? R.string.grid : R.string.list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.new_note:
                startActivity(new Intent(this, NotesEditActivity.class)
                        .putExtra(NotesEditActivity.EXTRA_FOLDER_ID, mCurrentFolderId));
                break;
            case R.id.switch_layout:
                // Stores 1 while the list is showing and 0 while the grid is, then rebuilds the
                // layout manager from isCurrentListType.
                sharedPreferences.edit().putInt("layout_manager_type", mAdapter.isCurrentListType() ? 1 : 0).commit();
                setLayoutManager();
                break;
            case R.id.trash:
                // The trash has no row, so its title comes from resources.
                openFolder(NotesDatabase.ID_TRASH_FOLDER, getString(R.string.trash));
                break;
            case R.id.archive:
                if (archiveFolderItemData != null) {
                    openFolder(archiveFolderItemData.getId(), archiveFolderItemData.getSnippet());
                }
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.account:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(View itemView) {
        NoteItemData data = ((NotesListItem) itemView).getItemData();
        if (mAdapter.isInChoiceMode()) {
            // Only notes can be checked; clicks on folders are ignored in choice mode.
            if (data.getType() == NotesDatabase.TYPE_NOTE) {
                int position = mNotesList.getChildAdapterPosition(itemView);
                mAdapter.setCheckedItem(position, !mAdapter.isSelectedItem(position));
                updateTitle();
            }
        } else if (data.getType() == NotesDatabase.TYPE_NOTE) {
            startActivity(new Intent(this, NotesEditActivity.class)
                    .putExtra(NotesEditActivity.EXTRA_NOTE_ID, data.getId()));
        } else {
            // The call record folder's title comes from resources rather than from its snippet.
            openFolder(data.getId(), data.getId() == NotesDatabase.ID_CALL_RECORD_FOLDER
                    ? getString(R.string.call_record_folder_name) : data.getSnippet());
        }
    }

    @Override
    public boolean onItemLongClick(View itemView) {
        // Returning false when choice mode is already on, or when the item is a folder, leaves the
        // long click unhandled.
        if (mAdapter.isInChoiceMode() || ((NotesListItem) itemView).getItemData().getType() != NotesDatabase.TYPE_NOTE) {
            return false;
        }
        mAdapter.setChoiceMode(true);
        mAdapter.setCheckedItem(mNotesList.getChildAdapterPosition(itemView), true);
        updateTitle();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mAdapter.isInChoiceMode()) {
            mAdapter.setChoiceMode(false);
            // setChoiceMode is followed by a full refresh here so the check marks disappear;
            // openFolder gets the same refresh from changeCursor.
            mAdapter.notifyDataSetChanged();
            updateTitle();
        } else if (mCurrentFolderId != NotesDatabase.ID_ROOT_FOLDER) {
            // Back from any folder goes straight to the root, not to a parent folder.
            openFolder(NotesDatabase.ID_ROOT_FOLDER, getString(R.string.app_name));
        } else {
            super.onBackPressed();
        }
    }
}
