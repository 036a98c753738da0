package app.chat.speech;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;
import com.inmobi.media.cx;
import com.inmobi.media.y;

import java.util.Objects;

/**
 * target is a store for a, a ChatScreen for onResult and a cx for finish, depending on which
 * interface is called.
 */
public final class ResultCallbackAdapter implements Callback, h5.w_2.a_2, y {
    public final Object target;

    @Override
    public final Object a(Object obj) {
        h5.w_2 store = (h5.w_2) this.target;
        Cursor cursor = (Cursor) obj;
        x4.b_2 storeConstant = h5.w_2.f;
        Objects.requireNonNull(store);

        // Each row holds an id and a name that are reported as dropped
        while (cursor.moveToNext()) {
            // Columns are read by position, id first and name second. An empty cursor reports
            // nothing.
            int id = cursor.getInt(0);
            String string = cursor.getString(1);
            store.a(id, d5.c_2.a_2.MAX_RETRIES_REACHED, string);
        }

        return null;
    }

    @Override
    public final void onResult(String str) {
        ChatScreen chatScreen = (ChatScreen) this.target;

        chatScreen.translateAsync(str);
        // The UI update is posted to the main looper, so it runs on the main thread whatever
        // thread calls onResult.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(chatScreen, str, 0));
    }

    public ResultCallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public final void finish() {
        cx.a((cx) this.target);
    }
}
