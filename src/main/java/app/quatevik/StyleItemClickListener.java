/*
 * Selects the tapped style row. It clears the background of each row currently attached to the
 * RecyclerView, highlights the tapped view, and records the style in the adapter's selectedStyle.
 */
package app.quatevik;

import android.view.View;

import com.dralador.basegpt.model.ArtStyles;
import com.dralador.talkgpt.R;

public final class StyleItemClickListener implements View.OnClickListener {
    public final QuateVikAdapter.QuateVikViewHolder holder;
    public final ArtStyles.QuateVik style;

    public StyleItemClickListener(QuateVikAdapter.QuateVikViewHolder rowHolder, ArtStyles.QuateVik rowStyle) {
        holder = rowHolder;
        style = rowStyle;
    }

    @Override
    public final void onClick(View view) {
        QuateVikAdapter adapter = holder.getAdapter();
        if (adapter.recyclerView != null) {
            // Only attached children are cleared. Rows bound later take their highlight from the
            // selectedStyle check in onBindViewHolder.
            for (int i = 0; i < adapter.recyclerView.getChildCount(); i++) {
                View child = adapter.recyclerView.getChildAt(i);
                child.setBackgroundResource(R.color.transparent);
            }
        }
        view.setBackgroundResource(R.drawable.bg_selected);
        // This style is what GenerateClickListener and RandomStyleListener later read.
        holder.getAdapter().selectedStyle = style;
    }
}
