/*
 * Base activity for the SDK screens that looks up layouts, ids and strings by name in the host
 * app's package at runtime. It finishes a login by storing the user in LeNiuContext and then
 * either showing a save-credentials notice or passing the user to the game. It can also render a
 * view into a PNG, either into the system media store or into a file. Both screenshot paths share
 * drawView, which paints the view at its current layout size into an ARGB bitmap.
 */
package com.elvalia.official.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.open.CallbackHelper;
import com.elvalia.official.vo.UserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SDK界面基类:资源按名称在应用包内查找
 */
public class BaseActivity extends Activity {

    /**
     * getIdentifier returns 0 when no resource of that name exists in the app package, so names
     * must match the resource files exactly.
     */
    protected int layout(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    protected int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    protected String string(String name) {
        // The id is resolved first and the text second; an unknown name gives id 0, and getString
        // then throws.
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    /**
     * 登录成功:新建账号(返回了密码)先提示保存账密,否则直接回调游戏
     */
    protected void checkCert(UserBean user) {
        // The user is stored before either branch, so the notice screen and the game callback both
        // see the logged-in user.
        LeNiuContext.currentUser = user;
        // A password is returned only for newly created accounts, so a null or empty password
        // skips the notice and reports success directly.
        if (!TextUtils.isEmpty(user.getPassword())) {
            OverSeaSaveNoticeActivity.showSaveAccountNotice(this, user.getAccount(), user.getPassword(), user.getUnion_uid(), user.getLogin_token(), false);
        } else {
            loginSuccess(this, user, false);
        }
    }

    public static void loginSuccess(Activity activity, UserBean user, Boolean isAutoLogin) {
        // Only the user reaches the game; CallbackHelper drops the call when LeNiuSdk.init never
        // set a listener.
        CallbackHelper.onLoginSuccess(user);
    }

    /**
     * 将view的截图以name命名存入系统相册
     */
    public static void addPictureToAlbum(Context context, String name, View view) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert creates a new media row and returns its URI, and the PNG is then streamed
        // into it; a name of "shot" is stored as "shot.png".
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            drawView(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将view的截图以PNG写入file
     */
    public void systemScreenshot(File file, View view) {
        // Missing parent directories are created first so that FileOutputStream can open the path.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            drawView(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap drawView(View view) {
        // Each size is clamped to at least 1 pixel, so a view that is not laid out yet (width or
        // height 0) gives a blank 1x1 image instead of making createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
