package app.callbacks;

import android.content.Context;

import com.dralador.basegpt.model.Prompt;
import com.dralador.basegpt.model.Purchase;
import com.dralador.basegpt.model.RemoteConfigModel;
import com.dralador.basegpt.model.UserCreditsModel;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class FirestoreManager {

	public static FirestoreManager instance;

	public static FirestoreManager getInstance() {
		if (instance == null) {
			instance = new FirestoreManager();
		}
		return instance;
	}

	public void fetchArtStyles(final Callback callback) {
		FirebaseFirestore db = FirebaseFirestore.b();
		db.a("ArtStyles").a().c(new CallbackAdapter(callback, 1));
	}

	public void fetchCreditSettings(final Callback callback) {
		FirebaseFirestore db = FirebaseFirestore.b();
		db.a("CreditSettings").a().c(new CreditSettingsListener(callback));
	}

	public String defaultRemoteConfigJson() {
		RemoteConfigModel remoteConfigModel = new RemoteConfigModel();
		remoteConfigModel.maxImagePrompt = 2;
		remoteConfigModel.maxDailyTextPrompt = 7;
		remoteConfigModel.maxDailyTextPromptPro = 50;
		remoteConfigModel.maxDailyImagePromptPro = 35;
		return new qb.h_2().g(remoteConfigModel);
	}

	public void fetchUserCreditsByEmail(String email, final Callback callback) {
		com.google.firebase.firestore.f_2 collectionReference = FirebaseFirestore.b().a("UserCredits");
		ca.g emailField = ca.g.a("userEmail");
		ea.n_2 parsedFilter = collectionReference.c(new com.google.firebase.firestore.b_2.a_2(emailField, email));
		ea.m_2 fieldFilter = (ea.m_2) parsedFilter;
		if (!Collections.singletonList(fieldFilter).isEmpty()) {
			// Validate the new filter against the query's existing filters before adding it
			ea.e0_2 coreQuery = collectionReference.a;
			for (ea.m_2 filter : Collections.singletonList(fieldFilter)) {
				ea.m_2.a_2 operator = filter.a;
				if (filter.g()) {
					ha.r_2 inequalityField = coreQuery.g();
					ha.r_2 filterField = filter.c;
					if (inequalityField != null && !inequalityField.equals(filterField)) {
						throw new IllegalArgumentException(String.format("All where filters with an inequality (notEqualTo, notIn, lessThan, lessThanOrEqualTo, greaterThan, or greaterThanOrEqualTo) must be on the same field. But you have filters on '%s' and '%s'",
								inequalityField.c(), filterField.c()));
					}
					ha.r_2 firstOrderByField = coreQuery.d();
					if (firstOrderByField != null) {
						collectionReference.f(firstOrderByField, filterField);
					}
				}
				List<ea.n_2> existingFilters = coreQuery.d;
				ea.m_2.a_2 notEqual = ea.m_2.a_2.NOT_EQUAL;
				ea.m_2.a_2 inOperator = ea.m_2.a_2.IN;
				ea.m_2.a_2 arrayContains = ea.m_2.a_2.ARRAY_CONTAINS;
				ea.m_2.a_2 arrayContainsAny = ea.m_2.a_2.ARRAY_CONTAINS_ANY;
				ea.m_2.a_2 notIn = ea.m_2.a_2.NOT_IN;
				// Operators that cannot be combined with the new filter's operator
				List<ea.m_2.a_2> conflictingOperators;
				int ordinal = operator.ordinal();
				if (ordinal != 3) {
					switch (ordinal) {
						case 6:
							conflictingOperators = Arrays.asList(arrayContains, arrayContainsAny, notIn);
							break;
						case 7:
							conflictingOperators = Arrays.asList(arrayContains, arrayContainsAny, inOperator, notIn);
							break;
						case 8:
							conflictingOperators = Arrays.asList(arrayContainsAny, inOperator, notIn);
							break;
						case 9:
							conflictingOperators = Arrays.asList(arrayContains, arrayContainsAny, inOperator, notIn, notEqual);
							break;
						default:
							conflictingOperators = new ArrayList<>();
							break;
					}
				} else {
					conflictingOperators = Arrays.asList(notEqual, notIn);
				}
				ea.m_2.a_2 conflictingOperator = null;
				search:
				for (ea.n_2 existingFilter : existingFilters) {
					Iterator<ea.m_2> fieldFilters = existingFilter.d().iterator();
					while (fieldFilters.hasNext()) {
						ea.m_2 existingFieldFilter = fieldFilters.next();
						if (conflictingOperators.contains(existingFieldFilter.a)) {
							conflictingOperator = existingFieldFilter.a;
							break search;
						}
					}
				}
				if (conflictingOperator != null) {
					if (conflictingOperator == operator) {
						throw new IllegalArgumentException(android.support.v4.media.session.b_2.c(
								android.support.v4.media.b_2.d("Invalid Query. You cannot use more than one '"),
								operator.a, "' filter."));
					}
					throw new IllegalArgumentException(android.support.v4.media.session.b_2.c(
							android.support.v4.media.b_2.d("Invalid Query. You cannot use '")
									.append(operator.a).append("' filters with '"),
							conflictingOperator.a, "' filters."));
				}
				coreQuery = coreQuery.c(filter);
			}
			collectionReference = new com.google.firebase.firestore.f_2(collectionReference.a.c(parsedFilter), collectionReference.b);
		}
		collectionReference.a().c(new TaskResultHandler(callback));
	}

	public void fetchInappPackages(final Callback callback) {
		com.google.firebase.firestore.f_2 collectionReference = FirebaseFirestore.b().a("InappPackages");
		ha.r_2 idField = ca.g.a("id").a;
		ea.e0_2 coreQuery = collectionReference.a;
		if (coreQuery.i != null) {
			throw new IllegalArgumentException("Invalid query. You must not call Query.startAt() or Query.startAfter() before calling Query.orderBy().");
		}
		if (coreQuery.j != null) {
			throw new IllegalArgumentException("Invalid query. You must not call Query.endAt() or Query.endBefore() before calling Query.orderBy().");
		}
		ha.r_2 inequalityField = coreQuery.g();
		if (collectionReference.a.d() == null && inequalityField != null) {
			collectionReference.f(idField, inequalityField);
		}
		ea.e0_2 currentQuery = collectionReference.a;
		ea.d0_2 orderBy = new ea.d0_2(1, idField);
		v2.z_2.x(!currentQuery.h(), "No ordering is allowed for document query");
		if (currentQuery.a.isEmpty()) {
			ha.e_2 firstInequalityField = currentQuery.g();
			if (firstInequalityField != null && !firstInequalityField.equals(idField)) {
				v2.z_2.v("First orderBy must match inequality field");
				throw null;
			}
		}
		List existingOrderBys = currentQuery.a;
		ArrayList orderBys = new ArrayList<>(existingOrderBys);
		orderBys.add(orderBy);
		ea.e0_2 orderedQuery = new ea.e0_2(currentQuery.e, currentQuery.f, currentQuery.d, orderBys,
				currentQuery.g_3, currentQuery.h, currentQuery.i, currentQuery.j);
		FirebaseFirestore db = collectionReference.b;
		new com.google.firebase.firestore.f_2(orderedQuery, db).a().c(new TaskCallback(callback));
	}

	public void savePrompt(Context context, String userPrompt, String enhancedPrompt, String language) {
		try {
			FirebaseFirestore db = FirebaseFirestore.b();
			Prompt propmtdata = new Prompt();
			propmtdata.deviceId = AppUtils.getDeviceId(context);
			propmtdata.date = new Date();
			propmtdata.text = userPrompt;
			propmtdata.translatedText = enhancedPrompt;
			propmtdata.language = language;
			db.a("TalkGPTPrompts").g(propmtdata)
					.g(new PromptSaveSuccessListener())
					.e(new PromptSaveFailureListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveUserCredits(UserCreditsModel userCredits, Callback callback) {
		FirebaseFirestore db = FirebaseFirestore.b();
		db.a("UserCredits").h(userCredits.userEmail)
				.a(userCredits)
				.g(new WriteSuccessListener(callback, userCredits))
				.e(new WriteFailureListener(callback));
	}

	public void savePurchase(Context context, String purchaseJson, String price) {
		try {
			FirebaseFirestore db = FirebaseFirestore.b();
			Purchase purchase = new qb.h_2().b(purchaseJson, Purchase.class);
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
			db.a(collection).h(deviceId)
					.b(purchase, ca.s_2.d)
					.g(new PurchaseSaveSuccessListener())
					.e(new PurchaseSaveFailureListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
