/*
 * Reads the whole saved history, adds one entry and rewrites the full list as a single JSON string
 * under the 'history' key, so each save costs the size of the list.
 */
package app.chat.speech;

import android.app.Activity;

import com.dralador.basegpt.model.History;

import app.callbacks.AppUtils;
import json.JsonParser;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Appends a history entry for the last prompt and the given response, whatever the kind.
 */
public final class HistorySaveRunnable
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public HistorySaveRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        ChatScreen chatScreen = (ChatScreen)this.target;
        String response = (String)this.argument;
        // Fails early with a NullPointerException before any field of the screen is read.
        Objects.requireNonNull(chatScreen);
        History history = new History();
        history.prompt = chatScreen.lastSpeech;
        history.response = response;
        history.date = new Date().toString();
        Activity activity = chatScreen.activity;
        // The list is loaded fresh from storage on each run, so the new entry goes after every
        // entry already saved.
        List<History> list = AppUtils.getHistory(activity);
        list.add(history);
        AppUtils.saveString(activity, "history", new JsonParser().toJson(list));
    }
}
