/*
 * Click listener that cancels the dialog it was built with each time the view it is attached to is
 * clicked.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public DialogCancelListener (Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
