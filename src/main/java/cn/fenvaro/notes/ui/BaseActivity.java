/*
 * Base screen that loads the default shared preferences and registers itself in
 * MyApplication.activities from onCreate until onDestroy. It also provides the lock password
 * dialog, which serves two flows. When setting a password, it writes PREFERENCE_LOCK_PASSWORD_KEY,
 * or turns SettingActivity's switch back off through cancelPassWordDialog. When checking a
 * password, it reopens itself after each wrong entry and finishes the screen on cancel. Subclasses
 * must call super.onCreate before they read sharedPreferences, because it is assigned there.
 */
package cn.fenvaro.notes.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cn.fenvaro.notes.tool.Utils;

import fenvaro.tools.memo.notepad.color.note.R;

/**
 * Base of the app's screens: the app's preferences, the list of open screens in
 * MyApplication.activities, and the password lock's dialog.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    public static final String PREFERENCE_LOCK_PASSWORD_KEY = "lock_password";

    /**
     * Null until onCreate has run.
     */
    protected SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the removal in onDestroy, so destroyed screens leave the list.
        MyApplication.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * In setup mode OK saves the typed password as the lock's, while cancel, or OK on an empty
     * field, turns the switch in settings off again. Otherwise the screen stays behind the dialog
     * until the right password is typed, and cancel closes it.
     */
    public void showCheckPassWordDialog(final boolean isSetting, final boolean isNumber) {
        final EditText passwordEdit = new EditText(this);
        // Accepts digits only when isNumber is true, and masks the input as a password either way.
        passwordEdit.setInputType(isNumber ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(isSetting ? R.string.set_lock_password : R.string.input_lock_password)
                .setView(passwordEdit)
                .setCancelable(false)
                .setNegativeButton(net.fenvaro.promotionsdk.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelPassWordDialog(isSetting);
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String password = passwordEdit.getText().toString();
                        // With no stored password, getString returns null and no typed text equals
                        // it, so every entry counts as wrong.
                        if (!isSetting && !password.equals(sharedPreferences.getString(PREFERENCE_LOCK_PASSWORD_KEY, null))) {
                            Utils.Snack(passwordEdit, getString(R.string.wrong_password));
                            // The clicked dialog closes after this handler, so a fresh dialog with
                            // the same input type is shown and the screen stays locked.
                            showCheckPassWordDialog(false, isNumber);
                        } else if (isSetting && password.isEmpty()) {
                            cancelPassWordDialog(true);
                        } else if (isSetting) {
                            // commit writes synchronously, so the password is stored before the
                            // dialog closes.
                            sharedPreferences.edit().putString(PREFERENCE_LOCK_PASSWORD_KEY, password).commit();
                        }
                    }
                })
                .show();
    }

    private void cancelPassWordDialog(boolean isSetting) {
        if (!isSetting) {
            finish();
        } else if (SettingActivity.getSettingActivity() != null) {
            SettingActivity.getSettingActivity().setSwitchCheckbox(false);
        }
    }
}
