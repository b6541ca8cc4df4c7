/*
 * Adds nothing to NotesListItem and provides only a one-argument constructor, so it cannot be
 * inflated from XML.
 */
package cn.fenvaro.notes.ui;

import android.content.Context;

/** A cell of the main screen's grid: the list's item view, sized by NotesListAdapter. */
public class NotesGridItem extends NotesListItem {
    public NotesGridItem(Context context) {
        super(context);
    }
}
