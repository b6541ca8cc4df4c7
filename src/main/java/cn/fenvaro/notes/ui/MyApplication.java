/*
 * Sets up process-wide state when the app starts: it saves the application context for static
 * access, configures and initializes the Bmob client, and creates the iFlytek speech utility. The
 * static fields currentUser and activities are shared between screens; LoginActivity sets
 * currentUser after login and checks the first entry of activities.
 */
package cn.fenvaro.notes.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobConfig;
import cn.fenvaro.notes.model.User;

import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static Context context;
    public static User currentUser;
    public static boolean isFirst = true;
    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        BmobConfig config = new BmobConfig.Builder(this)
                //设置appkey
                .setApplicationId("YOUR_BMOB_APPLICATION_ID")
                //请求超时时间
                .setConnectTimeout(30)
                //文件分片上传时每片的大小
                .setUploadBlockSize(1024 * 1024)
                //文件的过期时间
                .setFileExpiration(2500)
                .build();

        Bmob.initialize(config);

        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
