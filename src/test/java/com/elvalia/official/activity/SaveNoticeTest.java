/*
 * Checks the save-account notice that a guest login with a new account opens before the game gets
 * its user. Close and back both hand over the user, but only close and save mark the notice as
 * shown in preferences, and save also stores a picture in the media store.
 */
package com.elvalia.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.TextView;

import com.elvalia.official.LoginTestBase;
import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.util.PreferencesHelper;

import org.junit.Test;

public class SaveNoticeTest extends LoginTestBase {

    /** Taps guest on a new choose screen and opens the notice it starts. */
    private OverSeaSaveNoticeActivity guestNotice() {
        view(openChoose(false), "btn_ovs_login_guest").performClick();
        // Peeking leaves the intent queued for launchNext to take.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return launchNext(OverSeaSaveNoticeActivity.class);
    }

    private boolean shown() {
        return new PreferencesHelper(game, "ln_ovs_show_account").getBoolean("ln_ovs_is_show_save_account", false);
    }

    @Test
    public void firstGuestLoginShowsTheNewAccountAndCloseCompletesItOnce() {
        OverSeaSaveNoticeActivity notice = guestNotice();
        assertEquals(LeNiuContext.currentUser.getAccount(), ((TextView) view(notice, "ln_ovs_save_notice_account_txt")).getText().toString());
        assertEquals(LeNiuContext.currentUser.getPassword(), ((TextView) view(notice, "ln_ovs_save_notice_password_txt")).getText().toString());
        // The backend makes guest passwords eight characters long.
        assertEquals(8, LeNiuContext.currentUser.getPassword().length());
        // The user is held back while the notice is open.
        assertTrue(game.users.isEmpty());

        view(notice, "ln_ovs_save_notice_close_btn").performClick();
        assertEquals(1, game.users.size());
        assertEquals(LeNiuContext.currentUser, game.users.get(0));
        assertTrue(notice.isFinishing());
        assertTrue(shown());

        tapUntilUser(openChoose(false), "btn_ovs_login_guest");
        assertEquals(2, game.users.size());
        // With the same device, an existing account and the shown flag set, the user arrives
        // directly and no notice is started.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void backCompletesTheLoginButTheNextNewAccountShowsTheNoticeAgainAndSaveCompletesIt() {
        OverSeaSaveNoticeActivity notice = guestNotice();
        notice.onBackPressed();
        assertEquals(1, game.users.size());
        assertTrue(notice.isFinishing());
        // Back hands over the user without marking the notice as shown.
        assertTrue(!shown());

        // A new device id gives a new guest account, which opens the notice again.
        setDevice("device-2");
        notice = guestNotice();
        view(notice, "ln_ovs_save_notice_btn").performClick();
        assertEquals(2, game.users.size());
        assertEquals(LeNiuContext.currentUser, game.users.get(1));
        assertTrue(shown());
        // Save puts the notice's picture, named by the account, into the album.
        assertEquals(LeNiuContext.currentUser.getAccount() + ".png", shadowOf(game.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }
}
