/*
 * Checks each third-party provider on the choice screen. Facebook and Google start an account
 * chooser for a result, which the test answers with a device account; Kakao, Naver and VK use an
 * account of their type added to the device. The tests expect backend accounts with a t prefix,
 * and offline, missing or cancelled sign-ins must leave the screen open with no user.
 */
package com.elvalia.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.elvalia.official.LoginTestBase;
import com.elvalia.official.vo.UserBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProviderLoginTest extends LoginTestBase {

    /** Taps a chooser-based provider and picks the account in the chooser it starts. */
    private UserBean chooseAccount(String button, String account) {
        OverSeaLoginChooseActivity screen = openChoose(false);
        view(screen, button).performClick();
        // The choice screen starts the chooser itself, so its result goes back to that screen and
        // not to the game.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        int before = game.users.size();
        // The chosen name comes back under AccountManager's account-name key, as a real chooser
        // returns it.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        await(() -> game.users.size() > before);
        assertTrue(screen.isFinishing());
        return game.users.get(before);
    }

    @Test
    public void facebookSignsInTheChosenAccount() {
        // The account type decides which provider sees this account.
        addAccount("fb@example.com", "com.facebook.auth.login");
        assertTrue(chooseAccount("btn_ovs_login_facebook", "fb@example.com").getAccount().startsWith("t"));
        assertTrue(game.reports.contains("registerOptIn {\"type\":\"5\"}"));
    }

    @Test
    public void googleSignsInTheChosenAccount() {
        addAccount("g@example.com", "com.google");
        assertTrue(chooseAccount("btn_ovs_login_google", "g@example.com").getAccount().startsWith("t"));
    }

    @Test
    public void kakaoSignsInTheDeviceAccount() {
        addAccount("k@example.com", "com.kakao.talk");
        assertTrue(tapUntilUser(openChoose(false), "btn_ovs_login_kakao").getAccount().startsWith("t"));
    }

    @Test
    public void naverGivesOneSdkAccountPerNaverAccount() {
        addAccount("n@example.com", "com.nhn.android.naver");
        UserBean first = tapUntilUser(openChoose(false), "btn_ovs_login_naver");
        // The same Naver account twice must map to the same SDK account, as the backend keys
        // third-party accounts by login type and token.
        assertEquals(first.getAccount(), tapUntilUser(openChoose(false), "btn_ovs_login_naver").getAccount());
    }

    @Test
    public void vkSignsInTheDeviceAccount() {
        addAccount("v@example.com", "com.vkontakte.account");
        assertTrue(tapUntilUser(openChoose(false), "btn_ovs_login_vk").getAccount().startsWith("t"));
    }

    @Test
    public void anOfflineProviderShowsOnlyTheNotice() {
        // Read at init, so init runs again.
        backend.settings.setProperty("googleOnline", "false");
        initSdk();
        OverSeaLoginChooseActivity screen = openChoose(false);
        view(screen, "btn_ovs_login_google").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This login is under maintenance.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Other login", shadowOf(dialog).getTitle().toString());
        // Only the notice dialog appears; no sign-in activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());
        await(() -> backend.gameLogs.contains("4 sdk_game google login"));
        // The tap is still logged, but the test expects no opt-in report with type 6.
        assertFalse(game.reports.contains("registerOptIn {\"type\":\"6\"}"));
    }

    @Test
    public void aFailedOrCancelledSignInShowsWhyAndKeepsTheScreen() {
        OverSeaLoginChooseActivity screen = openChoose(false);
        view(screen, "btn_ovs_login_kakao").performClick();
        // Kakao fails at once when the device has no Kakao account, so the toast needs no wait.
        assertEquals("No Kakao account on this device", ShadowToast.getTextOfLatestToast());

        view(screen, "btn_ovs_login_google").performClick();
        // A cancelled chooser result with no data; the test expects the code and the reason in the
        // toast.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("12501: Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(game.users.isEmpty());
    }
}
