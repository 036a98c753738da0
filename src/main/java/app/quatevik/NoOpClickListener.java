/*
 * Ignores clicks; it is bound to local gallery items so recycled views lose any earlier listener.
 */
package app.quatevik;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Do nothing
	}
}
