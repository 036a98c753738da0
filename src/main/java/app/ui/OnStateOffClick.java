/*
 * Returns a SearchPanel to its idle state. It shows layoutIdle, hides layoutActive and gives the
 * root view the circle background. OnStateOnClick does the opposite to the same two layouts, so
 * the pair must stay in step.
 */
package app.ui;

import android.view.View;

import app.callbacks.HostContext;
import app.compat.AppResources;
import com.dralador.talkgpt.R;

public final class OnStateOffClick implements View.OnClickListener {

    public final SearchPanel panel;
    public final HostContext host;

    public OnStateOffClick(SearchPanel panel, HostContext host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        panel.layoutIdle.setVisibility(View.VISIBLE);
        panel.layoutActive.setVisibility(View.GONE);

        panel.rootView.setBackground(AppResources.DrawableHelper.getDrawable(
                host.activity, R.drawable.circle)
        );
    }
}
