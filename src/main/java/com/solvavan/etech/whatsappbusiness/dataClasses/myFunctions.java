/*
 * Wraps snackbar and progress dialog setup. Both snackbar helpers go through one private method
 * that shows a long snackbar on the given view, with a red background for errors and a green one
 * for success.
 */
package com.solvavan.etech.whatsappbusiness.dataClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Small UI helpers shared by the screens.
 */
public class myFunctions {

    public static void showErrorSnackbar(View view, Context ctx, String message) {
        showSnackbar(view, message, Color.parseColor("#C62828"));
    }

    public static void showSuccessSnackbar(View view, Context ctx, String message) {
        showSnackbar(view, message, Color.parseColor("#2E7D32"));
    }

    private static void showSnackbar(View view, String message, int color) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    /**
     * Makes the dialog when given null, and sets its message.
     */
    public static ProgressDialog initialiseProgressDialog(ProgressDialog progressDialog, Context ctx, String message) {
        // Passing the dialog back in reuses it, so repeated calls change only its message. The
        // caller must keep the returned instance and show it itself.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(message);
        return progressDialog;
    }
}
