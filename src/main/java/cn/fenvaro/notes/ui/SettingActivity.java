/*
 * Settings screen with three saved switches (password lock, random background colour, cloud sync),
 * plus a reset-password row and a log-out row. initViews restores each checkbox from shared
 * preferences, defaulting to true when a key is absent. Only afterwards does initEvents attach the
 * listeners, so restoring state triggers no change handling. Row clicks toggle the matching
 * checkbox, and onCheckedChanged is where each preference is written; turning the password on also
 * resets the lock flags and opens the password dialog.
 */
package cn.fenvaro.notes.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bmob.v3.BmobUser;
import cn.fenvaro.notes.tool.Utils;

import fenvaro.tools.memo.notepad.color.note.R;

public class SettingActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String PREFERENCE_SET_PASSWORD_KEY ="pref_key_password";
    public static final String PREFERENCE_SET_BG_COLOR_KEY ="pref_key_bg_random_appear";
    public static final String PREFERENCE_SET_OPEN_SYNC_KEY ="pref_key_open_sync";
    /**
     * These mirror the three checkbox states so that row clicks know which way to toggle;
     * onCheckedChanged keeps them in step with the stored preferences.
     */
    private boolean isSwitch;
    private boolean isBackground;
    private boolean isOpenSync;

    private ImageView backImg;//返回

    private LinearLayout root;

    private LinearLayout switchLayout;
    private CheckBox switchCheckbox;
    private LinearLayout resetLayout;

    private LinearLayout backgroundLayout;
    private CheckBox backgroundCheckbox;

    private LinearLayout cloudLayout;
    private CheckBox cloudCheckbox;

    private LinearLayout exitLayout;//退出当前登录账户。

    /**
     * Set in onCreate to the most recently created instance; getSettingActivity returns it, or
     * null before any instance has been created.
     */
    private static SettingActivity settingActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settingActivity=this;
        initViews();//初始化控件
        initEvents();



    }
    /**
     * Changing the checkbox this way runs onCheckedChanged, so it also saves the preference and,
     * when turned on, opens the password dialog.
     */
    public void setSwitchCheckbox(boolean checked){
            switchCheckbox.setChecked(checked);
    }
   public static SettingActivity getSettingActivity(){

        return settingActivity;
   }
    //初始化控件
    private void initViews(){
        addbar=findViewById(R.id.activity_setting_addbar);
        //系统版本不高于4.4时隐藏addbar
        if (!isHigherThan4_4()) {
            addbar.setVisibility(View.GONE);
        }
        root=findViewById(R.id.root);
        backImg=findViewById(R.id.activity_setting_return_btn);
        //设置密码开关，和重置密码
        switchLayout=findViewById(R.id.activity_setting_password_switch_layout);
        resetLayout=findViewById(R.id.activity_setting_reset_password_layout);

        //背景随机显示开关
        backgroundLayout=findViewById(R.id.activity_setting_background_layout);
        //云端同步开关
        cloudLayout=findViewById(R.id.activity_setting_cloud_layout);

        switchCheckbox=findViewById(R.id.activity_setting_password_switch_checkbox);
        isSwitch=sharedPreferences.getBoolean(PREFERENCE_SET_PASSWORD_KEY,true);
        switchCheckbox.setChecked(isSwitch);

        // The reset row's enabled state follows the password switch, and onCheckedChanged updates
        // it on every toggle.
        resetLayout.setEnabled(isSwitch);

        backgroundCheckbox=findViewById(R.id.activity_setting_background_checkbox);
        isBackground=sharedPreferences.getBoolean(PREFERENCE_SET_BG_COLOR_KEY,true);
        backgroundCheckbox.setChecked(isBackground);

        cloudCheckbox=findViewById(R.id.activity_setting_cloud_checkbox) ;
       isOpenSync= sharedPreferences.getBoolean(PREFERENCE_SET_OPEN_SYNC_KEY, true);
        cloudCheckbox.setChecked(isOpenSync);
        //退出当前用户
        exitLayout=findViewById(R.id.activity_setting_exit_account_layout);

    }

    private void initEvents(){
        backImg.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        cloudLayout.setOnClickListener(this);

        switchCheckbox.setOnCheckedChangeListener(this);
        backgroundCheckbox.setOnCheckedChangeListener(this);
        cloudCheckbox.setOnCheckedChangeListener(this);

        exitLayout.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An identity comparison picks which checkbox fired, and each branch commits its key
        // synchronously before updating the mirrored field.
        if (buttonView==switchCheckbox) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREFERENCE_SET_PASSWORD_KEY, isChecked);
            editor.commit();
            isSwitch=isChecked;

            resetLayout.setEnabled(isChecked);
            // Turning the password on stores flags asking for gesture and number setup and clears
            // the lock check, then opens the dialog. Its first argument is the isSettingGesture
            // value just committed, so it is true. Turning the password off only saves the switch.
            if(isChecked){
                sharedPreferences.edit().putBoolean("isSettingGesture",true).commit();
                sharedPreferences.edit().putBoolean("isNumberSetting",true).commit();
                sharedPreferences.edit().putBoolean("isCheckLock",false).commit();
                showCheckPassWordDialog(sharedPreferences.getBoolean("isSettingGesture",true),true);
            }
        }else if (buttonView==backgroundCheckbox){

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREFERENCE_SET_BG_COLOR_KEY,isChecked);
            editor.commit();
            isBackground=isChecked;
        }else if (buttonView==cloudCheckbox){
            sharedPreferences.edit().putBoolean(PREFERENCE_SET_OPEN_SYNC_KEY,isChecked).commit();
            isOpenSync=isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click, before this class dispatches on the
        // view.
        super.onClick(v);
        if (v==switchLayout){
            // Setting the checkbox fires onCheckedChanged, which saves the new value; for example,
            // a click while isSwitch is true stores false and disables the reset row.
            if (isSwitch){
                isSwitch=false;
                switchCheckbox.setChecked(false);
            } else{
                isSwitch=true;
                switchCheckbox.setChecked(true);
            }
        }else if (v==resetLayout){
           showIsResettingDialog();
        }else if (v==backgroundLayout){
            if (isBackground){
                isBackground=false;
                backgroundCheckbox.setChecked(false);
            }else{
                isBackground=true;
                backgroundCheckbox.setChecked(true);
            }
        }else if (v==cloudLayout){
            if (isOpenSync){
                isOpenSync=false;
                cloudCheckbox.setChecked(false);
            }else{
                isOpenSync=true;
                cloudCheckbox.setChecked(true);
            }
        }else if (v==backImg){
            onBackPressed();
        }else if (v==exitLayout){

            // Logging out works only when there is a current user: the cached user is cleared,
            // isReset is stored as true, the login screen opens and this screen finishes. Without
            // a user, a snackbar says there is no account.
            if (MyApplication.currentUser!=null) {
                BmobUser.logOut();   //清除缓存用户对象
                MyApplication.currentUser = null;

                sharedPreferences.edit().putBoolean("isReset", true).commit();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }else{
                Utils.Snack(root, getString(R.string.have_no_account));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Confirming writes the same three lock flags as enabling the password switch and reopens the
     * password dialog; cancelling only dismisses it.
     */
    private void showIsResettingDialog(){
         new AlertDialog.Builder(this)
                .setTitle(getString(R.string.are_you_really_sure_resetting))//设置对话框标题

                .setNegativeButton(getString(net.fenvaro.promotionsdk.R.string.cancel),new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }})
                .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                        sharedPreferences.edit().putBoolean("isSettingGesture",true).commit();
                        sharedPreferences.edit().putBoolean("isNumberSetting",true).commit();


                        sharedPreferences.edit().putBoolean("isCheckLock",false).commit();
                        showCheckPassWordDialog(sharedPreferences.getBoolean("isSettingGesture",true),true);

                    }
                })
                .show();//在按键响应事件中显示此对话框
    }

}
