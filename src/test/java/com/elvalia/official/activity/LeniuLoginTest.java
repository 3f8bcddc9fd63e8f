/*
 * Drives the account-and-password screen reached from the choice screen's other panel. Its close
 * button follows the switch flag, a guest account's generated password logs back into that account
 * through the backend, and empty fields or a wrong password are reported by toasts.
 */
package com.elvalia.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elvalia.official.LoginTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeniuLoginTest extends LoginTestBase {

    /**
     * Leaves the choice screen open beneath the new one; the switch flag passed to openChoose
     * carries through to the close button.
     */
    private OverSeaLeniuLoginActivity openFromChoose(boolean isSwitch) {
        OverSeaLoginChooseActivity choose = openChoose(isSwitch);
        view(choose, "btn_ovs_login_other").performClick();
        view(choose, "btn_ovs_login_leniu").performClick();
        assertFalse(choose.isFinishing());
        return launchNext(OverSeaLeniuLoginActivity.class);
    }

    private static void submit(OverSeaLeniuLoginActivity screen, String account, String password) {
        ((EditText) view(screen, "ln_ovs_login_account_edt")).setText(account);
        ((EditText) view(screen, "ln_ovs_login_account_psw_edt")).setText(password);
        view(screen, "ln_ovs_account_login_submit_btn").performClick();
    }

    @Test
    public void opensFromTheLeniuButtonWithTheSwitchFlag() {
        assertEquals(View.GONE, view(openFromChoose(false), "btn_close_leniu_login").getVisibility());
        OverSeaLeniuLoginActivity screen = openFromChoose(true);
        assertEquals(View.VISIBLE, view(screen, "btn_close_leniu_login").getVisibility());
        view(screen, "btn_close_leniu_login").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGuestAccountsPasswordLogsInToTheSameAccount() {
        view(openChoose(false), "btn_ovs_login_guest").performClick();
        // Without the save-notice preference the first guest login starts the notice. Taking its
        // intent here also clears it from the queue, so launchNext in openFromChoose finds the
        // login screen.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent notice = shadowOf(game).getNextStartedActivity();
        String account = notice.getStringExtra(OverSeaSaveNoticeActivity.EXTRA_UNAME);

        OverSeaLeniuLoginActivity screen = openFromChoose(false);
        submit(screen, account, notice.getStringExtra(OverSeaSaveNoticeActivity.EXTRA_PSW));
        // The notice was never closed, so this is the only user, and it comes from the password
        // login.
        await(() -> game.users.size() == 1);
        assertEquals(account, game.users.get(0).getAccount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreShown() {
        OverSeaLeniuLoginActivity screen = openFromChoose(false);
        // Blank fields are caught on the device, so these toasts appear without waiting.
        submit(screen, " ", "secret");
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        submit(screen, "g100001", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        // No guest account exists in this test, so the backend finds no such account and the
        // screen shows its error text.
        submit(screen, "g100001", "wrong");
        await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(game.users.isEmpty());
    }
}
