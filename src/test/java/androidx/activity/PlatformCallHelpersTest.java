/*
 * Robolectric test checking that each static helper of
 * ComponentDialogExternalSyntheticApiModelOutline0 passes its arguments to the matching platform
 * call. Where the framework stores state, real objects are built and their fields compared
 * afterwards. The SearchView auto-complete field is a Mockito mock, and its calls are verified
 * instead.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.view.WindowManager;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformCallHelpersTest {

    @Test
    public void eachHelperPassesItsArgumentsToItsCall() {
        // The id, name and importance must reach the created channel unchanged.
        NotificationChannel channel = ComponentDialogExternalSyntheticApiModelOutline0.createNotificationChannel("id", "name", NotificationManager.IMPORTANCE_LOW);
        assertEquals("id", channel.getId());
        assertEquals("name", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());

        // A null listener passes through as null, while a value of the wrong type fails with
        // ClassCastException, which shows the helper only casts.
        assertNull(ComponentDialogExternalSyntheticApiModelOutline0.toWindowInsetsAnimationControlListener(null));
        assertThrows(ClassCastException.class, () -> ComponentDialogExternalSyntheticApiModelOutline0.toAutofillCallback("not a callback"));

        // A ComponentDialog needs a Context, and the Robolectric application supplies one.
        ComponentDialog dialog = new ComponentDialog(RuntimeEnvironment.getApplication());
        // assertSame shows the helper returns the dialog's own dispatcher, not a new one.
        assertSame(dialog.getOnBackInvokedDispatcher(), ComponentDialogExternalSyntheticApiModelOutline0.getOnBackInvokedDispatcher(dialog));

        Configuration configuration = new Configuration();
        // The field starts from a different value, so the assertion passes only if the helper
        // wrote the new mode.
        configuration.colorMode = Configuration.COLOR_MODE_HDR_YES;
        ComponentDialogExternalSyntheticApiModelOutline0.setColorMode(configuration, Configuration.COLOR_MODE_WIDE_COLOR_GAMUT_YES);
        assertEquals(Configuration.COLOR_MODE_WIDE_COLOR_GAMUT_YES, configuration.colorMode);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        ComponentDialogExternalSyntheticApiModelOutline0.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, params.layoutInDisplayCutoutMode);

        // The mock records calls, so each verify confirms the helper called the method, with the
        // same argument where one is given, such as input method mode 2.
        SearchView.SearchAutoComplete searchAutoComplete = mock(SearchView.SearchAutoComplete.class);
        ComponentDialogExternalSyntheticApiModelOutline0.refreshAutoCompleteResults(searchAutoComplete);
        verify(searchAutoComplete).refreshAutoCompleteResults();
        ComponentDialogExternalSyntheticApiModelOutline0.setInputMethodMode(searchAutoComplete, 2);
        verify(searchAutoComplete).setInputMethodMode(2);
    }
}
