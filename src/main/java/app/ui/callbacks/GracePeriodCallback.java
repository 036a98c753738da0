/*
 * When the result string contains "true", shows a custom snackbar on the AssistantActivity held by
 * the given purchase listener and counts each showing in shared preferences. The count is read
 * from the preferences file named "totalShowSnackBar1" under the same key and written back through
 * AppUtils.saveInt. It is bumped before the finishing check, so a skipped show still counts toward
 * the limit. Any exception while building the snackbar is rethrown wrapped in a RuntimeException.
 */
package app.ui.callbacks;

import android.view.View;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.AssistantActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import app.callbacks.AppUtils;
import app.callbacks.Callback;
import app.ui.FixItClickListener;
import app.ui.OnDismissSnackbarClick;
import app.ui.SnackbarHelper;

public final class GracePeriodCallback implements Callback {
    public final AssistantPurchaseListener purchaseListener;

    public GracePeriodCallback(AssistantPurchaseListener assistantPurchaseListener) {
        this.purchaseListener = assistantPurchaseListener;
    }

    @Override
    public final void onResult(String str) {
        String str2 = str;
        // contains rather than equals, so any result with "true" anywhere in it triggers the
        // snackbar.
        if (str2.contains("true")) {
            if (SnackbarHelper.instance == null) {
                SnackbarHelper.instance = new SnackbarHelper();
            }
            SnackbarHelper snackbarHelper = SnackbarHelper.instance;
            AssistantActivity assistantActivity = this.purchaseListener.activity;
            Objects.requireNonNull(snackbarHelper);
            try {
                // The billing-issue snackbar is shown at most five times
                int shownCount = assistantActivity.getSharedPreferences("totalShowSnackBar1", 0).getInt("totalShowSnackBar1", 0);
                if (shownCount < 5) {
                    shownCount++;
                    AppUtils.saveInt(assistantActivity, "totalShowSnackBar1", shownCount);
                    if (!assistantActivity.isFinishing()) {
                        // Anchored on layoutCustomMain with empty text; its own view is made
                        // transparent and unpadded so that the inflated grace-period layout, added
                        // at index 0, supplies the whole look.
                        Snackbar snackbar = Snackbar.make(assistantActivity.findViewById(R.id.layoutCustomMain), "", Snackbar.LENGTH_INDEFINITE);
                        View view = assistantActivity.getLayoutInflater().inflate(R.layout.snackbar_grace_period, null);
                        snackbar.getView().setBackgroundColor(0);
                        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                        layout.setPadding(0, 0, 0, 0);
                        view.findViewById(R.id.close_snackbar).setOnClickListener(new OnDismissSnackbarClick(snackbar));
                        view.findViewById(R.id.fix_it_button).setOnClickListener(new FixItClickListener(snackbar, assistantActivity));
                        layout.addView(view, 0);
                        // The indefinite length passed to make is replaced here by 40000 ms, so
                        // the snackbar closes by itself after 40 seconds.
                        snackbar.setDuration(40000);
                        snackbar.show();
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
