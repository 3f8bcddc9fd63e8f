/*
 * Sets up each login test with a Robolectric game Activity, a device id, a local backend on the
 * port of the SDK's base URL and an initialised SDK, and stops the backend afterwards. Subclasses
 * drive screens through the helpers: openChoose and launchNext turn intents the SDK started into
 * live activities, view finds widgets by resource name, and await polls by sleeping and idling the
 * main looper so that results of background requests get delivered. Game records listener calls
 * and reports in plain lists that the tests read.
 */
package com.elvalia.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.elvalia.backend.SdkBackend;
import com.elvalia.official.activity.OverSeaLoginChooseActivity;
import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.example.GameExample;
import com.elvalia.official.http.SdkApi;
import com.elvalia.official.open.LeNiuSdk;
import com.elvalia.official.open.LoginListener;
import com.elvalia.official.vo.InitResultBean;
import com.elvalia.official.vo.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test as the game would: the backend replacement up, the SDK initialised with the
 * game's Activity as its listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected SdkBackend backend;
    protected Game game;

    /** The example's game, recording what the SDK hands it. */
    public static class Game extends GameExample.Game implements LoginListener {
        /**
         * tapUntilUser reads users by index from the size it saw before a tap, which relies on new
         * users being appended.
         */
        public final List<UserBean> users = new ArrayList<>();
        public final List<String> failures = new ArrayList<>();
        public final List<String> reports = new ArrayList<>();

        public void setSdk(String arg) {
            // The argument follows a space, so an empty argument is recorded as "setSdk " with a
            // trailing space.
            reports.add("setSdk " + arg);
        }

        public void registerOptIn(String arg) {
            reports.add("registerOptIn " + arg);
        }

        @Override
        public void onLoginSuccess(UserBean user) {
            users.add(user);
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            failures.add(code + " " + msg);
        }
    }

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(Game.class).setup().get();
        // Needs the built Activity for its content resolver.
        setDevice("device-1");
        // The backend listens on the port of the URL the SDK calls, and must be up before initSdk
        // sends its init request.
        backend = SdkBackend.start(URI.create(SdkApi.baseUrl(game)).getPort());
        initSdk();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Initialises the SDK again, so that it reads the backend's current settings. */
    protected void initSdk() {
        // Compared by reference: init counts as done only once a different result object is
        // stored, so calling this again after changing backend.settings waits for the fresh
        // answer.
        final InitResultBean before = LeNiuContext.initResultBean;
        LeNiuSdk.init(game, game);
        await(() -> LeNiuContext.initResultBean != before);
    }

    protected void setDevice(String androidId) {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    protected void addAccount(String name, String type) {
        shadowOf(AccountManager.get(game)).addAccount(new Account(name, type));
    }

    /** Runs the main looper until the condition holds, while the SDK's requests run. */
    protected static void await(BooleanSupplier condition) {
        // At most 500 rounds of a 10 ms sleep and a looper idle, about five seconds. The sleep
        // lets request threads progress, and the idle runs what they posted to the main thread. A
        // condition that already holds returns without idling.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the activity that the SDK started last, as the system would. */
    protected <T extends Activity> T launchNext(Class<T> type) {
        // Takes the intent off the queue, so a second call sees the next one; an activity must
        // have been started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected OverSeaLoginChooseActivity openChoose(boolean isSwitch) {
        OverSeaLoginChooseActivity.startChooseLogin(game, isSwitch);
        return launchNext(OverSeaLoginChooseActivity.class);
    }

    protected static View view(Activity activity, String id) {
        // Resolves the id by name at run time.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Taps the view and waits until the game has received one more user. */
    protected UserBean tapUntilUser(Activity activity, String id) {
        // Example: with two users before the tap, it waits for a third and returns users.get(2),
        // the first user the tap produced.
        final int before = game.users.size();
        view(activity, id).performClick();
        await(() -> game.users.size() > before);
        return game.users.get(before);
    }
}
