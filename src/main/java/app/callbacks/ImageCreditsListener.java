package app.callbacks;

import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.CreditSettingsModel;

import java.util.Objects;

public final class ImageCreditsListener implements Callback, i5.b_2.a_2, uc.a_2, uc.c_2 {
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
		creditManager.creditSettings = new qb.h_2().b(creditSettings, CreditSettingsModel.class);
		FirestoreManager.getInstance().fetchUserCreditsByEmail(creditManager.userEmail,
				new UserCreditsListener(creditManager, activity, 0));
	}

	@Override
	public Object c() {
		g5.m_2 impressionStorageClient = (g5.m_2) owner;
		a5.r_2 transportContext = (a5.r_2) model;
		return impressionStorageClient.c.E0(transportContext);
	}

    @Override
    public final Object a(Object campaignProgressBuilder) {
        ya.t0_2 dataExistenceCheckerImpl = (ya.t0_2) owner;
        cb.n_2 message = (cb.n_2) model;
        ya.s0_2 campaignProgress = (ya.s0_2) campaignProgressBuilder;
        ac.x_2.a_2 builder = ya.s0_2.Q(campaignProgress);
        builder.m();
        ya.s0_2.K((ya.s0_2) builder.b);
        long impressions = campaignProgress.O();
        builder.m();
        ya.s0_2.J((ya.s0_2) builder.b, impressions + 1L);
        ya.s0_2 updatedProgress = (ya.s0_2) builder.k();

        ac.x_2.a_2 builder1 = ya.t0_2.M(dataExistenceCheckerImpl);
        String campaignId = message.b();
        Objects.requireNonNull(campaignId);
        builder1.m();
        ((ac.m0_2) ya.t0_2.J((ya.t0_2) builder1.b)).put(campaignId, updatedProgress);
        return (ya.t0_2) builder1.k();
    }

    @Override
    public void run() {
        ya.x_2 periodicSenderParam = (ya.x_2) owner;
        zb.b_2 textAppTaskRepo = (zb.b_2) model;
        periodicSenderParam.b = pc.h_2.h(textAppTaskRepo);
    }
}
