/*
 * RecyclerView adapter whose mode picks both the data source and the item layout. Modes 1 and 3
 * show local image files from localPaths, modes 2 and 4 show remote GalleryModel entries from
 * models, and any other mode shows no items. Local items get delete and share buttons and a click
 * that does nothing. Remote items load thumbnails through loadThumbnail and open a full image on
 * click: mode 2 through a dialog built from the loaded bitmap, mode 4 through a dialog that
 * reloads the URL.
 */
package app.quatevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dralador.basegpt.model.GalleryModel;
import com.dralador.talkgpt.R;

import java.io.File;
import java.util.ArrayList;

import app.callbacks.AppUtils;

public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
	public Activity activity;
	/**
	 * Untyped list whose elements are always cast to String when read, so adding anything else
	 * fails at bind time.
	 */
	public ArrayList localPaths;
	public ArrayList<GalleryModel> models;
	public int mode = 0;

	public GalleryAdapter(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		localPaths = new ArrayList<>();
		models = new ArrayList<>();
	}

	/**
	 * Mode 2 uses the community layout, modes 3 and 4 use the text-to-image variants, and mode 1
	 * or any other value uses the plain gallery item.
	 */
	@Override
	public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// inflate the item Layout
		int layoutId = mode == 2 ? R.layout.gallery_community_item
				: mode == 3 ? (R.layout.gallery_text_to_image_item) : mode == 4 ? (R.layout.gallery_text_to_image_community_item) : R.layout.gallery_item;

		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		GalleryViewHolder vh = new GalleryViewHolder(view); // pass the view to View Holder
		return vh;
	}


	@Override
	public void onBindViewHolder(GalleryViewHolder holder, int position) {

		// -   get element from your dataset at this position
		// -   replace the contents of the view with that element
		if (mode == 1)
			holder.bindLocalImage((String) localPaths.get(position));
		else if (mode == 2) {
			GalleryModel model = models.get(position);
			ImageView imageView = holder.itemView.findViewById(R.id.imgItem);
			TextView txtImagePrompt = holder.itemView.findViewById(R.id.txtImagePrompt);
			// The bottom button bar exists only in some layouts, so it is hidden only when the
			// lookup finds it.
			if (holder.itemView.findViewById(R.id.lnrBottomButtons) != null) {
				holder.itemView.findViewById(R.id.lnrBottomButtons).setVisibility(View.GONE);
			}
			txtImagePrompt.setText(model.Caption);
			loadThumbnail(holder.outerAdapter(), model.url, imageView);
			// A mode 2 tap reuses the bitmap already decoded into this view instead of downloading
			// it again.
			holder.itemView.setOnClickListener(new LoadedImageClickListener(holder, imageView, model));
		} else if (mode == 3)
			holder.bindLocalImage((String) localPaths.get(position));
		else if (mode == 4) {
			GalleryModel model = models.get(position);
			ImageView imageView = holder.itemView.findViewById(R.id.imgItem);
			TextView txtImagePrompt = holder.itemView.findViewById(R.id.txtImagePrompt);
			if (holder.itemView.findViewById(R.id.lnrBottomButtons) != null) {
				holder.itemView.findViewById(R.id.lnrBottomButtons).setVisibility(View.GONE);
			}
			txtImagePrompt.setText(model.Caption);
			loadThumbnail(holder.outerAdapter(), model.url, imageView);
			holder.itemView.setOnClickListener(new FullImageClickListener(holder, model));
		}
	}


	// Return the size of your dataset (is method is invoked by the layout manager)
	@Override
	public int getItemCount() {
		// The count must come from the same list that onBindViewHolder reads for the mode, or
		// binding would index past its end.
		if (mode == 1)
			return localPaths.size();
		else if (mode == 2)
			return models.size();
		else if (mode == 3)
			return localPaths.size();
		else if (mode == 4)
			return models.size();
		else return 0;
	}

	/**
	 * Local items use the path's String hashCode (for example "a" gives 97), remote items use the
	 * model's Id, and other modes use 0.
	 */
	@Override
	public long getItemId(int position) {
		long itemId = 0;
		if (mode == 1) {
			itemId = ((String) localPaths.get(position)).hashCode();
		} else if (mode == 2) 
			itemId = models.get(position).Id;
		else if (mode == 3) {
			itemId = ((String) localPaths.get(position)).hashCode();
		} else if (mode == 4) 
			itemId = models.get(position).Id;
		else
			itemId = 0;

		return itemId;
	}

	public final class GalleryViewHolder extends RecyclerView.ViewHolder {
		public GalleryViewHolder(View itemView) {
			super(itemView);

		}

		/**
		 * The prompt is read from the value stored under the file name, which is the text after
		 * the last '/'. For example, "dir/cat.png" looks up "cat.png", with "" as the default.
		 * Tapping the item does nothing, and deleting asks for confirmation first.
		 */
		public final void bindLocalImage(final String path) {
			String prompt = AppUtils.getString(activity, path.substring(path.lastIndexOf('/') + 1), "");
			((TextView) itemView.findViewById(R.id.txtImagePrompt)).setText(prompt);
			ImageView imageView = itemView.findViewById(R.id.imgItem);
			File file = new File(path);
			Glide.with(activity).asBitmap().load(file).into(imageView);
			itemView.setOnClickListener(new NoOpClickListener());
			itemView.findViewById(R.id.deleteImage).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getString(R.string.delete_image));
					builder.setMessage(activity.getString(R.string.delete_image_message));
					// A confirmed delete goes through DeleteConfirmListener, which removes this
					// path from the adapter's localPaths and refreshes the list.
					builder.setPositiveButton("Yes", new DeleteConfirmListener(outerAdapter(), path));
					builder.setNegativeButton("No", DismissClickListener.instance);
					builder.show();
				}
			});
			itemView.findViewById(R.id.shareImage).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shares the bitmap currently shown in the item image view.
					// Nothing happens until the image has loaded as a bitmap.
					if (!(((ImageView) itemView.findViewById(R.id.imgItem)).getDrawable() instanceof BitmapDrawable)) return;
					BitmapDrawable drawable = (BitmapDrawable) ((ImageView) itemView.findViewById(R.id.imgItem)).getDrawable();
					AppUtils.shareImage(outerAdapter().activity, null, drawable.getBitmap());
				}
			});

		}

		/**
		 * Lets listener classes outside the adapter reach the enclosing instance and use its
		 * activity and lists.
		 */
		final GalleryAdapter outerAdapter() {
			return GalleryAdapter.this;
		}
	}

	/**
	 * Loads the url into the view through Glide tied to the adapter's activity, with
	 * R.drawable.thumb as placeholder.
	 */
	public static void loadThumbnail(GalleryAdapter adapter, String url, ImageView imageView) {
		// Binding the request to the activity lets Glide cancel it when that activity is
		// destroyed.
		RequestManager requestManager = Glide.with(adapter.activity);
		RequestBuilder<Drawable> request = requestManager.load(url)
				.placeholder(R.drawable.thumb);
		request.into(imageView);
	}
}
