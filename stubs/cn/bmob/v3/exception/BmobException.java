/* Stand-in for the Bmob cloud SDK, which no registry serves: the error a call reports. */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
