/*
 * Handles the positive button of the delete dialog. It removes the image file if it exists, drops
 * its path from the adapter's local list and refreshes the whole list.
 */
package app.quatevik;

import android.content.DialogInterface;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	public final GalleryAdapter adapter;

	public final String path;

	public DeleteConfirmListener(GalleryAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		adapter.localPaths.remove(path);
		adapter.notifyDataSetChanged();
	}
}
