/*
 * Drives the notes list screen under Robolectric against a database filled before each start: a
 * folder with two notes, a call-record folder with one note, two root notes, and one note each in
 * the trash and archive folders. setUp writes the rows straight into the note table, pins the
 * Android clock so relative times come out fixed, then launches the app through its launcher
 * intent. Every test reads the list back through rows() and titles(). Clicks are followed by
 * Screens.idle() so work posted to the main looper runs before the asserts. Editing tests start a
 * second activity, then pause and resume the main one so it reloads its list.
 */
package cn.fenvaro.notes.ui;

import static cn.fenvaro.notes.ui.Screens.click;
import static cn.fenvaro.notes.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenvaro.notes.model.NotesDatabase;
import cn.fenvaro.notes.tool.ResourceParser;

import fenvaro.tools.memo.notepad.color.note.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Milliseconds in a minute; a date 5 * MINUTE before now is what the list renders as "5
     * minutes ago".
     */
    private static final long MINUTE = 60 * 1000;
    /**
     * Writable handle used only by insert, to seed rows before the activity starts and reads them.
     */
    private SQLiteDatabase db;
    /**
     * Kept so tests can pause and resume the main screen, which makes it reload the list after an
     * edit.
     */
    private ActivityController<MainActivity> app;
    private MainActivity main;

    /** Root: the folder Work with two notes, the call records with one, two notes; then the app starts. */
    @Before
    public void setUp() throws Exception {
        // Must come first, or the app's static state from an earlier test leaks into this start.
        Screens.reset();
        db = new NotesDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now); // the clock that Android's DateUtils reads
        // A folder row (type 1) at the root (parent 0); its returned row id becomes the parent of
        // w1 and w2, which gives the title "Work (2)".
        long work = insert(0, 1, "Work", "modified_date", now);
        insert(work, 0, "w1");
        insert(work, 0, "w2");
        // Forces id -2 with an empty snippet; the list still titles it "Call records (1)", so that
        // folder's name does not come from the snippet.
        insert(0, 1, "", "_id", -2);
        insert(-2, 0, "missed call", "call_name", "Alice");
        // The checked tag and the second line are dropped, so the title reads "milk"; bg_color_id
        // 1 shows as list_blue, the alert one minute ahead shows the alert icon, and the date five
        // minutes back shows "5 minutes ago".
        insert(0, 0, NotesEditActivity.TAG_CHECKED + " milk\nand bread", "bg_color_id", 1,
                "alert_date", now + MINUTE, "modified_date", now - 5 * MINUTE);
        // Modified an hour ago, so it sorts after "milk"; colour 4 shows as list_red_last on this
        // last row.
        insert(0, 0, "older", "bg_color_id", 4, "modified_date", now - 60 * MINUTE);
        // Parent -3 is the folder the trash button opens and -4 the one the archive button opens,
        // as the folder test shows.
        insert(-3, 0, "thrown away");
        insert(-4, 0, "kept");
        // Started through the launcher intent, so whatever activity the manifest launches runs
        // first, as on a real start.
        app = Screens.start(Screens.launchIntent());
        main = app.get();
    }

    /**
     * Columns after snippet come as name/value pairs, each value stored as its String.valueOf; an
     * odd count throws ArrayIndexOutOfBoundsException at more[i + 1]. Returns the new row id,
     * which SQLiteDatabase gives as -1 when the insert fails.
     */
    private long insert(long parentId, int type, String snippet, Object... more) {
        ContentValues values = new ContentValues();
        values.put("parent_id", parentId);
        values.put("type", type);
        values.put("snippet", snippet);
        for (int i = 0; i < more.length; i += 2) {
            values.put((String) more[i], String.valueOf(more[i + 1]));
        }
        return db.insert("note", null, values);
    }

    /** The rows shown, the hidden archive row left out. */
    private List<NotesListItem> rows() {
        // RecyclerView holds only attached children, so rows laid out off screen are not counted;
        // a height of 0 marks the hidden archive row.
        RecyclerView list = main.findViewById(R.id.notes_list);
        List<NotesListItem> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getLayoutParams().height > 0) {
                rows.add((NotesListItem) list.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (NotesListItem row : rows()) {
            titles.add(text(row, R.id.tv_title));
        }
        return titles;
    }

    /**
     * Idles after the click so the opened folder's list, or the changed selection, is in place
     * before the next assert.
     */
    private void clickRow(int index) {
        rows().get(index).performClick();
        Screens.idle();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Folders come before notes and notes go newest first: "milk" is five minutes old, "older" an
     * hour. Only the folder row shows the folder icon and only the note with an alert shows the
     * alert icon.
     */
    @Test
    public void startShowsTheRootFolderWithTheArchiveHidden() {
        assertEquals("Notes", main.title);
        assertEquals(List.of("Work (2)", "Call records (1)", "milk", "older"), titles());
        List<NotesListItem> rows = rows();
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.img_folder).getVisibility());
        assertEquals(R.drawable.call_record,
                shadowOf(((ImageView) rows.get(1).findViewById(R.id.iv_alert_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("5 minutes ago", text(rows.get(2), R.id.tv_time));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.img_folder).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.iv_alert_icon).getVisibility());
        assertEquals(View.GONE, rows.get(3).findViewById(R.id.iv_alert_icon).getVisibility());
        assertEquals(R.drawable.list_blue, background(rows.get(2)));
        assertEquals(R.drawable.list_red_last, background(rows.get(3)));
    }

    /**
     * Each open replaces the list in the same activity: back from a folder returns to the four
     * root rows instead of finishing, and the trash and archive buttons work even from inside
     * another folder.
     */
    @Test
    public void foldersTrashAndArchiveOpenAndBackReturnsToTheRoot() {
        clickRow(0);
        assertEquals("Work", main.title);
        assertEquals(List.of("w1", "w2"), titles());
        // Rows inside a folder have no top margin on their content layout.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) rows().get(0).contentLayout.getLayoutParams()).topMargin);
        main.onBackPressed();
        Screens.idle();
        assertEquals(4, rows().size());

        clickRow(1);
        // Call-record notes show their call_name column in tv_name.
        assertEquals("Alice", text(rows().get(0), R.id.tv_name));
        click(main, R.id.trash);
        assertEquals(List.of("thrown away"), titles());
        // Notes in the trash show this text where the time would be.
        assertEquals("To be restored", text(rows().get(0), R.id.tv_time));
        click(main, R.id.archive);
        assertEquals("Archive", main.title);
        assertEquals(List.of("kept"), titles());
    }

    /**
     * The choice is stored as layout_manager_type 1 for the grid; switching again must bring back
     * the linear list and its row views.
     */
    @Test
    public void switchShowsTwoGridCellsARowAndBack() {
        click(main, R.id.switch_layout);
        RecyclerView list = main.findViewById(R.id.notes_list);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("layout_manager_type", 0));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(list.getChildAt(0) instanceof NotesGridItem);
        // A raw child index, not rows(), so a hidden child is counted too.
        assertEquals("milk", text(list.getChildAt(3), R.id.tv_title));

        click(main, R.id.switch_layout);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager || list.getChildAt(0) instanceof NotesGridItem);
    }

    /**
     * Only notes can be chosen: long-pressing a folder is not handled, while a note starts choice
     * mode with checkboxes shown on notes only.
     */
    @Test
    public void longPressStartsChoiceModeAndClicksToggleNotes() {
        NotesListAdapter adapter = (NotesListAdapter) ((RecyclerView) main.findViewById(R.id.notes_list)).getAdapter();
        assertFalse(rows().get(0).performLongClick());
        assertTrue(rows().get(2).performLongClick());
        Screens.idle();
        assertTrue(adapter.isInChoiceMode() && !adapter.isAllSelected());
        assertEquals(View.VISIBLE, rows().get(2).findViewById(android.R.id.checkbox).getVisibility());
        assertEquals(View.GONE, rows().get(0).findViewById(android.R.id.checkbox).getVisibility());

        // The two root notes are the only choosable rows, so choosing the second selects all, and
        // the title bar counts 2.
        clickRow(3);
        assertTrue(adapter.isAllSelected());
        assertEquals(2, adapter.getSelectedWidget().size());
        assertEquals("2 selected", text(main.getWindow().getDecorView(), R.id.title_view));
        clickRow(2);
        assertEquals(1, adapter.getSelectedCount());
        // Back leaves choice mode first instead of closing the screen.
        main.onBackPressed();
        assertFalse(adapter.isInChoiceMode() || main.isFinishing());
    }

    /**
     * The click only records the edit intent, so the test starts that screen itself. Stopping the
     * editor saves the text and sets the modified time to the pinned clock, which lifts the note
     * above "milk" and shows "0 minutes".
     */
    @Test
    public void aNoteOpensAndWhatIsTypedIsSavedAndListed() throws Exception {
        rows().get(3).performClick();
        ActivityController<NotesEditActivity> edit = Screens.start(shadowOf(main).getNextStartedActivity());
        EditText editor = edit.get().findViewById(R.id.note_edit_view);
        assertEquals("older", editor.getText().toString());
        editor.setText("newer");
        edit.pause().stop().destroy();
        app.pause().resume();
        Screens.idle();
        assertEquals(List.of("Work (2)", "Call records (1)", "newer", "milk"), titles());
        assertTrue(text(rows().get(2), R.id.tv_time).contains("0 minutes"));
    }

    /**
     * The setting is written before the folder opens. The empty note is not listed after its
     * editor closes; "fresh" goes into Work ahead of w1 and w2 with list_yellow, the colour used
     * when random colours are off.
     */
    @Test
    public void aNewNoteGoesIntoTheOpenFolderWithTheDefaultColourWhenRandomIsOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(SettingActivity.PREFERENCE_SET_BG_COLOR_KEY, false).commit();
        clickRow(0);
        for (String text : new String[]{"", "fresh"}) {
            ActivityController<NotesEditActivity> edit = Screens.start(click(main, R.id.new_note));
            ((EditText) edit.get().findViewById(R.id.note_edit_view)).setText(text);
            edit.pause().stop().destroy();
        }
        app.pause().resume();
        Screens.idle();
        assertEquals(List.of("fresh", "w1", "w2"), titles());
        assertEquals(R.drawable.list_yellow, background(rows().get(0)));
    }

    @Test
    public void newNotesTakeRandomColoursWhileTheSettingIsOn() {
        // No preference is written, so the random-colour setting sits at its default, which must
        // be on; 40 draws giving a single id would fail.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            colours.add(ResourceParser.getDefaultBgId(main));
        }
        assertTrue(colours.size() > 1);
    }
}
