/*
 * Handles the style panel's upgrade button. When the app's package name contains the checked text,
 * it shows a notification and a status line, then tries to open a separate text-to-image app. It
 * tells the user, by speech and by text, either to open that app on the phone or to install it.
 * Otherwise it starts ProActivity.
 */
package app.quatevik;

import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.talkgpt.R;

import app.callbacks.AppUtils;
import app.callbacks.HostContext;

import app.chat.speech.ChatScreen;

public final class UpgradeClickListener implements View.OnClickListener {

	public final StylePanel panel;
	public final HostContext host;

	public UpgradeClickListener(StylePanel panel, HostContext host) {
		this.panel = panel;
		this.host = host;
	}

	@Override
	public void onClick(View v) {

		// We will open pro activity to make user upgrade, based on the app package name
		if (host.context.getPackageName().contains("cargpt")) {
			AppUtils.showNotification(host.context, host.context.getString(R.string.upgrade_to_pro), host.context.getString(R.string.upgrade_to_pro_message));
			panel.statusText.setVisibility(View.VISIBLE);

			// Speech goes through the static ChatScreen.instance in English, so that instance must
			// be set before this click.
			if (AppUtils.openTextToImageApp(host.context)) {
				ChatScreen.instance.speakAloud(host.context.getString(R.string.open_app_on_phone), "en");
				panel.statusText.setText(R.string.open_app_on_phone);
			} else {
				panel.statusText.setText(R.string.install_supergpt);
				ChatScreen.instance.speakAloud(host.context.getString(R.string.install_supergpt), "en");
			}
		} else
			host.context.startActivity(new Intent(host.context, ProActivity.class));
	}
}
