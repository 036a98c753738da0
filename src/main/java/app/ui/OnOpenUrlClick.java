/*
 * On click, opens the stored URL with an ACTION_VIEW intent.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OnOpenUrlClick implements View.OnClickListener {

    public final String url;
    public final Context context;

    public OnOpenUrlClick(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The launch goes through the application context, which has no activity task.
        // FLAG_ACTIVITY_NEW_TASK is therefore needed, or startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
