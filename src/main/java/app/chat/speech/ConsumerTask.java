/*
 * Handles campaign responses and text results. accept either stores a response in the campaign
 * cache or collects the response's campaign ids and clears matching stored impressions. test
 * judges whether a cached response is still fresh, from its expiration or else from the cache
 * file's age. onResult routes text into the chat view or to spoken playback. Each method casts
 * target to the type its role needs, so the kind and object passed at construction must match.
 */
package app.chat.speech;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.callbacks.Callback;
import campaigns.CampaignCache;
import campaigns.ImpressionStore;
import campaigns.ImpressionSync;
import functions.Mapper;
import functions.Subscriber;
import logging.Logger;
import messages.CampaignEntry;
import observers.EmptyCompletionObserver;
import operators.FlatMapToCompletion;
import plugins.ErrorHooks;
import plugins.Exceptions;
import reactive.CompletionObserver;
import reactive.DeferredValue;
import responses.CampaignsResponse;
import support.Ordinals;
import tasks.ClearImpressionsMapper;

/**
 * One class serves three callback roles; kind picks the target type in accept and onResult, while
 * test always expects a CampaignCache.
 */
public final class ConsumerTask
implements Callback,
Mapper,
Subscriber {
    public final int kind;
    public final Object target;

    public ConsumerTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void accept(Object object) {
        switch (this.kind) {
            // Kind 0 keeps the response object as the cache's current value.
            case 0: {
                ((CampaignCache)this.target).cachedResponse = (CampaignsResponse)object;
                return;
            }
            default: {
                ImpressionSync sync = (ImpressionSync)this.target;
                CampaignsResponse response = (CampaignsResponse)object;
                ImpressionStore store = sync.impressionStore;
                Objects.requireNonNull(store);
                HashSet campaignIds = new HashSet();
                for (CampaignEntry entry : response.getCampaigns()) {
                    // Each entry adds one id: from the primary payload when its payload type
                    // matches ordinal 1, otherwise from the secondary payload. The set drops
                    // duplicate ids.
                    campaignIds.add(Ordinals.matches(entry.getPayloadType(), 1) ? entry.getPrimaryPayload().getCampaignId() : entry.getSecondaryPayload().getCampaignId());
                }
                Logger.debug(new StringBuilder("Potential impressions to clear: ").append(campaignIds.toString()).toString());
                // orElse supplies ImpressionStore.FALLBACK as the alternative source of
                // impressions.
                DeferredValue impressions = store.getAllImpressions().orElse(ImpressionStore.FALLBACK);
                ClearImpressionsMapper mapper = new ClearImpressionsMapper(store, campaignIds);
                CompletionObserver observer = new EmptyCompletionObserver();
                Objects.requireNonNull(observer, "s is null");
                // onSubscribe is called before subscribe, so the observer holds the inner observer
                // before any signal can reach it. A NullPointerException is rethrown as is. Any
                // other non-fatal throwable goes to the error hooks and then leaves wrapped as the
                // cause of a NullPointerException, which lets checked throwables escape accept.
                try {
                    // The inner observer maps the stored impressions to a completion that clears
                    // those in campaignIds, reporting to an observer that ignores the result.
                    FlatMapToCompletion.InnerObserver inner = new FlatMapToCompletion.InnerObserver<>(observer, mapper);
                    observer.onSubscribe(inner);
                    impressions.subscribe(inner);
                    return;
                } catch (NullPointerException exception) {
                    throw exception;
                } catch (Throwable throwable) {
                    Exceptions.throwIfFatal(throwable);
                    ErrorHooks.onError(throwable);
                    NullPointerException wrapper = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    wrapper.initCause(throwable);
                    throw wrapper;
                }
            }
        }
    }

    @Override
    public void onResult(String text) {
        switch (this.kind) {
            case 0: {
                // Kind 0 shows the text and sets pendingResult, which PlayClickListener reads to
                // switch playback to the translate language.
                ChatUiController chatUiController = (ChatUiController)this.target;
                chatUiController.contentView.setText(text);
                chatUiController.pendingResult = true;
                return;
            }
            default: {
                // Other kinds speak the text in the owning screen's speechLanguage.
                ChatScreen owner = ((SpeakAloudClickListener)this.target).owner;
                owner.speakAloud(text, owner.speechLanguage);
                return;
            }
        }
    }

    @Override
    public boolean test(Object object) {
        CampaignCache cache = (CampaignCache)this.target;
        CampaignsResponse response = (CampaignsResponse)object;
        Objects.requireNonNull(cache);
        // An expiration of 0 makes the cache file's age decide instead.
        long expiration = response.getExpiration();
        long now = cache.clock.now();
        File file = new File(cache.application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        boolean valid = false;
        // With an expiration set, the response is valid only while now is before it. For example,
        // with expiration 5000, now 4999 gives true and now 5000 gives false.
        if (expiration != 0L) {
            if (now < expiration) {
                valid = true;
            }
            return valid;
        }
        // A missing cache file counts as valid.
        if (!file.exists()) {
            return true;
        }
        // Without an expiration, the cache file stays valid for one day.
        long lastModified = file.lastModified();
        // For example, a file last modified at time t stays valid until t + 86,400,000 ms.
        long expiresAt = TimeUnit.DAYS.toMillis(1L) + lastModified;
        valid = now < expiresAt;
        return valid;
    }
}
