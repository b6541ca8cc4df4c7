/*
 * Stand-in for the Bmob cloud SDK's user, which no registry serves. Users live in memory for the
 * run; an address stays unverified until setEmailVerified is called on it.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

public class BmobUser {
    static final List<BmobUser> users = new ArrayList<>();
    private static BmobUser currentUser;

    private String username;
    private String password;
    private String email;
    private Boolean emailVerified = false;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        if (find("username", username) != null) {
            listener.done(null, new BmobException("username '" + username + "' already taken."));
            return;
        }
        users.add(this);
        listener.done((T) this, null);
    }

    @SuppressWarnings("unchecked")
    public <T> void login(SaveListener<T> listener) {
        BmobUser user = find("username", username);
        if (user == null || !user.password.equals(password)) {
            listener.done(null, new BmobException("username or password incorrect."));
            return;
        }
        currentUser = user;
        listener.done((T) user, null);
    }

    /**
     * Kept only in a static field, not in local storage as the real SDK does.
     */
    public static <T> T getCurrentUser(Class<T> clazz) {
        return clazz.isInstance(currentUser) ? clazz.cast(currentUser) : null;
    }

    public static void logOut() {
        currentUser = null;
    }

    public static void requestEmailVerify(String email, UpdateListener listener) {
        mailTo(email, listener);
    }

    public static void resetPasswordByEmail(String email, UpdateListener listener) {
        mailTo(email, listener);
    }

    private static void mailTo(String email, UpdateListener listener) {
        listener.done(find("email", email) != null ? null : new BmobException("email '" + email + "' is not registered."));
    }

    private static BmobUser find(String field, Object value) {
        BmobQuery<BmobUser> query = new BmobQuery<>();
        query.addWhereEqualTo(field, value);
        for (BmobUser user : users) {
            if (query.matches(user)) {
                return user;
            }
        }
        return null;
    }
}
