package com.elvalia.official.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elvalia.backend.SdkBackend;
import com.elvalia.official.activity.OverSeaLoginChooseActivity;
import com.elvalia.official.activity.OverSeaSaveNoticeActivity;
import com.elvalia.official.fb.util.FBTools;
import com.elvalia.official.google.GoogleLoginManager;
import com.elvalia.official.http.SdkApi;
import com.elvalia.official.open.LeNiuSdk;
import com.elvalia.official.open.LoginListener;
import com.elvalia.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The example: a game hosting the SDK. It starts the backend replacement, initialises the SDK with
 * its Activity and a listener, opens the login choice screen, taps guest (and closes the
 * save-account notice that a first guest login shows) and prints what its listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's Activity. Like any host of OverSeaWebView, it passes activity results to the sign-ins. */
    public static class Game extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            FBTools.getInstance().onActivityResult(requestCode, resultCode, data);
            GoogleLoginManager.getInstance().activityForResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void play() throws Exception {
        Activity game = Robolectric.buildActivity(Game.class).setup().get();
        // Robolectric's device has no ANDROID_ID of its own; a real device always has one.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        SdkBackend backend = SdkBackend.start(URI.create(SdkApi.baseUrl(game)).getPort());
        final List<UserBean> users = new ArrayList<>();
        try {
            LeNiuSdk.init(game, new LoginListener() {
                @Override
                public void onLoginSuccess(UserBean user) {
                    System.out.println("Game received user: " + user);
                    users.add(user);
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    System.out.println("Game received failure: " + code + " " + msg);
                }
            });
            OverSeaLoginChooseActivity.startChooseLogin(game, false);
            Activity choose = Robolectric.buildActivity(OverSeaLoginChooseActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
            choose.findViewById(choose.getResources().getIdentifier("btn_ovs_login_guest", "id", choose.getPackageName())).performClick();
            Intent notice = null;
            for (int i = 0; i < 500 && notice == null && users.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                notice = shadowOf(game).getNextStartedActivity();
            }
            if (notice != null) {
                Activity noticeScreen = Robolectric.buildActivity(OverSeaSaveNoticeActivity.class, notice).setup().get();
                System.out.println("Save-account notice shows account " + notice.getStringExtra(OverSeaSaveNoticeActivity.EXTRA_UNAME)
                        + " and password " + notice.getStringExtra(OverSeaSaveNoticeActivity.EXTRA_PSW));
                noticeScreen.findViewById(noticeScreen.getResources().getIdentifier("ln_ovs_save_notice_close_btn", "id", noticeScreen.getPackageName())).performClick();
            }
            assertEquals(1, users.size());
        } finally {
            backend.stop();
        }
    }
}
