/*
 * Lazily created singleton that wraps Firestore reads and writes for the app. Reads pass their
 * Task to listener objects, which turn the result into a JSON string or null and hand it to the
 * caller's Callback. Prompt and purchase writes report only through their own success and failure
 * listeners. saveUserCredits reports back through the callback in both cases: the saved model as
 * JSON on success, or null on failure.
 */
package app.callbacks;

import com.google.gson.Gson;
import android.content.Context;

import com.dralador.basegpt.model.Prompt;
import com.dralador.basegpt.model.Purchase;
import com.dralador.basegpt.model.RemoteConfigModel;
import com.dralador.basegpt.model.UserCreditsModel;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import app.voice.SaveFailureListener;
import app.voice.SaveSuccessListener;

import java.util.Date;

public final class FirestoreManager {

	public static FirestoreManager instance;

	/**
	 * The instance is created on the first call, and the same one is returned afterwards.
	 */
	public static FirestoreManager getInstance() {
		if (instance == null) {
			instance = new FirestoreManager();
		}
		return instance;
	}

	public void fetchArtStyles(final Callback callback) {
		FirebaseFirestore db = FirebaseFirestore.getInstance();
		db.collection("ArtStyles").get().addOnCompleteListener(new CallbackAdapter(callback, 1));
	}

	public void fetchCreditSettings(final Callback callback) {
		FirebaseFirestore db = FirebaseFirestore.getInstance();
		// CreditSettingsListener.onComplete delivers the first document as CreditSettingsModel
		// JSON, or null.
		db.collection("CreditSettings").get().addOnCompleteListener(new CreditSettingsListener(callback));
	}

	/**
	 * Builds default limits locally without calling Firestore; fields not set here keep
	 * RemoteConfigModel's own defaults.
	 */
	public String defaultRemoteConfigJson() {
		RemoteConfigModel remoteConfigModel = new RemoteConfigModel();
		remoteConfigModel.maxImagePrompt = 2;
		remoteConfigModel.maxDailyTextPrompt = 7;
		remoteConfigModel.maxDailyTextPromptPro = 50;
		remoteConfigModel.maxDailyImagePromptPro = 35;
		return new Gson().toJson(remoteConfigModel);
	}

	public void fetchUserCreditsByEmail(String email, final Callback callback) {
		// Matches on the userEmail field, while saveUserCredits stores each record under the email
		// as its document id.
		FirebaseFirestore.getInstance().collection("UserCredits").whereEqualTo("userEmail", email).get().addOnCompleteListener(new TaskResultHandler(callback));
	}

	public void fetchInappPackages(final Callback callback) {
		// Sorting on the id field keeps the packages in a stable order for display.
		FirebaseFirestore.getInstance().collection("InappPackages").orderBy("id").get().addOnCompleteListener(new TaskCallback(callback));
	}

	public void savePrompt(Context context, String userPrompt, String translatedPrompt, String language) {
		try {
			FirebaseFirestore db = FirebaseFirestore.getInstance();
			Prompt prompt = new Prompt();
			prompt.deviceId = AppUtils.getDeviceId(context);
			prompt.date = new Date();
			prompt.text = userPrompt;
			prompt.translatedText = translatedPrompt;
			prompt.language = language;
			// add() creates a new document with a generated id for every prompt, so each call
			// stores a separate record.
			db.collection("TalkGPTPrompts").add(prompt)
					.addOnSuccessListener(new PromptSaveSuccessListener())
					.addOnFailureListener(new SaveFailureListener());
		} catch (Exception e) {
			// Only exceptions thrown while building the request land here; an asynchronous write
			// failure goes to SaveFailureListener.
			e.printStackTrace();
		}
	}

	public void saveUserCredits(UserCreditsModel userCredits, Callback callback) {
		FirebaseFirestore db = FirebaseFirestore.getInstance();
		// Keyed by email, and set without merge, so each save replaces the whole earlier record
		// for that user.
		db.collection("UserCredits").document(userCredits.userEmail)
				.set(userCredits)
				.addOnSuccessListener(new WriteSuccessListener(callback, userCredits))
				.addOnFailureListener(new WriteFailureListener(callback));
	}

	public void savePurchase(Context context, String purchaseJson, String price) {
		try {
			FirebaseFirestore db = FirebaseFirestore.getInstance();
			// The purchase parsed from JSON then has its date, email, device id and price
			// overwritten with the values below.
			Purchase purchase = new Gson().fromJson(purchaseJson, Purchase.class);
			String deviceId = AppUtils.getDeviceId(context);
			purchase.purchaseDate = new Date();
			purchase.userEmail = AppUtils.getUserEmail(context);
			purchase.userId = deviceId;
			purchase.price = price;
			String collection;
			if (context.getPackageName().contains("texttoimage"))
				collection = "TextToImageSubs";
			else
				collection = "GptSubs";
			// Keyed by device id and merged, so a later purchase on the same device updates one
			// document and keeps fields not set here.
			db.collection(collection).document(deviceId)
					.set(purchase, SetOptions.merge())
					.addOnSuccessListener(new SaveSuccessListener())
					.addOnFailureListener(new SaveFailureListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
