package app.callbacks;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.w0_2;
import androidx.fragment.app.x0_2;

import com.dralador.basegpt.model.FeedModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import actions.CancelAction;
import async.TaskSubscriber;
import campaigns.CacheCallback;
import campaigns.CacheClearer;
import campaigns.CampaignCache;
import campaigns.CampaignStreamManager;
import campaigns.DeviceState;
import campaigns.ImpressionDisplay;
import campaigns.ImpressionFallback;
import campaigns.TriggerFilter;
import connectors.EventConnector;
import deferred.DeferredValue;
import deferred.ProviderResult;
import documents.DocumentResults;
import documents.StoredDocument;
import fetch.CampaignFetcher;
import fn.FunctionUtils;
import functions.Transformer;
import fusion.StreamConvertible;
import inapp.Logger2;
import json.JsonConverter;
import loaders.CacheLoader;
import operators.CallableSource;
import operators.ErrorResume;
import operators.FilterSource;
import operators.FlatMapSource;
import operators.FunctionCallable;
import operators.ObserveOnSource;
import operators.PeekSource;
import operators.StreamAdapter;
import operators.SwitchIfEmptySource;
import operators.ZipSource;
import protos.CampaignsResponse;
import protos.ImpressionList;
import storage.SqlEventStore;
import streams.BaseSource;
import streams.Source;
import streams.Stream;
import streams.TaskScheduler;
import tracking.AnalyticsRecorder;
import transport.TransportEncoding;
import ui.AddImageChatBotFragment;
import ui.CacheOperation;
import ui.ErrorRunnable;
import ui.ResultRunnable;
import ui.UsageTracker;

/**
 * One class serves several callback interfaces. kind selects the branch in process(), and each
 * interface method casts target to the type it expects. An instance must therefore only be
 * registered where target matches that type, or the cast throws.
 */
public final class CallbackDispatcher implements
        Callback,
        OnCompleteListener,KeyValueListener,SqlEventStore.CursorFunction,DeferredValue.ProviderCallback,Transformer
{
    public final Object target;
    public final int kind;


    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public Object process(Object input) {
        // Only kind 3 groups cursor rows. Every other kind, including unknown ones, is treated as
        // the campaign stream and casts target and input accordingly.
        switch (kind) {
            case 3:
                return process3((Map<Long, Set<SqlEventStore.Metadata>>) target, (Cursor) input);
            default:
                return process0((CampaignStreamManager) target, (String) input);
        }
    }

    /**
     * Reads column 0 as the id and columns 1 and 2 as the Metadata pair. Rows sharing an id are
     * added to one set, which is created on first sight. result is filled in place and null is
     * returned. An empty cursor leaves result unchanged.
     */
    private static Void process3(Map<Long, Set<SqlEventStore.Metadata>> result, Cursor cursor) {
        TransportEncoding encoding = SqlEventStore.DEFAULT_ENCODING;
        while(cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set<SqlEventStore.Metadata> relations = result.get(id);
            if (relations == null) {
                relations = new HashSet<>();
                result.put(id, relations);
            }
            relations.add(new SqlEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    private static Stream process0(CampaignStreamManager provider, String arg) {
        CampaignCache gateway = provider.cacheClient;
        Objects.requireNonNull(gateway);
        CacheLoader maybeTimer = new CacheLoader(gateway, 1);
        CallableSource transformedMaybeTimer = new CallableSource<>(maybeTimer);
        Source iterableStream = gateway.storage.read(CampaignsResponse.parser());
        CacheOperation sniffToken = new CacheOperation(gateway, 0);
        PeekSource sniffedToken = new PeekSource<>(iterableStream, sniffToken, FunctionUtils.NO_OP);
        // The cache result is used first. The stored CampaignsResponse read is the alternative
        // when the cache yields nothing.
        SwitchIfEmptySource cleared = new SwitchIfEmptySource<>(transformedMaybeTimer, sniffedToken);
        CacheOperation set = new CacheOperation(gateway, 3);
        FilterSource keySet = new FilterSource<>(cleared, set);
        CacheCallback keyTransform = new CacheCallback(gateway, 0);
        PeekSource transformedKeys = new PeekSource<>(keySet, FunctionUtils.NO_OP, keyTransform);
        PeekSource iterableKeys = new PeekSource<>(transformedKeys, w0_2.a, FunctionUtils.NO_OP);
        PeekSource filteredKeys = new PeekSource<>(iterableKeys, FunctionUtils.NO_OP, x0_2.a);
        // Errors in the cache chain are routed to ErrorResume instead of ending the whole campaign
        // stream.
        Source rawEventNames = filteredKeys.onErrorResume(ErrorResume.INSTANCE);
        TriggerFilter rawEventNameToTriggeredInAppCampaigns = new TriggerFilter(provider);
        CacheClearer campaignCacheClearer = new CacheClearer(provider);
        CancelAction cancelAction = new CancelAction(provider, arg);
        ImpressionDisplay displayImpressions = new ImpressionDisplay(provider, arg, campaignCacheClearer, cancelAction);
        // Stored impressions fall back to an empty default ImpressionList both when nothing is
        // loaded and when loading fails. Later steps therefore always receive a list.
        Source loadedCampaigns =
                new PeekSource<>(provider.impressionStore.loadAll(), FunctionUtils.NO_OP, ImpressionFallback.INSTANCE)
                        .orElse(ImpressionList.defaultInstance()).onErrorResume(Source.just(ImpressionList.defaultInstance()));
        Task<String> fid = provider.installations.getId();
        TaskSubscriber fidSource = new TaskSubscriber(fid, 3);
        FunctionCallable fidValue = new FunctionCallable<>(fidSource);
        Task installationTokenTask = provider.installations.getToken();
        TaskSubscriber token = new TaskSubscriber(installationTokenTask, 3);
        FunctionCallable installationTokenValue = new FunctionCallable<>(token);
        FunctionUtils.PairCombiner identity = new FunctionUtils.PairCombiner<>();
        BaseSource[] sources = new BaseSource[] {fidValue, installationTokenValue};
        // The installation id and token are zipped into one pair, so the fetch waits for both
        // tasks. Results are observed on the io scheduler.
        ZipSource combinedInstallationIds = new ZipSource<>(sources, identity);
        TaskScheduler scheduler = provider.schedulers.io;
        Objects.requireNonNull(scheduler, "scheduler is null");
        ObserveOnSource scheduled = new ObserveOnSource<>(combinedInstallationIds, scheduler);
        CampaignFetcher appAttributes = new CampaignFetcher(provider, scheduled);
        DeviceState defaultFirebaseRemoteConfigFetchThrottle = provider.deviceState;
        // A fresh install forces a remote fetch only when arg is "ON_FOREGROUND". Otherwise only
        // test devices force one. Example: freshInstall=true, testDevice=true and any other arg
        // takes the cache path.
        boolean shouldFetchRemotely =  defaultFirebaseRemoteConfigFetchThrottle.freshInstall ? arg.equals("ON_FOREGROUND") :
                defaultFirebaseRemoteConfigFetchThrottle.testDevice;
        if (shouldFetchRemotely) {
            Logger2.info(
                    String.format(
                            "Forcing fetch from service rather than cache. Test Device: %s |"
                                    + " App Fresh Install: %s",
                            provider.deviceState.testDevice,
                            provider.deviceState.freshInstall));
            // The forced path never consults the cached campaigns. It always fetches, then
            // displays.
            FlatMapSource remoteAppData = new FlatMapSource<>(loadedCampaigns, appAttributes);
            FlatMapSource remoteDisplayCampaigns = new FlatMapSource<>(remoteAppData, displayImpressions);
            return ((Object) remoteDisplayCampaigns instanceof StreamConvertible)
                    ? ((StreamConvertible) (Object) remoteDisplayCampaigns).toStream()
                    : new StreamAdapter<>(remoteDisplayCampaigns);
        } else {
            Logger2.debug("Attempting to fetch campaigns using cache");
            FlatMapSource remoteAppData = new FlatMapSource<>(loadedCampaigns, appAttributes);
            // In the cache path, the fetched campaigns pass through the trigger filter. They are
            // used only if the cached stream is empty.
            PeekSource cachedFetchOrRemoteFetch = new PeekSource<>(remoteAppData, rawEventNameToTriggeredInAppCampaigns, FunctionUtils.NO_OP);
            SwitchIfEmptySource cachedCampaigns = new SwitchIfEmptySource<>(rawEventNames, cachedFetchOrRemoteFetch);
            FlatMapSource displayCampaigns = new FlatMapSource<>(cachedCampaigns, displayImpressions);
            // A source that can produce a Stream itself is converted directly. Any other source is
            // wrapped in a StreamAdapter.
            return ((Object) displayCampaigns instanceof StreamConvertible)
                    ? ((StreamConvertible) (Object) displayCampaigns).toStream()
                    : new StreamAdapter<>(displayCampaigns);
        }
    }

    @Override
    public void accept(String message,String url) {
        AddImageChatBotFragment mPsInstance=(AddImageChatBotFragment) target;
        // A null, empty or literal "error" message counts as failure. The UI work is posted to the
        // main looper in both branches.
        if( message==null || message.equals("") || message.equals("error")) {
            Handler errorHandler = new Handler(Looper.getMainLooper());
            errorHandler.post(new ErrorRunnable(mPsInstance, 0));
        } else {
            // Increments the stored imageCount by one, starting from 0 when unset, before the
            // result is shown.
            AppUtils.saveInt(mPsInstance.hostActivity, "imageCount", AppUtils.getInt2(mPsInstance.hostActivity, "imageCount", 0) + 1);
            Handler mainHandler = new Handler(Looper.getMainLooper()); //Creating an object of `Handler` and use `getMainLooper` method of `Looper` object and pass into `Handler` constructor.
            mainHandler.post(new ResultRunnable(mPsInstance, message, url, 0));
            mPsInstance.isLoading = false;
            UsageTracker.getInstance().recordUse();
        }
    }

    @Override
    public void onResult(String result) {
        CreditManager creditManager = (CreditManager) target;
        creditManager.update();
    }

    /**
     * Each document maps to a FeedModel and the list is sent as JSON. No documents gives an empty
     * JSON list. A failed task sends null, so the callback must accept null.
     */
    @Override
    public void onComplete(Task task) {
        Callback callback = (Callback) target;
        if (task.isSuccessful()) {
            List<FeedModel> feeds = new ArrayList<>();
            for (StoredDocument document : (DocumentResults)task.getResult()) {
                FeedModel feed = document.toObject(FeedModel.class);
                feeds.add(feed);
            }
            callback.onResult(new JsonConverter().toJson(feeds));
        } else {
            Log.e("FirestoreManager", "Error getting documents.", task.getException());
            callback.onResult(null);
        }
    }

    @Override
    public void onProviderReady(ProviderResult result) {
        AnalyticsRecorder analytics = (AnalyticsRecorder) target;
        // Setting the connector, flushing pending events and subscribing happen under the
        // recorder's lock. Code locking the same object sees them as one step. Pending events are
        // flushed before the listener is subscribed.
        synchronized (analytics) {
            analytics.connector = (EventConnector) result.get();
            analytics.flushPending();
            analytics.connector.subscribe(analytics.listener);
        }
    }

}
