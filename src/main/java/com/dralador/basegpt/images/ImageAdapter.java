/*
 * Backs the generator's result list, where each row shows one image loaded from a URL with its
 * prompt, plus save, share and full-view actions. imageUrls and prompts are parallel lists, so
 * index i of one belongs with index i of the other, and the row count follows imageUrls. Binding
 * loads each image with Glide through an ImageLoadListener. When the callback field is set, the
 * next load to finish runs the generator's post-generation steps.
 */
package com.dralador.basegpt.images;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.dralador.talkgpt.R;

import app.quatevik.NoOpClickListener;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter {
   public Activity activity;
   public ImageAdapter.ImageAdapterCallback callback;
   /**
    * Callers keep this in step with prompts; its entries are read as String.
    */
   public ArrayList imageUrls;
   public ArrayList prompts;

   public interface ImageAdapterCallback {
   }

   public final class ImageViewHolder extends RecyclerView.ViewHolder {
      // adapter that created this holder
      public final ImageAdapter owner = ImageAdapter.this;

      public ImageViewHolder(View view) {
         super(view);
      }
   }
   
   public ImageAdapter(Activity activity) {
      this.activity = activity;
      activity.getSystemService("layout_inflater");
      this.imageUrls = new ArrayList();
      this.prompts = new ArrayList();
   }

   @Override
   public final int getItemCount() {
      return this.imageUrls.size();
   }

   @Override
   public final long getItemId(int position) {
      // The id is the URL's hash, so two rows with the same URL share an id.
      return (long)((String)this.imageUrls.get(position)).hashCode();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ImageAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ImageAdapter.ImageViewHolder viewHolder = (ImageAdapter.ImageViewHolder) holder;
      String imageUrl = (String) imageUrls.get(position);
      // Precondition: prompts holds at least position + 1 entries, or this get throws
      // IndexOutOfBoundsException.
      String prompt = (String) prompts.get(position);

      ((TextView)viewHolder.itemView.findViewById(R.id.txtImagePrompt)).setText(prompt);
      ImageView imageItem = viewHolder.itemView.findViewById(R.id.imgItem);
      ImageAdapter owner = viewHolder.owner;
      // Each listener shares the holder's owning adapter, so whichever bound row finishes loading
      // first consumes the adapter's callback.
      Glide.with(owner.activity).load(imageUrl).listener(new ImageLoadListener(owner)).into(imageItem);
      viewHolder.itemView.setOnClickListener(new NoOpClickListener());
      viewHolder.itemView.findViewById(R.id.saveImage).setOnClickListener(new SaveImageListener(viewHolder, imageUrl, position));
      viewHolder.itemView.findViewById(R.id.shareImage).setOnClickListener(new ShareImageListener(viewHolder));
      imageItem.setOnClickListener(new ImageClickListener(viewHolder, imageItem, prompt));
   }

}
