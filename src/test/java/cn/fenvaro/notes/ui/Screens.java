/*
 * Starts activities as the launcher and the app itself would, then runs the main looper's queued
 * work so each screen is fully set up before a test reads it. reset() must run before each start,
 * since those static fields survive between tests in one JVM. click() hands back the intent a
 * click fired, so the caller can pass it to start().
 */
package cn.fenvaro.notes.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.fenvaro.notes.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests and the start command share: the app started as Android starts it, and the screens that it opens. */
public class Screens {
    /** The app's state that outlives a test: the open screens, the session and the lock's first start. */
    static void reset() {
        MyApplication.activities.clear();
        MyApplication.currentUser = null;
        MyApplication.isFirst = true;
        BmobUser.logOut();
    }

    /**
     * Resolves the launcher activity from the manifest, so tests begin where a real launch begins.
     */
    public static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates, starts and shows the activity that intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: a T that does not match the named class fails only where the
        // result is used.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Clicks the view and gives the intent of the screen that the click started, if any. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // Null when the click started nothing; reading the intent also removes it from the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Ignores both result and error, so a failed sign-up or login goes unnoticed.
     */
    static final SaveListener<Object> NO_ANSWER = new SaveListener<Object>() {
        @Override
        public void done(Object result, BmobException e) {
        }
    };

    /** A user signed up with the service, as the register form signs one up. */
    static User signUp(String email, String password) {
        User user = new User();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.signUp(NO_ANSWER);
        return user;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
