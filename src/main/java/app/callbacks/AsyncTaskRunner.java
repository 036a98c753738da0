package app.callbacks;

import android.os.AsyncTask;

import translate.Translator;

/**
 * Translates params[0] from the language params[1] ("auto" to detect it) to params[2] through the
 * translation service, and tells callback of the start, then the result or the error, then the
 * finish.
 */
public final class AsyncTaskRunner extends AsyncTask<String, Void, String> {
    public VoiceTextCallback callback;

    @Override
    protected final void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected final String doInBackground(String... params) {
        try {
            return Translator.translate(params[0], params[1], params[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        if (result != null) {
            callback.onResult(result);
        } else {
            callback.onError();
        }
        callback.onFinish();
    }

    /**
     * onPreExecute, postExecute and onCancelled are the names some listeners give to onStart,
     * onResult and onError.
     */
    public interface VoiceTextCallback {
        default void onStart() {
            onPreExecute();
        }

        default void onPreExecute() {
        }

        default void onResult(String text) {
            postExecute(text);
        }

        default void postExecute(String text) {
        }

        default void onError() {
            onCancelled();
        }

        default void onCancelled() {
        }

        default void onFinish() {
        }
    }
}
