/*
 * Checks the settings screen as the main screen's settings control opens it: the lock switch and
 * its dialogs, the reset confirmation, the background and sync switches, and logging out. Dialogs
 * are read as the latest one shown and answered through its text view and buttons. The lock check
 * is exercised by setting MyApplication.isFirst and launching the main screen again. Preference
 * reads pass a default opposite to the expected value, so an assert only passes if the screen
 * really wrote the key.
 */
package cn.fenvaro.notes.ui;

import static cn.fenvaro.notes.ui.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.fenvaro.notes.model.User;

import fenvaro.tools.memo.notepad.color.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Stays open under settings; reopening settings goes through its control again.
     */
    private MainActivity main;
    private SettingActivity settings;
    private SharedPreferences preferences;

    /** The settings as the main screen's control opens them. */
    @Before
    public void setUp() throws Exception {
        Screens.reset();
        main = Screens.<MainActivity>start(Screens.launchIntent()).get();
        settings = Screens.<SettingActivity>start(click(main, R.id.setting)).get();
        preferences = PreferenceManager.getDefaultSharedPreferences(main);
    }

    /**
     * Whichever dialog was shown last, so after a click that opens a new one this gives the new
     * one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * The dialog's custom view must be an EditText; both lookups happen before the click, so they
     * hit the same dialog.
     */
    private static void answer(String password, int button) {
        ((EditText) shadowOf(dialog()).getView()).setText(password);
        dialog().getButton(button).performClick();
        Screens.idle();
    }

    private CheckBox box(int id) {
        return settings.findViewById(id);
    }

    /**
     * The lock starts on, so the first click turns it off and disables reset, and the second asks
     * for a new password. Setting isFirst again makes the next main screen ask for it: a wrong one
     * toasts and keeps the dialog, the right one closes it without finishing.
     */
    @Test
    public void theLockIsSetUpThenAskedForAtTheNextStart() throws Exception {
        assertTrue(settings.findViewById(R.id.activity_setting_reset_password_layout).isEnabled());
        click(settings, R.id.activity_setting_password_switch_layout);
        assertFalse(preferences.getBoolean(SettingActivity.PREFERENCE_SET_PASSWORD_KEY, true));
        assertFalse(settings.findViewById(R.id.activity_setting_reset_password_layout).isEnabled());

        click(settings, R.id.activity_setting_password_switch_layout);
        assertEquals(settings.getString(R.string.set_lock_password), title(dialog()));
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean(SettingActivity.PREFERENCE_SET_PASSWORD_KEY, false));

        MyApplication.isFirst = true;
        MainActivity next = Screens.<MainActivity>start(Screens.launchIntent()).get();
        assertEquals(next.getString(R.string.input_lock_password), title(dialog()));
        answer("0000", AlertDialog.BUTTON_POSITIVE);
        assertEquals(next.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing() || next.isFinishing());
    }

    /**
     * The second click opens the setup dialog; cancelling it leaves the lock off. With a stored
     * password, cancelling the check at start finishes the main screen.
     */
    @Test
    public void cancellingTheSetupTurnsTheLockOffAndCancellingTheCheckCloses() throws Exception {
        CheckBox lock = box(R.id.activity_setting_password_switch_checkbox);
        lock.performClick();
        lock.performClick();
        answer("", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(lock.isChecked() || preferences.getBoolean(SettingActivity.PREFERENCE_SET_PASSWORD_KEY, true));

        preferences.edit().putBoolean(SettingActivity.PREFERENCE_SET_PASSWORD_KEY, true)
                .putString(BaseActivity.PREFERENCE_LOCK_PASSWORD_KEY, "1").commit();
        MyApplication.isFirst = true;
        MainActivity next = Screens.<MainActivity>start(Screens.launchIntent()).get();
        answer("", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(next.isFinishing());
    }

    /**
     * Cancel closes the confirmation without opening another dialog, which assertSame checks; only
     * OK opens the set-password dialog.
     */
    @Test
    public void resetAsksFirstAndOnlyOkOpensTheSetup() {
        click(settings, R.id.activity_setting_reset_password_layout);
        AlertDialog confirm = dialog();
        assertEquals(settings.getString(R.string.are_you_really_sure_resetting), title(confirm));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(confirm.isShowing());
        assertSame(confirm, dialog());

        click(settings, R.id.activity_setting_reset_password_layout);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(settings.getString(R.string.set_lock_password), title(dialog()));
    }

    /**
     * Both switches start on; background is toggled through its row, cloud through the checkbox
     * itself, and clicking the cloud row twice brings it back to off.
     */
    @Test
    public void backgroundAndSyncSwitchesAreSavedAndShownAgain() throws Exception {
        assertTrue(box(R.id.activity_setting_background_checkbox).isChecked());
        assertTrue(box(R.id.activity_setting_cloud_checkbox).isChecked());
        click(settings, R.id.activity_setting_background_layout);
        box(R.id.activity_setting_cloud_checkbox).performClick();
        assertFalse(preferences.getBoolean(SettingActivity.PREFERENCE_SET_BG_COLOR_KEY, true));
        assertFalse(preferences.getBoolean(SettingActivity.PREFERENCE_SET_OPEN_SYNC_KEY, true));
        click(settings, R.id.activity_setting_cloud_layout);
        assertTrue(box(R.id.activity_setting_cloud_checkbox).isChecked());
        click(settings, R.id.activity_setting_cloud_layout);

        // Returning finishes settings, so the next one is a new activity that must read the saved
        // values from preferences.
        click(settings, R.id.activity_setting_return_btn);
        assertTrue(settings.isFinishing());
        settings = Screens.<SettingActivity>start(click(main, R.id.setting)).get();
        assertFalse(box(R.id.activity_setting_background_checkbox).isChecked());
        assertFalse(box(R.id.activity_setting_cloud_checkbox).isChecked());
        assertTrue(box(R.id.activity_setting_password_switch_checkbox).isChecked());
    }

    /**
     * Without a signed-in user nothing starts and a toast explains why. After signing up and
     * logging in, logging out clears both the SDK's and the app's current user, sets isReset and
     * moves to the login screen.
     */
    @Test
    public void logOutNeedsASignedInUser() {
        assertNull(click(settings, R.id.activity_setting_exit_account_layout));
        assertEquals(settings.getString(R.string.have_no_account), ShadowToast.getTextOfLatestToast());

        User user = Screens.signUp("eve@example.com", "pw");
        user.login(Screens.NO_ANSWER);
        MyApplication.currentUser = user;
        Intent next = click(settings, R.id.activity_setting_exit_account_layout);
        assertNull(BmobUser.getCurrentUser(User.class));
        assertNull(MyApplication.currentUser);
        assertTrue(preferences.getBoolean("isReset", false));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
