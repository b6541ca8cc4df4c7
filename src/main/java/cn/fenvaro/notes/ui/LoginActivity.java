/*
 * Runs one screen that switches between login and registration against Bmob user accounts whose
 * username is an email. onCreate binds the views, attaches the listeners and fills in the last
 * email used from sharedPreferences. onClick then sends each click to logging in, signing up,
 * resetting the password or switching modes. isInLoginUi, set by goRegisterUi and goLoginUi,
 * decides what the back key does, and alertDialog holds the loading dialog of the network call in
 * progress. A verified login stores the user in MyApplication.currentUser, saves preferences and
 * opens a fresh MainActivity.
 */
package cn.fenvaro.notes.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.fenvaro.notes.model.User;
import cn.fenvaro.notes.tool.Utils;
import cn.fenvaro.notes.widget.CircularImage;

import fenvaro.tools.memo.notepad.color.note.R;

import java.util.List;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_password)
    EditText edtPassword;
    @Bind(R.id.register1)
    TextView register1;
    @Bind(R.id.login)
    TextView login;
    @Bind(R.id.register2)
    TextView register2;
    @Bind(R.id.cover)
    CircularImage cover;
    @Bind(R.id.forget_tv)
    TextView forgetTv;
    @Bind(R.id.root)
    FrameLayout root;
    @Bind(R.id.bar_title)
    TextView barTitle;
    @Bind(R.id.suggest_tv)
    TextView suggestTv;

    Dialog alertDialog;
    /**
     * True while the login controls are showing; goRegisterUi sets it false so that back returns
     * to login instead of leaving.
     */
    boolean isInLoginUi = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView so the ids exist in the inflated layout, and before
        // setEvents, which uses the bound fields.
        ButterKnife.bind(this);
        setEvents();
        // The watcher is already attached, so this setText also starts the avatar lookup for the
        // saved email; when nothing was saved, the default is used.
        edtName.setText(sharedPreferences.getString("lastUserName", ""));
    }

    /*设置点击事件*/
    public void setEvents() {
        // Every click goes to onClick, which tells the views apart by comparing references.
        back.setOnClickListener(this);
        register1.setOnClickListener(this);
        register2.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        login.setOnClickListener(this);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that passes Utils.isEmail starts a server query; any other text puts
                // the default head portrait back.
                if (Utils.isEmail(s.toString())) {
                    BmobQuery<User> query = new BmobQuery<>();
                    // Usernames are emails here, because register sets the username and the email
                    // to the same text.
                    query.addWhereEqualTo("username", s.toString());
                    query.findObjects(new FindListener<User>() {
                        @Override
                        public void done(List<User> object, BmobException e) {
                            // The first match's cover string is decoded from base64 into the
                            // avatar; an error, no match or no cover leaves the current image as
                            // it is.
                            if (e == null && object != null && !object.isEmpty()) {
                                if (object.get(0).getCoverString() != null) {
                                    cover.setImageBitmap(Utils.base64ToBitmap(object.get(0).getCoverString()));
                                }
                            }
                        }
                    });
                } else {
                    cover.setImageResource(R.drawable.login_icon_head_portrait);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the checks below.
        super.onClick(v);
        //back
        if (v == back) {
            onBackPressed();
        }
        //goto register ui
        else if (v == register1) {
            goRegisterUi();
        }
        //register
        else if (v == register2) {
            register();
        }
        //login
        else if (v == login) {
            doLogin();
        }
        //forget
        else if (v == forgetTv) {
            // A reset needs a valid email in the name field, because that text is the address
            // passed to resetPasswordByEmail.
            if (Utils.isEmail(edtName.getText().toString())) {
                resetPasswordByEmail();
            } else {
                Utils.Snack(root, getString(R.string.email_erro));
            }
        }
    }

    /*login*/
    public void doLogin() {
        //check email correct or error
        if (!Utils.isEmail(edtName.getText().toString())) {
            Utils.Snack(root, getString(R.string.email_erro));
            return;
        }

        // The dialog is kept in a field so the callback can dismiss it on every outcome.
        alertDialog = Utils.getLoadingDialog(getString(R.string.logining), this);
        alertDialog.show();

        BmobUser loginUser = new BmobUser();
        loginUser.setUsername(edtName.getText().toString());
        loginUser.setPassword(edtPassword.getText().toString());
        // e is null when the credentials were accepted; even then, the login only completes below
        // if the account's email is verified.
        loginUser.login(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser bmobUser, BmobException e) {
                if (e == null) {
                    // The current user is read again as User to reach the app's own fields,
                    // including the verification flag.
                    MyApplication.currentUser = BmobUser.getCurrentUser(User.class);
                    if (MyApplication.currentUser.getEmailVerified()) {
                        Utils.Snack(root, getString(R.string.login_success));
                        alertDialog.dismiss();
                        alertDialog = null;

                        // If the first tracked activity is a MainActivity it is finished, so the
                        // one started below is the only main screen.
                        if (MyApplication.activities.get(0) instanceof MainActivity) {
                            MyApplication.activities.get(0).finish();
                        }

                        // isReset is cleared, logining marks a logged-in session, and lastUserName
                        // supplies the prefill in onCreate.
                        sharedPreferences.edit().putBoolean("isReset", false).commit();
                        sharedPreferences.edit().putBoolean("logining", true).commit();
                        sharedPreferences.edit().putString("lastUserName", MyApplication.currentUser.getUsername()).commit();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // An unverified account is not kept as the current user; only the
                        // not-verified message is shown.
                        MyApplication.currentUser = null;
                        Utils.Snack(root, getString(R.string.email_not_vervified));
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                } else {
                    Utils.Snack(root, e.getMessage());
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In login mode, back leaves the screen and clears isReset; in register mode it only
        // switches to login and empties both fields.
        if (isInLoginUi) {
            super.onBackPressed();
            sharedPreferences.edit().putBoolean("isReset", false).commit();
        } else {
            goLoginUi(false);
        }
    }

    /*register*/
    public void register() {
        if (!Utils.isEmail(edtName.getText().toString())) {
            Utils.Snack(root, getString(R.string.email_erro));
            return;
        }

        alertDialog = Utils.getLoadingDialog(getString(R.string.registering), this);
        alertDialog.show();

        // The same text becomes both username and email, which the text watcher's username query
        // and doLogin rely on.
        User newUser = new User();
        newUser.setUsername(edtName.getText().toString());
        newUser.setEmail(edtName.getText().toString());//设置邮箱
        newUser.setPassword(edtPassword.getText().toString());
        newUser.setTempPassword(edtPassword.getText().toString());
        newUser.signUp(new SaveListener<User>() {
            @Override
            public void done(User user, BmobException e) {
                if (e == null) {
                    // The verification mail is requested right after sign-up, because doLogin
                    // refuses an account whose email is not verified.
                    requestEmailVerify();
                    alertDialog.dismiss();
                    alertDialog = null;
                    // Passing true keeps the typed email and password, so the user can log in
                    // right after verifying.
                    goLoginUi(true);
                } else {
                    Utils.Snack(root, e.getMessage());
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });
    }

    /*request email verify*/
    public void requestEmailVerify() {
        BmobUser.requestEmailVerify(edtName.getText().toString(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // The name field is read when the callback runs, so the message shows whatever
                    // text is in it at that moment.
                    Utils.showDialog(LoginActivity.this, "Tip", getString(R.string.register_success) + getString(R.string.request_email_vervify_sccuess, edtName.getText().toString()));
                } else {
                    Utils.Snack(root, getString(R.string.fail) + e.getMessage());
                }
            }
        });
    }

    /*reset password*/
    public void resetPasswordByEmail() {
        BmobUser.resetPasswordByEmail(edtName.getText().toString(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Utils.showDialog(LoginActivity.this, "Tip", getString(R.string.reset_password_by_email_sccuess, edtName.getText().toString()));
                } else {
                    Utils.Snack(root, getString(R.string.fail) + e.getMessage());
                }
            }
        });
    }

    /*goto register ui*/
    public void goRegisterUi() {
        // In register mode, register2 submits the form and the login controls are hidden. forgetTv
        // and suggestTv become INVISIBLE and keep their space in the layout.
        isInLoginUi = false;
        register2.setVisibility(View.VISIBLE);
        register1.setVisibility(View.GONE);
        login.setVisibility(View.GONE);
        forgetTv.setVisibility(View.INVISIBLE);

        barTitle.setText(getString(R.string.register));
        suggestTv.setVisibility(View.INVISIBLE);

        edtName.setText("");
        edtPassword.setText("");
    }

    /*goto login ui*/
    public void goLoginUi(boolean isRegister) {
        // isRegister is true only after a successful sign-up; then the typed credentials stay in
        // place, otherwise both fields are emptied.
        isInLoginUi = true;
        register2.setVisibility(View.GONE);
        register1.setVisibility(View.VISIBLE);
        login.setVisibility(View.VISIBLE);
        forgetTv.setVisibility(View.VISIBLE);
        suggestTv.setVisibility(View.VISIBLE);

        barTitle.setText(getString(R.string.login));
        if (!isRegister) {
            edtName.setText("");
            edtPassword.setText("");
        }
    }
}
