/*
 * Shows saved History entries in a RecyclerView, one row each, using the platform's two-line list
 * item: the prompt goes in the first line and the response in the second. Counting and binding
 * both read the list passed in, so later changes to that list appear once the adapter is notified.
 */
package app.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralador.basegpt.model.History;

import java.util.List;

/**
 * One row per saved exchange: the prompt above, the answer below.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    public final Activity activity;
    /**
     * Kept as given, not copied, and read on every count and bind, so it must not be null.
     */
    public final List<History> items;

    public HistoryAdapter(Activity activity, List<History> items) {
        this.activity = activity;
        this.items = items;
    }

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView promptText;
        public final TextView responseText;

        public HistoryViewHolder(View view) {
            super(view);
            // text1 and text2 are the two TextViews of simple_list_item_2, the layout that
            // onCreateViewHolder inflates.
            promptText = view.findViewById(android.R.id.text1);
            responseText = view.findViewById(android.R.id.text2);
        }
    }

    @Override
    public final HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public final void onBindViewHolder(HistoryViewHolder holder, int position) {
        History history = items.get(position);
        holder.promptText.setText(history.prompt);
        holder.responseText.setText(history.response);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
