package app.callbacks;

import android.database.Cursor;
import android.util.Log;

import com.dralador.basegpt.model.CreditSettingsModel;
import com.dralador.basegpt.model.InappPackagesModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CreditSettingsListener implements Callback, h5.w_2.a_2, ka.t_2.a_2, uc.a_2, OnCompleteListener,
		v2.h_2, db.a_2.a_3 {
	public final Object target;

	public CreditSettingsListener(Object target) {
		this.target = target;
	}

	@Override
	public void onResult(String creditSettingsString) {
		CreditManager creditManager = (CreditManager) target;
		creditManager.showBuyDialogIfReady();
	}

	@Override
	public Object a(Object o) {
		h5.w_2 r = (h5.w_2) target;
		Cursor cursor = (Cursor) o;
		x4.b_2 logger = h5.w_2.f;
		while (cursor.moveToNext()) {
			int campaignId = cursor.getInt(0);
			String messageId = cursor.getString(1);
			r.a(campaignId, d5.c_2.a_2.MESSAGE_TOO_OLD, messageId);
		}
		return null;
	}

	@Override
	public void b(v2.e_2 billingResult, List querySkuDetails) {
		if (billingResult.a == 0) {
			HashMap skuDetailsMap = new HashMap<>();
			for (v2.g skuDetails : (List<v2.g>) querySkuDetails) {
				skuDetailsMap.put(skuDetails.c, skuDetails.a().a);
			}
			PackagesBillingListener listener = (PackagesBillingListener) target;
			for (InappPackagesModel model : (ArrayList<InappPackagesModel>) listener.packages) {
				if (skuDetailsMap.containsKey(model.sku)) {
					model.price = (String) skuDetailsMap.get(model.sku);
				}
			}
			ArrayList packages = CreditManager.getInstance().inappPackages = listener.packages;
			f4.b_2 adapter = listener.outer.adapter;
			adapter.a = packages;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void c(db.b_2 abt) {
		da.a_2 analyticsConnector = (da.a_2) target;
		synchronized (analyticsConnector) {
			d9.a_2 connector = (d9.a_2) abt.get();
			analyticsConnector.c = connector;
			if (connector != null) {
				connector.a();
			}
		}
	}

	@Override
	public void f(Task task) {
		Callback callback = (Callback) target;
		if (task.r()) {
			ca.q_2 querySnapshot = (ca.q_2) task.n();
			ArrayList<CreditSettingsModel> creditSettings = new ArrayList<>();
			Iterator documents = querySnapshot.iterator();
			if (documents.hasNext()) {
				creditSettings.add((CreditSettingsModel) ((ca.p) documents.next()).c(CreditSettingsModel.class));
				qb.h_2 jsonParser = new qb.h_2();
				callback.onResult(jsonParser.g(creditSettings.get(0)));
			}
		} else {
			Log.e("FirestoreManager", "Error getting documents.", task.m());
			callback.onResult(null);
		}
	}

	@Override
	public void run() {
		ya.q_2 triggerEventTaskParam = (ya.q_2) target;
		ya.j0_2 impressionManager = triggerEventTaskParam.f;
		cb.i_2 message = triggerEventTaskParam.h;

		if (!message.b.c) {
			impressionManager.c.getId().g(new UserCreditsListener(impressionManager, message, 4));

			boolean renderSuccess = false;

			switch (message.a) {
				case CARD:
					cb.f_2 card = (cb.f_2) message;
					boolean renderErrorPortrait =
							!impressionManager.c(card.f);

					boolean renderErrorLandscape =
							!impressionManager.c(card.g);

					renderSuccess = renderErrorPortrait && renderErrorLandscape;
					break;
				case MODAL:
					cb.j_2 modal = (cb.j_2) message;
					renderSuccess = !impressionManager.c(modal.f);
					break;
				case BANNER:
					cb.c_2 banner = (cb.c_2) message;
					renderSuccess = !impressionManager.c(banner.f);
					break;
				case IMAGE_ONLY:
					cb.h_2 imageOnly = (cb.h_2) message;
					renderSuccess = !impressionManager.c(imageOnly.d);
					break;
				default:
					ab.b0_2.h(
							"Unable to determine if impression should be counted as conversion.");
			}
			impressionManager.d(message, "fiam_impression", renderSuccess);
		}

		for (ya.l_2.f_2 listener : (Collection<ya.l_2.f_2>) impressionManager.f.d.values()) {
			ya.l_2.f.execute(
					new ka.o_2(listener, message, 1));
		}
	}
}
