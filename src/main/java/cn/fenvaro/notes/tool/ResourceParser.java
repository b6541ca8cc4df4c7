/*
 * Chooses a new note's background colour index and maps that index to the list item drawables. The
 * index is stored as a note's bg_color_id and selects the same position in both arrays, the plain
 * drawable and its "last" variant.
 */
package cn.fenvaro.notes.tool;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.fenvaro.notes.ui.SettingActivity;

import fenvaro.tools.memo.notepad.color.note.R;

import java.util.Random;

public class ResourceParser {
    public static final int BG_DEFAULT_COLOR = 0;//yellow

    /** A new note's colour: a random one while the random background setting is on. */
    public static int getDefaultBgId(Context context) {
        // The setting defaults to on, so when no value is stored the colour is random. The bound
        // is the array's length, which gives an index from 0 to 4.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SettingActivity.PREFERENCE_SET_BG_COLOR_KEY, true)) {
            return new Random().nextInt(NoteItemBgResources.BG_NEW_RESOURCES.length);
        }
        return BG_DEFAULT_COLOR;
    }

    public static class NoteItemBgResources {
        private final static int[] BG_NEW_RESOURCES = new int[]{
                R.drawable.list_yellow,
                R.drawable.list_blue,
                R.drawable.list_white,
                R.drawable.list_green,
                R.drawable.list_red
        };

        private final static int[] BG_LAST_NEW_RESOURCES = new int[]{
                R.drawable.list_yellow_last,
                R.drawable.list_blue_last,
                R.drawable.list_white_last,
                R.drawable.list_green_last,
                R.drawable.list_red_last
        };

        public static int getNoteBgNewRes(int id) {
            // id must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException, and the
            // same holds for getNoteLastBgNewRes.
            return BG_NEW_RESOURCES[id];
        }

        public static int getNoteLastBgNewRes(int id) {
            return BG_LAST_NEW_RESOURCES[id];
        }
    }
}
