/*
 * Holds the views of the chat screen in a process-wide singleton and connects them to their click
 * handlers. bind must run first: it looks up every view, creates the main-thread handler, starts
 * loading the Firestore "Feed" collection into the feed overlay and shows the main panel. The
 * other methods post small UI runnables to that handler, and the posting methods return silently
 * while mainPanel is null or GONE, so calls made before bind or while the panel is hidden are
 * dropped.
 */
package app.chat.speech;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.quatevik.StylePanel;
import app.callbacks.FirestoreManager;
import app.callbacks.HostContext;
import app.callbacks.CallbackDispatcher;
import app.ui.FadeOverlay;
import app.ui.FeedRenderer;

import com.dralador.talkgpt.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Objects;

public final class ChatUiController {

    /**
     * Created on the first getInstance call and kept for the life of the process, so it outlives
     * any one activity and is pointed at new views by each bind.
     */
    public static ChatUiController instance;
    public EditText inputText;
    public TextView titleText;
    public TextView contentView;
    public TextView speakAloudButton;
    public TextView stopSpeakButton;
    public TextView bigTitle;
    public TextView translateButton;
    public View mainPanel;
    public View footer;
    public ImageView dotsView;
    public ImageView micButton;
    /**
     * Cleared by showResult just before the result is posted.
     */
    public boolean pendingResult = false;
    public HostContext host;
    public AppCompatButton generateButton;
    public Handler handler;
    public String languageCode = "en";

    public static ChatUiController getInstance() {
        if (instance == null) {
            instance = new ChatUiController();
        }
        return instance;
    }


    /**
     * Any failure is swallowed, for example a null host or inputText before bind.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    host.activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }


    /**
     * Forwards text to the content through ShareRunnable on the main handler and to StylePanel,
     * but only when the panel exists and is not GONE.
     */
    public final void postText(String text) {
        if (mainPanel == null)
            return;

        if (mainPanel.getVisibility() == View.GONE)
            return;

        handler.post(new ShareRunnable(this, text, 0));
        StylePanel.getInstance().updateText(text);
    }

    /**
     * Must run before the other methods: it sets host, the views and handler that they read.
     */
    public final void bind(HostContext hostContext) {
        host = hostContext;

        inputText = (EditText) hostContext.findView(R.id.edtTextMain);
        titleText = (TextView) hostContext.findView(R.id.titleCustom);
        contentView = (TextView) hostContext.findView(R.id.contentCustom);

        mainPanel = hostContext.findView(R.id.layoutCustomMain);
        dotsView = (ImageView) hostContext.findView(R.id.imgDots);
        footer = hostContext.findView(R.id.lnrFooter);
        micButton = (ImageView) hostContext.findView(R.id.btnCustomMic);
        bigTitle = (TextView) hostContext.findView(R.id.titleBig);
        speakAloudButton = (TextView) hostContext.findView(R.id.btnSpeakAloudCustom);
        stopSpeakButton = (TextView) hostContext.findView(R.id.btnStopSpeakCustom);
        // The handler is bound to the main looper, so runnables posted by the methods below touch
        // views on the UI thread even when called from a worker thread.
        handler = new Handler(Looper.getMainLooper());

        translateButton = (TextView) hostContext.findView(R.id.btnTranslate1);

        ScrollView scrollView = (ScrollView) hostContext.findView(R.id.scrollCustom);
        // generateButton is taken from the activity directly rather than through
        // hostContext.findView.
        generateButton = (AppCompatButton) hostContext.activity.findViewById(R.id.btnGenerateImage);

        // The panel is made visible here, which lets the posting methods' GONE checks pass from
        // now on.
        mainPanel.setVisibility(View.VISIBLE);

        if (FadeOverlay.instance == null)
            FadeOverlay.instance = new FadeOverlay();

        FadeOverlay overlay = FadeOverlay.instance;
        Activity activity = hostContext.activity;

        Objects.requireNonNull(overlay);

        // Load the feed from Firestore
        FirestoreManager firestoreManager = FirestoreManager.getInstance();
        FeedRenderer feedRenderer = new FeedRenderer(activity);
        Objects.requireNonNull(firestoreManager);
        // The Feed collection is read asynchronously; its result goes to a CallbackDispatcher in
        // mode 1 that wraps the FeedRenderer.
        FirebaseFirestore.getInstance().collection("Feed").get().addOnCompleteListener(new CallbackDispatcher(feedRenderer, 1));

        View closeOverlayButton = activity.findViewById(R.id.closeFeed);

        // The overlay's container is set once per bind on the shared FadeOverlay instance.
        overlay.overlay =
                (ViewGroup) activity.findViewById(R.id.feed);

        closeOverlayButton.setOnClickListener(new EditClickListener(
                overlay,
                1));

        hostContext.findView(R.id.btnChatMode).setOnClickListener(new ChatModeClickListener(this, hostContext));
        hostContext.findView(R.id.btnSendText).setOnClickListener(new ViewClickListener(this, 0));

        inputText.setOnEditorActionListener(
                new SendOnEditorActionListener(this, hostContext));

        // The mic and stop buttons use shared listener instances that act on ChatScreen.instance,
        // not on this controller.
        micButton.setOnClickListener(MicClickListener.INSTANCE);

        speakAloudButton.setOnClickListener(new PlayClickListener(this, hostContext, 0));
        stopSpeakButton.setOnClickListener(StopSpeakClickListener.INSTANCE);

        translateButton.setOnClickListener(new TranslateAndShareClickListener(this, hostContext, 0));

        generateButton.setOnClickListener(new ProClickListener(this, 0));

        // The loading dots start hidden and are shown by showLoading.
        dotsView.setVisibility(View.GONE);
    }


    /**
     * Posts IndexSetupRunnable in mode 0, which makes generateButton visible.
     */
    public final void showGenerateButton() {
        if (mainPanel == null)
            return;

        if (mainPanel.getVisibility() == View.GONE)
            return;

        handler.post(new IndexSetupRunnable(this, 0));
    }


    /**
     * Posts CallableTaskRunnable in mode 0, which shows the loading GIF and clears the content.
     */
    public final void showLoading(final HostContext hostContext) {
        if (mainPanel == null)
            return;

        if (mainPanel.getVisibility() == View.GONE)
            return;

        handler.post(new CallableTaskRunnable(this, hostContext, 0));
    }


    /**
     * This method checks titleText rather than mainPanel for null; both are set in bind, so a null
     * titleText means bind has not run.
     */
    public final void showResult(final String title) {
        if (titleText == null)
            return;

        if (mainPanel.getVisibility() == View.GONE)
            return;

        pendingResult = false;

        handler.post(new ResultRunnable(this, title, 0));
    }

}
