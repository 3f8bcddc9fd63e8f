/*
 * Checks the login choice screen: which provider buttons show given the backend's ban_login and
 * the channel's login_type asset, how close, other and back move between panels or finish, and
 * what guest login and a backend error do. Each test starts from the base class's fresh backend
 * and SDK, changes settings and calls initSdk where needed, and opens the screen through
 * openChoose.
 */
package com.elvalia.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.res.AssetManager;
import android.view.View;

import com.elvalia.official.LoginTestBase;
import com.elvalia.official.util.PreferencesHelper;
import com.elvalia.official.vo.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ChooseLoginTest extends LoginTestBase {

    private static int visibility(OverSeaLoginChooseActivity screen, String id) {
        return view(screen, id).getVisibility();
    }

    @Test
    public void opensWithTheListedButtonsLessTheBannedOnes() {
        // Settings are read at init, so initSdk runs again before the screen opens; with [6,10]
        // the test expects google and vk hidden and the others shown.
        backend.settings.setProperty("ban_login", "[6,10]");
        initSdk();
        OverSeaLoginChooseActivity screen = openChoose(false);
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_facebook"));
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_kakao"));
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_naver"));
        assertEquals(View.GONE, visibility(screen, "btn_ovs_login_google"));
        assertEquals(View.GONE, visibility(screen, "btn_ovs_login_vk"));
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_guest"));
        assertEquals(View.VISIBLE, visibility(screen, "layout_third_login_choose"));
        assertEquals(View.GONE, visibility(screen, "layout_other_login_choose"));
        assertEquals(View.GONE, visibility(screen, "btn_close_third_login_choose"));
        // The trailing space means the recorded argument is empty.
        assertTrue(game.reports.contains("setSdk "));
    }

    @Test
    public void aNonIntegerInBanLoginStopsTheBans() {
        // With a non-integer in the list, the test expects facebook hidden but kakao still shown.
        backend.settings.setProperty("ban_login", "[5,\"x\",8]");
        initSdk();
        OverSeaLoginChooseActivity screen = openChoose(false);
        assertEquals(View.GONE, visibility(screen, "btn_ovs_login_facebook"));
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_kakao"));
    }

    /** A screen whose channel.properties says what the test gives. */
    public static class ChannelScreen extends OverSeaLoginChooseActivity {
        /**
         * Static so that the test can set it before Robolectric builds the activity; every
         * ChannelScreen built later reads the same value.
         */
        static String loginType;

        @Override
        public AssetManager getAssets() {
            // A Mockito mock: only the two names stubbed here return streams, and any other asset
            // name gives null. Each call makes a new mock with new streams, so every read starts
            // from the beginning.
            AssetManager assets = mock(AssetManager.class);
            try {
                // The test's string becomes the login_type value as given, unquoted.
                when(assets.open("channel.properties")).thenReturn(new ByteArrayInputStream(("login_type=" + loginType).getBytes()));
                when(assets.open("ln_version.properties")).thenReturn(new ByteArrayInputStream(new byte[0]));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return assets;
        }
    }

    @Test
    public void loginTypeShowsOnlyWhatItListsAndMalformedLeavesTheLayout() {
        // A well-formed list shows only the providers it names.
        ChannelScreen.loginType = "[\"naver\"]";
        OverSeaLoginChooseActivity screen = Robolectric.buildActivity(ChannelScreen.class).setup().get();
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_naver"));
        assertEquals(View.GONE, visibility(screen, "btn_ovs_login_google"));

        // Without the closing bracket the value is malformed, and the test expects google and
        // facebook shown as usual.
        ChannelScreen.loginType = "[\"naver\"";
        screen = Robolectric.buildActivity(ChannelScreen.class).setup().get();
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_google"));
        assertEquals(View.VISIBLE, visibility(screen, "btn_ovs_login_facebook"));
    }

    @Test
    public void closeShowsOnlyWhenSwitchingAndFinishesWithoutCallback() {
        // Without the switch flag the close button is hidden.
        assertEquals(View.GONE, visibility(openChoose(false), "btn_close_third_login_choose"));
        OverSeaLoginChooseActivity screen = openChoose(true);
        view(screen, "btn_close_third_login_choose").performClick();
        assertTrue(screen.isFinishing());
        // Closing reports nothing to the game, unlike back on the main panel.
        assertTrue(game.failures.isEmpty());
    }

    @Test
    public void otherAndBackSwapPanelsAndBackOnMainCancels() {
        OverSeaLoginChooseActivity screen = openChoose(false);
        view(screen, "btn_ovs_login_other").performClick();
        assertEquals(View.GONE, visibility(screen, "layout_third_login_choose"));
        assertEquals(View.VISIBLE, visibility(screen, "layout_other_login_choose"));
        // The first back only returns from the other panel to the main one.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, visibility(screen, "layout_third_login_choose"));
        assertEquals(View.GONE, visibility(screen, "layout_other_login_choose"));
        assertFalse(screen.isFinishing());
        assertTrue(game.failures.isEmpty());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The second back finishes the screen and reports code -102 to the listener.
        assertEquals("[-102 login cancel.]", game.failures.toString());
    }

    @Test
    public void guestLoginGivesTheDeviceItsAccount() {
        // Marks the save-account notice as already shown, so guest login hands the user to the
        // game straight away instead of opening the notice.
        new PreferencesHelper(game, "ln_ovs_show_account").setBoolean("ln_ovs_is_show_save_account", true);
        OverSeaLoginChooseActivity screen = openChoose(false);
        UserBean first = tapUntilUser(screen, "btn_ovs_login_guest");
        assertTrue(screen.isFinishing());
        // The backend names guest accounts with a g prefix.
        assertTrue(first.getAccount().startsWith("g"));
        assertTrue(game.reports.contains("registerOptIn {\"type\":\"1\"}"));
        // The log request runs in the background, so the test waits for it.
        await(() -> backend.gameLogs.contains("1 sdk_game guest login"));

        // The same device id gives the same guest account and a new id a new one, since the
        // backend keys guest accounts by device_id.
        assertEquals(first.getAccount(), tapUntilUser(openChoose(false), "btn_ovs_login_guest").getAccount());
        setDevice("device-2");
        assertNotEquals(first.getAccount(), tapUntilUser(openChoose(false), "btn_ovs_login_guest").getAccount());
    }

    @Test
    public void aBackendErrorIsShownAndKeepsTheScreen() {
        // With no ANDROID_ID the guest request carries no usable device_id, so the backend answers
        // code 1 with "Missing device_id", and the screen shows that message as a toast.
        setDevice(null);
        OverSeaLoginChooseActivity screen = openChoose(false);
        view(screen, "btn_ovs_login_guest").performClick();
        await(() -> "Missing device_id".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(game.users.isEmpty());
    }
}
