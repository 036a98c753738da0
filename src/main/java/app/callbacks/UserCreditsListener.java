package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.UserCreditsModel;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class UserCreditsListener implements Callback, h5.w_2.a_2, uc.a_2, OnSuccessListener {

	public final int kind;
	public final Object owner;
	public final Object argument;

	public UserCreditsListener(Object owner, Object argument, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}

	@Override
    public void onResult(String userCredits) {
        CreditManager creditManager = (CreditManager) owner;
        ImageGeneratorActivity activityInner = (ImageGeneratorActivity) argument;
        creditManager.userCredits = new qb.h_2().b(userCredits, UserCreditsModel.class);
        if (creditManager.userCredits == null) {
            creditManager.createUserCredits();
            FirestoreManager.getInstance().saveUserCredits(creditManager.userCredits, new TaskCallback(creditManager));
        } else {
            if (creditManager.userCredits.subscriptionPlan.equals("free") && AppUtils.isPro(activityInner)) {
                creditManager.ensureCredits();
            } else if (!AppUtils.isPro(activityInner) && creditManager.userCredits.subscriptionPlan.equals("pro")) {
                creditManager.userCredits.subscriptionPlan = "free";
                creditManager.userCredits.startDate = null;
                creditManager.userCredits.endDate = null;
                creditManager.userCredits.totalCreditsThisMonth = 0;
                FirestoreManager.getInstance().saveUserCredits(creditManager.userCredits, new CreditSettingsListener(creditManager));
                return;
            }

            if (creditManager.userCredits.endDate != null &&
                    creditManager.userCredits.endDate.getTime() <= System.currentTimeMillis()) {
                creditManager.userCredits.totalCreditUsedThisMonth = 0;
                if (AppUtils.isPro(creditManager.activity))
                    creditManager.userCredits.totalCreditsThisMonth = creditManager.creditSettings.creditsPerMonth;

                FirestoreManager.getInstance().saveUserCredits(creditManager.userCredits, new CallbackDispatcher(creditManager, 0));
            }
            creditManager.showBuyDialogIfReady();
        }
    }

	@Override
	public Object a(Object o) {
		h5.w_2 sqlFun = (h5.w_2) owner;
		a5.r_2 transportContext = (a5.r_2) argument;
		SQLiteDatabase db = (SQLiteDatabase) o;
		List<h5.i_2> rows = sqlFun.r(db, transportContext, sqlFun.d.c());

		for (x4.d_2 priority : x4.d_2.values()) {
			if (priority != transportContext.d()) {
				int limitOffset = sqlFun.d.c() - rows.size();
				if (limitOffset <= 0) {
					break;
				}
				rows.addAll(sqlFun.r(db, transportContext.e(priority), limitOffset));
			}
		}

		Map<Long, Set<h5.w_2.b_2>> metadata = new HashMap<>();
		StringBuilder eventIds = new StringBuilder("event_id IN (");
		for (int i = 0; i < rows.size(); i++) {
			eventIds.append(rows.get(i).b());
			if (i < rows.size() - 1) {
				eventIds.append(',');
			}
		}
		eventIds.append(')');
		Cursor cursor = db.query(
				"event_metadata",
				new String[]{"event_id", "name", "value"},
				eventIds.toString(),
				null,
				null,
				null,
				null);
		h5.w_2.t(cursor, new CallbackDispatcher(metadata, 3));

		ListIterator<h5.i_2> listIterator = rows.listIterator();
		while (listIterator.hasNext()) {
			h5.i_2 row = listIterator.next();
			if (!metadata.containsKey(row.b())) {
				continue;
			}
			a5.n_2.a_2 builder = row.a().j();
			for (h5.w_2.b_2 m : metadata.get(row.b())) {
				builder.b(m.a, m.b);
			}
			listIterator.set(new h5.b_2(row.b(), row.c(), builder.c()));
		}
		return rows;
	}

	@Override
	public void onSuccess(Object msg) {
		ya.j0_2 displayCallbacksImpl = (ya.j0_2) owner;
		cb.i_2 inAppMessage = (cb.i_2) argument;
		ya.j0_2.b_2 transport = displayCallbacksImpl.a;
		byte[] messagePayloadEncoded =
				displayCallbacksImpl.b(inAppMessage, (String) msg, oa.i_2.IMPRESSION_EVENT_TYPE).h();
		((k4.s_2) transport).c(messagePayloadEncoded);
	}

	@Override
	public void run() {
		switch (kind) {
			case 2: {
				ya.q_2 triggerEventTaskParam = (ya.q_2) owner;
				cb.a_2 action = (cb.a_2) argument;
				ya.j0_2 impressionManager = triggerEventTaskParam.f;
				cb.i_2 message = triggerEventTaskParam.h;

				if (!message.b.c) {
					impressionManager.c.getId().g(
							new c4.h_2(impressionManager, message));

					impressionManager.d(message, "fiam_action", true);
				}

				for (ya.l_2.a_2 listener : (Collection<ya.l_2.a_2>) impressionManager.f.a.values()) {
					ya.l_2.f.execute(new ya.k_2(listener, message, action));
				}
				break;
			}
			default: {
				ya.x_2 periodicSenderParam = (ya.x_2) owner;
				zb.b_2 textAppTaskRepo = (zb.b_2) argument;
				periodicSenderParam.b = pc.h_2.h(textAppTaskRepo);
			}
		}
	}
}
