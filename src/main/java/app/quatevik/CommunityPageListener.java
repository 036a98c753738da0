/*
 * Takes a prompt response, either result text or an exception, and posts both in a
 * UiResultRunnable onto the gallery activity's UI thread, so the handling runs on the main thread.
 */
package app.quatevik;

import app.callbacks.PromptResponseListener;
import app.chat.speech.UiResultRunnable;

import com.dralador.basegpt.images.GalleryActivity;

public final class CommunityPageListener implements PromptResponseListener {
	public final GalleryActivity activity;

	public CommunityPageListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result, Exception e) {
		onPageResponse(result, e);
	}

	public void onPageResponse(String result, Exception e) {
		activity.runOnUiThread(new UiResultRunnable(this, e, result));
	}
}
