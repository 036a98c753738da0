/*
 * Handles the result of a text-to-speech attempt; a failed attempt falls back to playing the text
 * through translate_tts audio URLs. On failure the text loses @words and asterisks, is split at
 * periods, grouped into chunks of at most 200 characters, and each chunk becomes a URL with the
 * target language. The chat is then reloaded, the first URL is played, and the full list goes to a
 * TtsRequestCallback. On success or error the chat is only reloaded.
 */
package app.chat.speech;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.callbacks.PlaybackManager;
import app.callbacks.TextToSpeechManager;

public final class TtsChunkListener implements TextToSpeechManager.SpeechCallback {
    public final ChatScreen owner;
    public final String language;
    public final String text;
    @Override
    public final void onResult(boolean success) {
        if (!success) {
            // For example, "Hi @bob. *Bye*" becomes "Hi  .  Bye " and splits into "Hi  " and "
            // Bye ". Trailing empty strings are dropped by split, so "..." gives no parts, while
            // "" gives one empty part.
            String[] parts = text.replaceAll("@\\w+", " ").replaceAll("\\*", " ").split("\\.");

            ArrayList<String> chunks = new ArrayList<>();

            String url = "";
            String chunk = "";

            // Group sentences into chunks of up to 200 characters; a longer sentence stays a chunk of its own
            for (int i = 0; i < parts.length; i++) {
                // Every part gets a period back, even a last part that had none.
                parts[i] = parts[i] + ".";

                if (parts[i].length() > 200) {
                    chunks.add(parts[i]);
                } else {
                    chunk = chunk + parts[i];

                    if (i == parts.length - 1) {
                        chunks.add(chunk);
                    } else if (chunk.length() + parts[i + 1].length() >= 200) {
                        chunks.add(chunk);
                        chunk = "";
                    }
                }
            }

            ArrayList<String> requests = new ArrayList<>();

            for (String part : chunks) {
                try {
                    url = "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob" +
                            "&q=" + URLEncoder.encode(part, "UTF-8") +
                            "&tl=" + language;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                requests.add(url);
            }

            // Text with no parts, such as "...", builds no requests, so nothing is played and the
            // chat is not reloaded on this path.
            if (requests.size() > 0) {
                owner.reloadChat();

                // Only the first URL is passed to play; the callback receives the whole list, that
                // URL included.
                PlaybackManager.getInstance().play(
                        requests.get(0),
                        new TtsRequestCallback(owner, requests)
                );
            }
        } else {
            owner.reloadChat();
        }
    }

    @Override
    public final void onError() {
        owner.reloadChat();
    }

    @Override
    public final void onStart() {
    
    }

    public TtsChunkListener(final ChatScreen owner, String language, String text) {
        super();
        this.owner = owner;
        this.language = language;
        this.text = text;
    }

}
