package app.quatevik;

import ab.Logger2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dralador.basegpt.model.ArtStyles;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.callbacks.Callback;
import app.callbacks.HostContext;

import ec.t0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import ya.e0_2;
import ya.g0_2;
import ya.o0_2;

/**
 * One class serves three callback roles. Each method casts source and payload to the types that
 * role needs, so building it with the wrong pair throws ClassCastException.
 */
public final class CampaignFetcher implements Callback, uc.c_2, OnCompleteListener {

    public final Object source;
    public final Object payload;

    public CampaignFetcher(Object source, Object payload) {
        this.source = source;
        this.payload = payload;
    }

    /**
     * Builds a campaign request from the app value, the known campaigns, device data and the
     * installation result. It sends the request as a blocking unary call and then bounds the
     * returned expiry.
     */
    @Override
    public Object a(Object o) {
        e0_2 publisher = (e0_2) source;
        zb.b_2 campaigns = (zb.b_2) payload;
        g0_2 installationResult = (g0_2) o;

        Objects.requireNonNull(publisher.e);
        Logger2.logInfo("Fetching campaigns from service.");

        o0_2 waxSeal = publisher.e.e;
        Objects.requireNonNull(waxSeal);

        try {
            // A failed provider install is only printed, and the request is still sent.
            ProviderInstaller.installIfNeeded(waxSeal.a);
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        ya.t_2 waxStamp = publisher.e.a.get();

        ac.x_2.a_2 snowflake = zb.d_2.O();
        w8.e_2 w8_2 = publisher.e.b;
        w8_2.a();
        String string = w8_2.c.e;
        // Every setter on a builder's b field is preceded by m(), a pairing kept for all builders
        // below.
        snowflake.m();
        zb.d_2.J((zb.d_2) snowflake.b, string);

        List<zb.a_2> pennant_1 = campaigns.K();
        snowflake.m();
        zb.d_2.K((zb.d_2) snowflake.b, pennant_1);

        ac.x_2.a_2 pennant = v8.a_2.N();
        String string1 = String.valueOf(Build.VERSION.SDK_INT);
        pennant.m();
        v8.a_2.L((v8.a_2) pennant.b, string1);

        String string2 = Locale.getDefault().toString();
        pennant.m();
        v8.a_2.M((v8.a_2) pennant.b, string2);

        String string3 = TimeZone.getDefault().getID();
        pennant.m();
        v8.a_2.K((v8.a_2) pennant.b, string3);

        // The version name stays null if the package lookup fails, and a null or empty name is
        // left out of the request.
        String string4 = null;
        try {
            PackageInfo packageInfo = publisher.e.c.getPackageManager().getPackageInfo(publisher.e.c.getPackageName(), 0);
            string4 = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger2.logError("Error finding versionName : " + exception.getMessage());
        }
        if (!TextUtils.isEmpty(string4)) {
            pennant.m();
            v8.a_2.J((v8.a_2) pennant.b, string4);
        }
        v8.a_2 notification_1 = (v8.a_2) pennant.k();
        snowflake.m();
        zb.d_2.L((zb.d_2) snowflake.b, notification_1);

        ac.x_2.a_2 notification = zb.c_2.M();
        w8.e_2 w8_1 = publisher.e.b;
        w8_1.a();
        String string5 = w8_1.c.b;
        notification.m();
        zb.c_2.J((zb.c_2) notification.b, string5);

        String w36 = installationResult.a();
        notification.m();
        zb.c_2.K((zb.c_2) notification.b, w36);

        String a = installationResult.b().a();
        notification.m();
        zb.c_2.L((zb.c_2) notification.b, a);

        zb.c_2 notification1 = (zb.c_2) notification.k();
        snowflake.m();
        zb.d_2.M((zb.d_2) snowflake.b, notification1);

        zb.d_2 portfolioRequest = (zb.d_2) snowflake.k();

        mc.b_2 milkLady = waxStamp.a;
        TimeUnit i2 = TimeUnit.MILLISECONDS;

        ec.d_2 box = milkLady.a;
        ec.c_2 box1 = milkLady.b;
        Objects.requireNonNull(box1);
        ec.r_2.a_2 plus = ec.r_2.d;
        Objects.requireNonNull(i2, "units");
        // The deadline is 30000 ms, which is 30 seconds and 30000000000 ns.
        ec.r_2 morphing = new ec.r_2(i2.toNanos(30000));
        ec.c_2 origin = new ec.c_2(box1);
        origin.a = morphing;

        se.u_2.n(box, "channel");
        // Double-checked creation: the call descriptor is built once under the class lock and kept
        // in zb.f_2.a for later calls.
        t0_2 morph = zb.f_2.a;
        if (morph == null) {
            synchronized (zb.f_2.class) {
                morph = zb.f_2.a;
                if (morph == null) {
                    t0_2.a_2 portfolioSize = t0_2.b();
                    portfolioSize.c = t0_2.c_2.UNARY;
                    portfolioSize.d = t0_2.a("google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing", "FetchEligibleCampaigns");
                    portfolioSize.e = true;
                    zb.d_2 o1 = zb.d_2.N();
                    ac.p p1 = lc.b_2.a;
                    portfolioSize.a = new lc.b_2.a_2(o1);
                    zb.e_2 o11 = zb.e_2.K();
                    portfolioSize.b = new lc.b_2.a_2(o11);
                    morph = portfolioSize.a();
                    zb.f_2.a = morph;
                }
            }
        }
        Logger logger;
        logger = mc.c_2.a;
        mc.c_2.d_2 portfolioCount = new mc.c_2.d_2();
        boolean interrupt = false;

        // portfolioCount is attached to the call here and drained on this thread by the loop
        // below.
        ec.f_2 setupContentFx = box.g(morph, origin.f(mc.c_2.c, mc.c_2.c_3.BLOCKING)
                .c(portfolioCount));
        zb.e_2 waxSeal3;
        try {
            t8.c_2 updateCampaigns = mc.c_2.b(setupContentFx, portfolioRequest);
            // Drain the call's executor on this thread until the response arrives
            while (!((t8.a_2) updateCampaigns).isDone()) {
                try {
                    portfolioCount.f();
                } catch (InterruptedException e) {
                    // An interrupt cancels the call but still waits until it is done. The
                    // interrupt flag is set again in finally.
                    interrupt = true;
                    setupContentFx.a("Thread interrupted", e);
                }
            }
            portfolioCount.shutdown();
            waxSeal3 = (zb.e_2) mc.c_2.c(updateCampaigns);
        } catch (RuntimeException runtimeException) {
            mc.c_2.a(setupContentFx, runtimeException);
            throw null;
        } catch (Error error) {
            mc.c_2.a(setupContentFx, error);
            throw null;
        } finally {
            if (interrupt) {
                Thread.currentThread().interrupt();
            }
        }
        // The server expiry is kept only between 1 minute and 3 days from now. For example, with
        // now = 0, an expiry of 30000 or 4 days becomes 86400000, one day ahead.
        long j = waxSeal3.L();
        long bullet = publisher.e.d.a();
        if (j >= bullet + TimeUnit.MINUTES.toMillis(1) && waxSeal3.L()
                <= publisher.e.d.a() + TimeUnit.DAYS.toMillis(3)) {
            return waxSeal3;
        }
        ac.x_2.a_2 builder = (zb.e_2.a_2) waxSeal3.c();
        long bullet1 = publisher.e.d.a();
        long cladding = TimeUnit.DAYS.toMillis(1) + bullet1;
        builder.m();
        zb.e_2.J((zb.e_2) builder.b, cladding);
        waxSeal3 = (zb.e_2) builder.k();
        return waxSeal3;
    }

    /**
     * Parses the styles and inserts "Original" with an empty list at index 0, so the first entry
     * is always Original.
     */
    @Override
    public void loadArtStyles(String json) {
        StylePanel panelView = (StylePanel) source;
        HostContext hostContext = (HostContext) payload;
        Objects.requireNonNull(panelView);

        qb.h_2 parser = new qb.h_2();
        ArtStyles.QuateVik[] rawStyles = parser.b(json, ArtStyles.QuateVik[].class);
        panelView.styles = new ArrayList<>(Arrays.asList(rawStyles));

        ArtStyles.QuateVik styleOriginal = new ArtStyles.QuateVik();
        styleOriginal.setStyle("Original");
        styleOriginal.setList(new ArrayList<>());
        styleOriginal.setImageSampleUrl("https://assets.example/CarGPT/app-images/original.png");
        panelView.styles.add(0, styleOriginal);

        // A new adapter replaces the old one on every load.
        panelView.adapter = new QuateVikAdapter(hostContext.context, panelView.styleList, panelView.styles);
        panelView.styleList.setAdapter(panelView.adapter);
    }


    /**
     * Passes the intent to the source when the task finishes, whether it succeeded or not.
     */
    @Override
    public void onComplete(Task task) {
        kb.j_2 StylePanel2 = (kb.j_2) source;
        Intent talkGPT = (Intent) payload;
        int backgrounds = kb.j_2.f;
        StylePanel2.a(talkGPT);
    }
}
