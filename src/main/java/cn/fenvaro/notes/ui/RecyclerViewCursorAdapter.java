/*
 * Base adapter that binds RecyclerView rows straight from one Cursor. Binding by position moves
 * the cursor to that row and hands it to the subclass's cursor overload, and changeCursor swaps in
 * a new data set.
 */
package cn.fenvaro.notes.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/** A RecyclerView adapter over the rows of a Cursor, as CursorAdapter is for a ListView. */
public abstract class RecyclerViewCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Cursor mCursor;

    public RecyclerViewCursorAdapter(Context context, Cursor cursor, int flags) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null when there is no cursor or the position is out of range, so
        // subclasses must accept a null cursor.
        onBindViewHolder(holder, (Cursor) getItem(position));
    }

    /** The cursor moved to the row at position, or null. */
    public Object getItem(int position) {
        return mCursor != null && mCursor.moveToPosition(position) ? mCursor : null;
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    /** Shows the rows of cursor instead, and closes the old cursor. */
    public void changeCursor(Cursor cursor) {
        // Passing the same cursor again keeps it open and only refreshes the list.
        if (mCursor != null && mCursor != cursor) {
            mCursor.close();
        }
        mCursor = cursor;
        onContentChanged();
        notifyDataSetChanged();
    }

    /** Called when the rows have changed. */
    protected void onContentChanged() {
    }
}
