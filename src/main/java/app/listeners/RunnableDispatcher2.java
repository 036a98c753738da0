package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ac.n1_2;
import app.chat.speech.TranslateAndShareClickListener;
import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;
import com.inmobi.ads.R;

import ea.c0_2;
import ec.c1_2;
import g9.x_2;
import g9.y;
import qb.h_2;
import v2.z_2;

/**
 * One Runnable for several posted tasks. kind decides how both target and extra are cast.
 */
public final class RunnableDispatcher2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public RunnableDispatcher2(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Reached from ActivityCallbacks through runOnUiThread, so the views are changed
                // on the UI thread.
                ShareActivity activity = (ShareActivity) target;
                String response = (String) extra;

                try {
                    h_2 parser = new h_2();
                    Article article = parser.b(response, Article.class);
                    TextView titleTextView = (TextView) activity.findViewById(R.id.title);
                    String title = article.title;
                    String wordCount = article.content;
                    // Splits on runs of whitespace, so "a  b" gives 2. Leading whitespace adds an
                    // empty first token, and empty content counts as 1.
                    int numWords = wordCount.split("\\s+").length;
                    String msg = " (" + numWords + " words)";
                    titleTextView.setText(title + msg);
                    TextView contentTextView = (TextView) activity.findViewById(com.dralador.talkgpt.R.id.content);
                    String pageTitle = article.content;
                    contentTextView.setText(pageTitle);
                    View loader = activity.findViewById(com.dralador.talkgpt.R.id.lnrLoader);
                    loader.setVisibility(View.GONE);
                    View summarizeBtn = activity.findViewById(com.dralador.talkgpt.R.id.btn_summarize);
                    summarizeBtn.setVisibility(View.VISIBLE);
                    View btn = activity.findViewById(com.dralador.talkgpt.R.id.btn_summarize);
                    btn.setOnClickListener(new TranslateAndShareClickListener(activity, article, 1));
                    RelativeLayout rltMain = (RelativeLayout) activity.findViewById(com.dralador.talkgpt.R.id.rltMain);
                    // -1 is MATCH_PARENT, so the main layout fills its parent once the web view is
                    // hidden.
                    rltMain.getLayoutParams().height = -1;
                    rltMain.getLayoutParams().width = -1;
                    activity.webView.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    activity.showErrorPage();
                }
                break;
            case 1:
                y provider = (y) target;
                db.b_2 result = (db.b_2) extra;
                // Only the first delivery passes. After it, b holds the result and any later call
                // throws.
                if (provider.b != x_2.a) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                db.a_2.a_3 callback;
                // The callback is taken and cleared under the lock, then called outside it, so it
                // never runs while holding the provider's monitor.
                synchronized (provider) {
                    callback = provider.a;
                    provider.a = null;
                    provider.b = result;
                }
                callback.c(result);
                break;
            case 2:
                ka.a_2.c_2 observer = (ka.a_2.c_2) target;
                c1_2 status = (c1_2) extra;
                // The two branches differ only in the level argument and in whether status appears
                // in the message.
                if (status.f()) {
                    n1_2.b(1, observer.this$0.getClass().getSimpleName(), "(%x) Stream closed.",
                            System.identityHashCode(observer.this$0));
                } else {
                    n1_2.b(2, observer.this$0.getClass().getSimpleName(), "(%x) Stream closed with status: %s.",
                            System.identityHashCode(observer.this$0), status);
                }
                ka.a_2 stream = observer.this$0;
                z_2.x(stream.d(), "Can't handle server close on non-started stream!");
                stream.a(ka.y.Error, status);
                break;
            default:
                ka.x_2 store = (ka.x_2) target;
                ka.f_2.a_2 reachability = (ka.f_2.a_2) extra;
                // No restart when reachability already matches the state (REACHABLE with ONLINE,
                // UNREACHABLE with OFFLINE), or when f is false.
                if ((!reachability.equals(ka.f_2.a_2.REACHABLE) || !store.e.a.equals(c0_2.ONLINE))
                        && (!reachability.equals(ka.f_2.a_2.UNREACHABLE) || !store.e.a.equals(c0_2.OFFLINE))
                        && store.f) {
                    n1_2.b(1, "RemoteStore", "Restarting streams for network reachability change.");
                    store.e();
                }
                break;
        }
    }
}
