/*
 * Dialog button handler that only dismisses the dialog; because it holds no state, one shared
 * instance can serve any dialog.
 */
package app.quatevik;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

	public static final DismissClickListener instance = new DismissClickListener();

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
