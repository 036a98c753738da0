package app.callbacks;

import com.google.gson.Gson;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.CreditSettingsModel;

import java.util.Objects;

public final class ImageCreditsListener implements Callback {
	public final Object owner;
	public final Object model;

	public ImageCreditsListener(Object owner, Object model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onResult(String creditSettings) {
		CreditManager creditManager = (CreditManager) owner;
		ImageGeneratorActivity activity = (ImageGeneratorActivity) model;
		creditManager.creditSettings = new Gson().fromJson(creditSettings, CreditSettingsModel.class);
		FirestoreManager.getInstance().fetchUserCreditsByEmail(creditManager.userEmail,
				new UserCreditsListener(creditManager, activity, 0));
	}



}
