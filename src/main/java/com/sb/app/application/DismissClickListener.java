/*
 * OK-button handler for AppRuntime's alert dialog; it dismisses and clears the dialog under the
 * same lock that showAlertDialog uses.
 */
package com.sb.app.application;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        synchronized (AppRuntime.dialogLock) {
            AppRuntime.alertDialog.dismiss();
            AppRuntime.alertDialog = null;
        }
    }
}
