/*
 * Serves as one of two callbacks, depending on what it is built with. As a Callback, it parses a
 * JSON array of art styles, puts a fixed Original entry first and installs a new adapter on the
 * style panel's list. As a task OnCompleteListener, it tells an EnhancedIntentService to finish
 * handling an intent. The two roles share only the source and payload fields, which each method
 * casts to its own types.
 */
package app.quatevik;

import com.google.gson.Gson;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dralador.basegpt.model.ArtStyles;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.EnhancedIntentService;

import app.callbacks.Callback;
import app.callbacks.HostContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * One class serves two callback roles. Each method casts source and payload to the types that
 * role needs, so building it with the wrong pair throws ClassCastException.
 */
public final class ArtStylesCallback implements Callback, OnCompleteListener {

    public final Object source;
    public final Object payload;

    public ArtStylesCallback(Object source, Object payload) {
        this.source = source;
        this.payload = payload;
    }

    @Override
    public void onResult(String json) {
        loadArtStyles(json);
    }

    public void loadArtStyles(String json) {
        StylePanel panelView = (StylePanel) source;
        HostContext hostContext = (HostContext) payload;

        Gson parser = new Gson();
        // For null or empty JSON, Gson yields null, and Arrays.asList then throws a
        // NullPointerException.
        ArtStyles.QuateVik[] rawStyles = parser.fromJson(json, ArtStyles.QuateVik[].class);
        panelView.styles = new ArrayList<>(Arrays.asList(rawStyles));

        // Index 0 always holds a built-in Original style with an empty list, so the parsed styles
        // start at index 1.
        ArtStyles.QuateVik styleOriginal = new ArtStyles.QuateVik();
        styleOriginal.setStyle("Original");
        styleOriginal.setList(new ArrayList<>());
        styleOriginal.setImageSampleUrl("https://assets.example/CarGPT/app-images/original.png");
        panelView.styles.add(0, styleOriginal);

        panelView.adapter = new QuateVikAdapter(hostContext.context, panelView.styleList, panelView.styles);
        panelView.styleList.setAdapter(panelView.adapter);
    }

    /**
     * The task's result is never inspected, so the intent is finished whether the task succeeded
     * or failed.
     */
    @Override
    public void onComplete(Task task) {
        EnhancedIntentService service = (EnhancedIntentService) source;
        Intent intent = (Intent) payload;
        service.finishTask(intent);
    }
}
