/*
 * Feeds note and folder rows from a Cursor into a RecyclerView and draws each one as a list item
 * or a grid card, depending on the layout_manager_type preference. onCreateViewHolder,
 * MyViewHolder and onBindViewHolder each read that preference on their own to choose the view
 * class and the holder field. Each bound row is also recorded in MainActivity.noteItemDataList,
 * and the archive folder row is handed to MainActivity and shrunk to zero size. Selection is kept
 * in mSelectedIndex by cursor position, and mNotesCount is recounted whenever the cursor changes.
 */
package cn.fenvaro.notes.ui;

import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenvaro.notes.model.NotesDatabase;
import cn.fenvaro.notes.tool.AdUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class NotesListAdapter extends RecyclerViewCursorAdapter {
    private static final String TAG = "NotesListAdapter";

    private MainActivity mContext;
    /**
     * Maps a cursor position to its checked state; a position never toggled has no entry and
     * counts as unchecked.
     */
    private HashMap<Integer, Boolean> mSelectedIndex;
    /**
     * Counts only TYPE_NOTE rows in the current cursor, so isAllSelected ignores folders.
     */
    private int mNotesCount;
    private boolean mChoiceMode;

    private View currentView;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    long downTime;
    long upTime;

    /**
     * Widget id and type of one selected note, as collected by getSelectedWidget.
     */
    public static class AppWidgetAttribute {
        public int widgetId;
        public int widgetType;
    };

    public NotesListAdapter(MainActivity context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        mSelectedIndex = new HashMap<Integer, Boolean>();
        mContext = context;
        mNotesCount = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new view is built each time a holder is needed; currentView keeps only the most recent
        // one.
        if (isCurrentListType()) {
            currentView = new NotesListItem(mContext);
        } else {
            currentView = new NotesGridItem(mContext);
        }
        return new MyViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Cursor cursor) {
        NoteItemData itemData = new NoteItemData(mContext, cursor);
        // The row data is added unless an equal NoteItemData is already listed, using whatever
        // equality NoteItemData defines.
        if (mContext.noteItemDataList.size() == 0 || !mContext.noteItemDataList.contains(itemData)) {
            mContext.noteItemDataList.add(itemData);
        }
        if (isCurrentListType()) {
            NotesListItem view = ((MyViewHolder) holder).view;
            if (view instanceof NotesListItem) {
                // List rows are full width and 60dp tall. Folders get a 10dp top margin on their
                // content layout, and notes get 0, which resets the margin on recycled views.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdUtil.dip2px(mContext, 60));
                if (itemData.getType() == NotesDatabase.TYPE_FOLDER) {
                    ((LinearLayout.LayoutParams) view.contentLayout.getLayoutParams()).topMargin = AdUtil.dip2px(mContext, 10);
                } else {
                    ((LinearLayout.LayoutParams) view.contentLayout.getLayoutParams()).topMargin = 0;
                }
                params.leftMargin = AdUtil.dip2px(mContext, 10);
                view.setLayoutParams(params);
                // The archive folder gets no visible row: its data goes to MainActivity, its view
                // shrinks to 0 by 0, and it is neither bound nor given click listeners.
                if (itemData.isArchiveFolder()) {
                    MainActivity.setArchiveFolderItemData(itemData);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    view.setLayoutParams(layoutParams);
                } else {
                    view.setLayoutParams(params);
                    view.bind(mContext, itemData, mChoiceMode, isSelectedItem(cursor.getPosition()));
                }
            }

            if (!itemData.isArchiveFolder()) {
                if (view != null) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(v);
                            }
                        }
                    });

                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // With no long-click listener this returns false, so the event is not
                            // consumed.
                            return longClickListener != null ? longClickListener.onItemLongClick(v) : false;
                        }
                    });
                }
            }
        } else {
            NotesGridItem view = ((MyViewHolder) holder).gridView;
            if (view instanceof NotesGridItem) {
                // Grid cards are half the usable width and 150dp tall, and only notes get a 10dp
                // bottom margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getGridWidth(), AdUtil.dip2px(mContext, 150));
                params.leftMargin = AdUtil.dip2px(mContext, 10);
                if (itemData.getType() == NotesDatabase.TYPE_NOTE) {
                    params.bottomMargin = AdUtil.dip2px(mContext, 10);
                }
                view.setLayoutParams(params);
                if (itemData.isArchiveFolder()) {
                    MainActivity.setArchiveFolderItemData(itemData);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    view.setLayoutParams(layoutParams);
                } else {
                    view.setLayoutParams(params);
                    view.bind(mContext, itemData, mChoiceMode, isSelectedItem(cursor.getPosition()));
                }
            }
            if (!itemData.isArchiveFolder()) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(v);
                            }
                        }
                    });

                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return longClickListener != null ? longClickListener.onItemLongClick(v) : false;
                        }
                    });
                }
            }
        }
    }

    public int getGridWidth() {
        // The screen width minus 35dp is split into two columns; if dip2px gives 105px on a 1080px
        // screen, (1080 - 105) / 2 = 487 after integer division.
        return (AdUtil.getScreenWidth(mContext) - AdUtil.dip2px(mContext, 35)) / 2;
    }

    public boolean isCurrentListType() {
        // A stored 0, or no stored value, means the list layout; any other value selects the grid.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt("layout_manager_type", 0) == 0;
    }

    public void setCheckedItem(final int position, final boolean checked) {
        // Rebinds every row so each one shows its current check state.
        mSelectedIndex.put(position, checked);
        notifyDataSetChanged();
    }

    public void setChoiceMode(boolean mode) {
        // Previous selections are dropped whenever the mode is set; nothing is redrawn here, so
        // rows show the new mode only when they are next bound.
        mSelectedIndex.clear();
        mChoiceMode = mode;
    }

    public boolean isInChoiceMode() {
        return mChoiceMode;
    }

    public HashSet<AppWidgetAttribute> getSelectedWidget() {
        HashSet<AppWidgetAttribute> itemSet = new HashSet<>();
        // Only positions whose value is true are collected; positions unchecked back to false are
        // skipped.
        for (int position : mSelectedIndex.keySet()) {
            if (!mSelectedIndex.get(position)) {
                continue;
            }
            // If any selected position has no cursor, the method returns null instead of a partial
            // set.
            Cursor c = (Cursor) getItem(position);
            if (c == null) {
                Log.e(TAG, "Invalid cursor");
                return null;
            }

            AppWidgetAttribute widget = new AppWidgetAttribute();
            NoteItemData item = new NoteItemData(mContext, c);
            widget.widgetId = item.getWidgetId();
            widget.widgetType = item.getWidgetType();
            // AppWidgetAttribute keeps identity equality, so two entries with the same id and type
            // are both added.
            itemSet.add(widget);
        }
        return itemSet;
    }

    public int getSelectedCount() {
        Collection<Boolean> values = mSelectedIndex.values();
        if (null == values) {
            return 0;
        }
        Iterator<Boolean> iter = values.iterator();
        int count = 0;
        while (iter.hasNext()) {
            // Unchecked positions stay in the map as false, so only true values are counted.
            if (true == iter.next()) {
                count++;
            }
        }
        return count;
    }

    public boolean isAllSelected() {
        int checkedCount = getSelectedCount();
        // An empty selection is never all selected: 3 of 3 notes gives true, but 0 of 0 gives
        // false.
        return (checkedCount != 0 && checkedCount == mNotesCount);
    }

    public boolean isSelectedItem(final int position) {
        // An absent position reads as false instead of unboxing null.
        return (mSelectedIndex.get(position) == null) ? false : mSelectedIndex.get(position);
    }

    @Override
    protected void onContentChanged() {
        // Content changes and cursor swaps both recount notes, so isAllSelected follows the
        // current data.
        calcNotesCount();
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        calcNotesCount();
    }

    private void calcNotesCount() {
        mNotesCount = 0;
        // Walks every row through getItem; a null cursor stops early and leaves mNotesCount at the
        // notes counted so far.
        for (int i = 0; i < getItemCount(); i++) {
            Cursor c = (Cursor) getItem(i);
            if (c != null) {
                if (NoteItemData.getNoteType(c) == NotesDatabase.TYPE_NOTE) {
                    mNotesCount++;
                }
            } else {
                Log.e(TAG, "Invalid cursor");
                return;
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        NotesListItem view;
        NotesGridItem gridView;

        /**
         * Reads the preference again to pick which field to fill; the other field stays null.
         */
        public MyViewHolder(View convertView) {
            super(convertView);
            if (isCurrentListType()) {
                view = (NotesListItem) convertView;
            } else {
                gridView = (NotesGridItem) convertView;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Listeners get the clicked item view, not a position, so callers must work out the row from
     * the view.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView);
    }

}
