/*
 * Not an activity: a single static helper shows a plain alert with a title, a message and an OK
 * button that only dismisses it.
 */
package com.elvalia.official.activity;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示对话框
 */
public class ProtocolActivity {

    public static void showProtocolDialog(Activity activity, String title, String text) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
