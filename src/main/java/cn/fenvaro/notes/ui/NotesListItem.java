/*
 * Renders one row of the notes list. The constructor inflates the note_item layout into this
 * LinearLayout and caches its child views. bind then fills them from a NoteItemData each time the
 * row is shown: it sets checkbox visibility, title text and style, the alert icon and the time
 * text, and finally calls setBackground for the row shape and folder icon. The data last passed to
 * bind is kept so callers can read it back through getItemData.
 */
package cn.fenvaro.notes.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvaro.notes.model.NotesDatabase;
import cn.fenvaro.notes.tool.DataUtils;
import cn.fenvaro.notes.tool.ResourceParser;

import fenvaro.tools.memo.notepad.color.note.R;

//主界面listView中item的视图
/**
 * 主界面notepad的内容itemview，根据数据设置其背景和内容
 */
public class NotesListItem extends LinearLayout {
    public LinearLayout contentLayout;
    /**
     * Holds the data from the most recent bind call; it stays null until bind is first called.
     */
    private NoteItemData mItemData;
    private CheckBox mCheckBox;//提供对“复选框/开关”的支持
    private ImageView mFolder;
    private ImageView mAlert;
    private TextView mTitle;
    private TextView mTime;
    private TextView mCallName;
    private View ajustLayout;

    public NotesListItem(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views to this item, so the
        // findViewById calls below can only find them after this line.
        inflate(context, R.layout.note_item, this);
        contentLayout = findViewById(R.id.content_layout);
        ajustLayout = findViewById(R.id.ajust_layout);
        mFolder = findViewById(R.id.img_folder);
        mAlert = findViewById(R.id.iv_alert_icon);
        mTitle = findViewById(R.id.tv_title);
        mTime = findViewById(R.id.tv_time);
        mCallName = findViewById(R.id.tv_name);
        mCheckBox = findViewById(android.R.id.checkbox);
    }

    /**
     * Each branch sets the visibility of the checkbox, call name and alert views explicitly,
     * because the same item may be bound again with different data and any view left untouched
     * would keep its earlier state.
     */
    public void bind(Context context, NoteItemData data, boolean choiceMode, boolean checked) {
        //先判断是否为多选模式，
        // 和条目类型，如果是便签类型(0) 才设置选择框的可显示和选中，否则都是不可显示
        if (choiceMode && data.getType() == NotesDatabase.TYPE_NOTE) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(checked);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        mItemData = data;
        //通话记录ID，^_^
        if (data.getId() == NotesDatabase.ID_CALL_RECORD_FOLDER) {
            mCallName.setVisibility(View.GONE);
            mAlert.setVisibility(View.VISIBLE);
            mTitle.setTextAppearance(context, R.style.TextAppearancePrimaryItem);
            mTitle.setText(context.getString(R.string.call_record_folder_name)
                    + context.getString(R.string.format_folder_files_count, data.getNotesCount()));
            mAlert.setImageResource(R.drawable.call_record);
        } else if (data.getParentId() == NotesDatabase.ID_CALL_RECORD_FOLDER) {
            mCallName.setVisibility(View.VISIBLE);
            mCallName.setText(data.getCallName());
            mTitle.setTextAppearance(context, R.style.TextAppearanceSecondaryItem);
            mTitle.setText(DataUtils.getFormattedSnippet(data.getSnippet()));
            if (data.hasAlert()) {//提示设置
                mAlert.setImageResource(R.drawable.clock);
                mAlert.setVisibility(View.VISIBLE);
            } else {
                mAlert.setVisibility(View.GONE);
            }
        } else {
            mCallName.setVisibility(View.GONE);
            mTitle.setTextAppearance(context, R.style.TextAppearancePrimaryItem);
            if (data.getType() == NotesDatabase.TYPE_FOLDER) {//如果条目为文件夹类型
                //为文件夹item设置名字和个数
                mTitle.setText(data.getSnippet()
                        + context.getString(R.string.format_folder_files_count,
                        data.getNotesCount()));
                mAlert.setVisibility(View.GONE);
            } else {
                // The checked and unchecked list markers are stripped before formatting, so a
                // checklist note's preview shows only its text.
                mTitle.setText(DataUtils.getFormattedSnippet(data.getSnippet()
                        .replace(NotesEditActivity.TAG_CHECKED, "")
                        .replace(NotesEditActivity.TAG_UNCHECKED, "")));
                if (data.hasAlert()) {//如果条目有提醒设置
                    mAlert.setImageResource(R.drawable.clock);
                    mAlert.setVisibility(View.VISIBLE);
                } else {
                    mAlert.setVisibility(View.GONE);
                }
            }
        }

        //回收站中的条目显示待恢复
        if (MainActivity.getMainActivity() != null &&
                MainActivity.getMainActivity().title.equals(MyApplication.getContext().getString(R.string.trash))) {
            mTime.setText(MyApplication.getContext().getString(R.string.to_be_restored));
        } else {
            mTime.setText(DateUtils.getRelativeTimeSpanString(data.getModifiedDate()));
        }

        setBackground(data);//设置背景。
    }

    /**
     * Notes hide the folder icon and the adjust layout, then pick a background from their colour
     * id. Single items, items that are the only one after a folder, and last items get the
     * last-item variant, while first, multi-following-folder and middle items get the normal one.
     * Every other type shows the folder icon with a fixed background.
     */
    private void setBackground(NoteItemData data) {
        int id = data.getBgColorId();
        if (data.getType() == NotesDatabase.TYPE_NOTE) {
            mFolder.setVisibility(View.GONE);
            ajustLayout.setVisibility(View.GONE);
            if (data.isSingle() || data.isOneFollowingFolder()) {
                setBackgroundResource(ResourceParser.NoteItemBgResources
                        .getNoteLastBgNewRes(id));
            } else if (data.isLast()) {
                setBackgroundResource(ResourceParser.NoteItemBgResources
                        .getNoteLastBgNewRes(id));
            } else if (data.isFirst() || data.isMultiFollowingFolder()) {
                setBackgroundResource(ResourceParser.NoteItemBgResources
                        .getNoteBgNewRes(id));
            } else {
                setBackgroundResource(ResourceParser.NoteItemBgResources
                        .getNoteBgNewRes(id));
            }
        } else {
            mFolder.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.test);//文件夹item的背景
            ajustLayout.setVisibility(View.VISIBLE);
        }
    }

    public NoteItemData getItemData() {
        return mItemData;
    }
}
