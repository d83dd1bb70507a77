package com.app.classera.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/** The constructor only stores the message; the static methods show the last one stored. */
public class ShowToastMessage {

    private static Context context;
    private static String message;

    public ShowToastMessage(Context ctx, String msg) {
        context = ctx.getApplicationContext();
        message = msg;
    }

    public static void showToast() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View anchor) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT).show();
    }
}
