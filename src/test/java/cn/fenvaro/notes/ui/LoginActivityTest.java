/*
 * Robolectric tests of the log-in screen, driven through its public fields, with Screens.signUp
 * creating accounts for the log-in, registration, password reset and cover checks. Each test first
 * calls Screens.reset, then opens the login screen from the main screen's account control. That
 * way both activities exist, and the tests can assert that both finish.
 */
package cn.fenvaro.notes.ui;

import static cn.fenvaro.notes.ui.Screens.click;
import static cn.fenvaro.notes.ui.Screens.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import cn.fenvaro.notes.model.User;

import fenvaro.tools.memo.notepad.color.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private MainActivity main;
    private LoginActivity login;

    /** The log-in screen as the main screen's account control opens it. */
    @Before
    public void setUp() throws Exception {
        Screens.reset();
        main = Screens.<MainActivity>start(Screens.launchIntent()).get();
        login = Screens.<LoginActivity>start(click(main, R.id.account)).get();
    }

    private void logIn(String name, String password) {
        login.edtName.setText(name);
        login.edtPassword.setText(password);
        login.login.performClick();
    }

    @Test
    public void logInChecksTheAddressPasswordAndVerification() throws Exception {
        // A name that is not an email address is refused with email_erro.
        logIn("not an address", "x");
        assertEquals(login.getString(R.string.email_erro), ShadowToast.getTextOfLatestToast());

        User user = signUp("ann@example.com", "secret");
        logIn("ann@example.com", "wrong");
        // This message is compared with a fixed English text rather than a resource string.
        assertEquals("username or password incorrect.", ShadowToast.getTextOfLatestToast());

        logIn("ann@example.com", "secret");
        // With the right password but an unverified address, the log-in is refused and no user is
        // stored.
        assertEquals(login.getString(R.string.email_not_vervified), ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.currentUser);

        user.setEmailVerified(true);
        logIn("ann@example.com", "secret");
        // Once the address is verified, the same log-in sets MyApplication.currentUser, finishes
        // both screens and starts a new main screen.
        assertEquals(user, MyApplication.currentUser);
        assertTrue(main.isFinishing() && login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A later log-in screen is pre-filled with the last name used.
        LoginActivity again = Screens.<LoginActivity>start(click(main, R.id.account)).get();
        assertEquals("ann@example.com", again.edtName.getText().toString());
    }

    @Test
    public void registerSignsUpAndReturnsToTheLoginFormWithTheFieldsKept() {
        login.register1.performClick();
        // register1 switches to the sign-up form: register2 shows and the log-in button hides.
        assertEquals(View.VISIBLE, login.register2.getVisibility());
        assertEquals(View.GONE, login.login.getVisibility());
        login.edtName.setText("bob@example.com");
        login.edtPassword.setText("pw");
        login.register2.performClick();
        // Success shows one dialog whose message is the two strings joined, with the second
        // formatted with the address.
        assertEquals(login.getString(R.string.register_success)
                        + login.getString(R.string.request_email_vervify_sccuess, "bob@example.com"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, login.login.getVisibility());
        // Both fields survive the switch back to the log-in form.
        assertEquals("bob@example.com", login.edtName.getText().toString());
        assertEquals("pw", login.edtPassword.getText().toString());

        login.register1.performClick();
        login.edtName.setText("bob@example.com");
        login.register2.performClick();
        // Signing up the same name again fails with a toast instead of a dialog.
        assertEquals("username 'bob@example.com' already taken.", ShadowToast.getTextOfLatestToast());
        login.back.performClick();
        assertEquals(View.VISIBLE, login.login.getVisibility());
        // back from the sign-up form returns to the log-in form and clears the name; back from the
        // log-in form finishes the screen.
        assertEquals("", login.edtName.getText().toString());
        login.back.performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordMailsRegisteredAddressesOnly() {
        signUp("cy@example.com", "pw");
        login.edtName.setText("cy@example.com");
        login.forgetTv.performClick();
        assertEquals(login.getString(R.string.reset_password_by_email_sccuess, "cy@example.com"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        login.edtName.setText("nobody@example.com");
        login.forgetTv.performClick();
        // An unregistered address fails with a toast that starts with the fail string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.fail)));

        login.edtName.setText("nobody");
        login.forgetTv.performClick();
        // A name that is not an address gets the email_erro toast instead.
        assertEquals(login.getString(R.string.email_erro), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredAddressShowsItsUsersCover() {
        signUp("dee@example.com", "pw").setCoverString(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT));
        login.edtName.setText("dee@example.com");
        // Typing a registered address is enough to load its cover, without any button press.
        assertTrue(login.cover.getDrawable() instanceof BitmapDrawable);
        login.edtName.setText("dee");
        // Any other text puts back the default head portrait.
        assertEquals(R.drawable.login_icon_head_portrait, shadowOf(login.cover.getDrawable()).getCreatedFromResId());
    }
}
