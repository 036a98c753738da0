/*
 * When a result string arrives, sends ChatScreen a prompt with true as its second argument. The
 * prompt is the panel's query, then ". ", then the remote defaultAskGooglePrefix, then the result.
 * For example, the query "weather" and the result "sunny" give "weather. " + prefix + "sunny".
 */
package app.ui;

import app.chat.speech.ChatScreen;
import app.callbacks.Callback;
import app.prompt.RemoteScriptConfig;

public final class ShareResultHandler implements Callback {

    public final SearchCallback callback;

    public ShareResultHandler(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String result) {
        ChatScreen.instance.sendPrompt(
                callback.panel.queryText + ". " + RemoteScriptConfig.getInstance().defaultAskGooglePrefix + result,
                true
        );
    }
}
