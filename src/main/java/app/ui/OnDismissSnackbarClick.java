/*
 * A click listener that dismisses the Snackbar it was given, whatever view it is attached to.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class OnDismissSnackbarClick implements View.OnClickListener {

    public final Snackbar snackbar;

    public OnDismissSnackbarClick(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        snackbar.dismiss();
    }
}
