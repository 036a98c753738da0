/*
 * Lists art styles in a RecyclerView. Each row shows the style name and a Glide-loaded sample
 * image, and the selected style is highlighted. The selection is held in selectedStyle, which
 * StyleItemClickListener sets and GenerateClickListener and RandomStyleListener read. The
 * recyclerView reference lets the click listener clear highlights on rows currently shown.
 */
package app.quatevik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralador.basegpt.model.ArtStyles;
import com.dralador.talkgpt.R;

import java.util.List;

public final class QuateVikAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ArtStyles.QuateVik> styles;
    public ArtStyles.QuateVik selectedStyle;
    public RecyclerView recyclerView;

    public QuateVikAdapter(Context context, RecyclerView recyclerView, List<ArtStyles.QuateVik> styles) {
        this.context = context;
        this.styles = styles;
        this.recyclerView = recyclerView;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuateVikViewHolder vh = (QuateVikViewHolder) holder;
        // styles must be non-null, because both binding and getItemCount read it directly.
        ArtStyles.QuateVik style = this.styles.get(position);
        TextView txt = vh.itemView.findViewById(R.id.txvStyle);
        txt.setText(style.getStyle());
        // The highlight test below compares by reference, so only the exact selected instance is
        // highlighted.
        QuateVikAdapter owner = vh.getAdapter();
        // A recycled row takes the highlight of the style it now shows.
        vh.itemView.setBackgroundResource(style == owner.selectedStyle ? R.drawable.bg_selected : R.color.transparent);
        String url = style.getImageSampleUrl();
        ImageView img = vh.itemView.findViewById(R.id.imgStyle);
        Glide.with(owner.context).load(url).into(img);
        // A fresh listener is set on each bind so that a recycled row selects the style it now
        // shows.
        vh.itemView.setOnClickListener(new StyleItemClickListener(vh, style));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here because RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_style_item, parent, false);
        return new QuateVikViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.styles.size();
    }

    @Override
    public long getItemId(int index) {
        // Ids come from the style's hashCode, not its position, so an id follows its style when
        // the list order changes.
        return this.styles.get(index).hashCode();
    }

    // Viewholder for styles
    public final class QuateVikViewHolder extends RecyclerView.ViewHolder {

        public QuateVikViewHolder(View itemView) {
            super(itemView);
        }

        // The adapter that created this holder
        public final QuateVikAdapter getAdapter() {
            // Returns the enclosing adapter, which gives listeners access to the shared selection
            // and the RecyclerView.
            return QuateVikAdapter.this;
        }
    }
}
