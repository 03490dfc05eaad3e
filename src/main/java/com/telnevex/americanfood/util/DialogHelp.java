/*
 * Returns an unshown alert builder with the given message and an OK button whose null listener
 * only closes the dialog.
 */
package com.telnevex.americanfood.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelp {
    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
    }
}
