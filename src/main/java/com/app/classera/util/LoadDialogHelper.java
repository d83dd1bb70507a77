package com.app.classera.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.app.classera.R;

/** One loading dialog for the whole app, so any instance can stop the one shown. */
public class LoadDialogHelper {

    private static ProgressDialog dialog;
    private final Context context;

    public LoadDialogHelper(Context context) {
        this.context = context;
    }

    public void loadDialog() {
        stopLoad();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.load_dialog_msg));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void stopLoad() {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception ignored) {
            // the dialog's window is already gone
        }
        dialog = null;
    }
}
