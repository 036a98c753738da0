/*
 * Builds prompt requests and runs each one on its own new thread, handing the raw reply to a
 * PromptResponseListener; image generation serializes a Prompt to JSON and routes the reply
 * through ImageCallback.
 */
package app.prompt;

import android.content.Context;

import com.dralador.basegpt.model.Prompt;
import com.google.firebase.auth.FirebaseAuth;

import app.callbacks.AppUtils;
import app.callbacks.KeyValueListener;
import app.callbacks.PromptResponseListener;

import json.JsonParser;

public final class PromptRequester {
    public static PromptRequester instance;

    public static PromptRequester getInstance() {
        if (instance == null) {
            instance = new PromptRequester();
        }
        return instance;
    }

    public final void sendRequest(String body,String path,int timeout,PromptResponseListener callback) {
        StringBuilder url = new StringBuilder();
        // Each call starts a separate thread, so callbacks run off the caller's thread; the
        // StringBuilder starts empty and is passed to RequestTask.
        new Thread(new RequestTask(path,timeout,body,url,callback)).start();
    }

    public final void generateImage(Context context,String text,String imagePrompt, String style, String quality, KeyValueListener callback) {
        Prompt prompt = new Prompt();
        prompt.deviceId = AppUtils.getDeviceId(context);
        prompt.text = text;
        prompt.imagePrompt = imagePrompt;
        // The device id fills both deviceId and token.
        prompt.token = AppUtils.getDeviceId(context);
        prompt.email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        // A missing preference entry yields an empty string rather than null.
        prompt.proUserToken = context.getSharedPreferences("purchase_token", 0).getString("purchase_token","");
        prompt.proUserId = context.getSharedPreferences("proUserId",0).getString("proUserId","");
        prompt.app = context.getPackageName();
        prompt.style = style;
        prompt.quality = quality;
        String body = new JsonParser().toJson(prompt);
        sendRequest(body,"cargpt/generateImage",60,new ImageCallback(callback,context));
    }
}
