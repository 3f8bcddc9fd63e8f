/*
 * Gathers stateless static one-line wrappers around Android framework and AppCompat members:
 * building a notification channel, casting untyped values to listener and callback types, reading
 * a dialog's back dispatcher, and setting configuration, window and search-field properties. They
 * need no call order, and each passes its arguments straight through to the wrapped member.
 */
package androidx.activity

import android.app.NotificationChannel
import android.content.res.Configuration
import android.view.WindowInsetsAnimationControlListener
import android.view.WindowManager
import android.view.autofill.AutofillManager.AutofillCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.widget.SearchView

object ComponentDialogExternalSyntheticApiModelOutline0 {

    @JvmStatic
    fun createNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel = NotificationChannel(id, name, importance)

    /**
     * The nullable cast lets null through, but a non-null value of any other type throws
     * ClassCastException.
     */
    @JvmStatic
    fun toWindowInsetsAnimationControlListener(value: Any?): WindowInsetsAnimationControlListener? = value as WindowInsetsAnimationControlListener?

    @JvmStatic
    fun toAutofillCallback(value: Any?): AutofillCallback? = value as AutofillCallback?

    @JvmStatic
    fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher = componentDialog.getOnBackInvokedDispatcher()

    /**
     * Writes the field on the given Configuration itself, so the caller's object changes in place.
     */
    @JvmStatic
    fun setColorMode(configuration: Configuration, colorMode: Int) {
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, layoutInDisplayCutoutMode: Int) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
    }

    @JvmStatic
    fun refreshAutoCompleteResults(searchAutoComplete: SearchView.SearchAutoComplete) {
        searchAutoComplete.refreshAutoCompleteResults()
    }

    @JvmStatic
    fun setInputMethodMode(searchAutoComplete: SearchView.SearchAutoComplete, inputMethodMode: Int) {
        searchAutoComplete.setInputMethodMode(inputMethodMode)
    }
}
