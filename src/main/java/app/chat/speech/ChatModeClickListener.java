/*
 * Handles the chat-mode button by finishing the current activity and opening AssistantActivity in
 * chat mode with an ad flag.
 */
package app.chat.speech;

import android.content.Intent;
import android.view.View;

import app.callbacks.HostContext;

public final class ChatModeClickListener implements View.OnClickListener {
    public final ChatUiController owner;
    public final HostContext host;

    public ChatModeClickListener(ChatUiController owner, HostContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        HostContext host = this.host;
        // finish() only schedules the close, so the code below still runs and starts the new
        // activity.
        host.activity.finish();
        try {
            @SuppressWarnings("rawtypes")
            Class assistantActivity = Class.forName(host.activity.getPackageName() + ".activities.AssistantActivity");
            Intent intent = new Intent(host.activity, assistantActivity);
            intent.putExtra("appMode", "chat");
            intent.putExtra("showAd", true);
            host.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
