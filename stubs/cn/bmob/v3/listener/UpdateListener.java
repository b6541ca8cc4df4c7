/* Stand-in for the Bmob cloud SDK, which no registry serves: the callback of a call. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
