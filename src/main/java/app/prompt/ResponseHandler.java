package app.prompt;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;

import com.dralador.basegpt.model.RemoteConfigModel;

import app.callbacks.Callback;

import constants.Constants;





import java.io.IOException;
import java.util.Objects;

import json.JsonParser;



import report.BinaryImage;
import report.TextEncoding;

import serialization.JsonTransform;

import stack.Frames;

// One class serving several callbacks; the id selects the cursor behaviour.
public final class ResponseHandler implements Callback, JsonTransform.ObjectParser {

    /**
     * Ids 0 and 2 to 5 all reach the default branch of apply and read column 0 as a long.
     */
    public static final ResponseHandler LONG_VALUE = new ResponseHandler(0);
    public static final ResponseHandler NON_EMPTY_CHECK = new ResponseHandler(1);
    public static final ResponseHandler STRATEGY_2 = new ResponseHandler(2);
    public static final ResponseHandler STRATEGY_3 = new ResponseHandler(3);
    public static final ResponseHandler STRATEGY_4 = new ResponseHandler(4);
    public static final ResponseHandler STRATEGY_5 = new ResponseHandler(5);
    public final int id;


    /**
     * Builds one binary image from a JSON object. Unknown keys are skipped, so extra fields do not
     * break parsing, and a missing key leaves its builder field unset.
     */
    @Override
    public final Object readFromJson(JsonReader reader) throws IOException {
        Frames frames = JsonTransform.frames;
        BinaryImage.Builder n = new BinaryImage.Builder();
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            Objects.requireNonNull(nextName);
            switch (nextName) {
                case "size":
                    n.size = reader.nextLong();
                    break;
                case "baseAddress":
                    n.baseAddress = reader.nextLong();
                    break;
                case "name":
                    String str = reader.nextString();
                    Objects.requireNonNull(str, "Null name");
                    n.name = str;
                    break;
                case "uuid":
                    // Flag 2 is Base64.NO_WRAP; the decoded bytes become text through
                    // TextEncoding's charset.
                    byte[] decode = Base64.decode(reader.nextString(), 2);
                    n.uuid = new String(decode, TextEncoding.CHARSET);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return n.build();
    }

    @Override
    public final void onResult(String result) {
        applyRemoteConfig(result);
    }

    public final void applyRemoteConfig(String result) {
        RemoteConfigModel config = new JsonParser().fromJson(result, RemoteConfigModel.class);
        RemoteScriptConfig instance = RemoteScriptConfig.instance;
        instance.maxDailyTextPrompt = config.maxDailyTextPrompt;
        instance.maxImagePrompt = config.maxImagePrompt;
        instance.maxDailyTextPromptPro = config.maxDailyTextPromptPro;
        instance.maxDailyImagePromptPro = config.maxDailyImagePromptPro;
    }


    public ResponseHandler(int id) {
        this.id = id;
    }
}
