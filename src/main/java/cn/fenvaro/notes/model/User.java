/*
 * A BmobUser with two extra fields: coverString, an avatar image in Base64 that
 * Utils.base64ToBitmap can decode, and tempPassword, which has only a setter.
 */
package cn.fenvaro.notes.model;

import cn.bmob.v3.BmobUser;

public class User extends BmobUser {
    private String coverString;// the avatar, a Base64 encoded image
    private String tempPassword;

    public String getCoverString() {
        return coverString;
    }

    public void setCoverString(String coverString) {
        this.coverString = coverString;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }
}
