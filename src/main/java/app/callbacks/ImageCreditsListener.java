/*
 * Receives the credit settings JSON and stores it on the CreditManager, then starts the
 * user-credits lookup by email. Because of this chaining, the settings are in place before
 * UserCreditsListener reads them.
 */
package app.callbacks;

import com.google.gson.Gson;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.CreditSettingsModel;

import java.util.Objects;

public final class ImageCreditsListener implements Callback {
	public final Object owner;
	public final Object host;

	public ImageCreditsListener(Object owner, Object host) {
		this.owner = owner;
		this.host = host;
	}

	@Override
	public void onResult(String json) {
		CreditManager creditManager = (CreditManager) owner;
		ImageGeneratorActivity activity = (ImageGeneratorActivity) host;
		// Gson returns null for null input, so a missing or failed settings read leaves
		// creditSettings null.
		creditManager.creditSettings = new Gson().fromJson(json, CreditSettingsModel.class);
		FirestoreManager.getInstance().fetchUserCreditsByEmail(creditManager.userEmail,
				new UserCreditsListener(creditManager, activity, 0));
	}
}
