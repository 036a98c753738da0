/*
 * Holds the views and query state of the search bar and wires up their listeners. Listener classes
 * read and write the public fields directly. queryText and translateEnabled change only when a
 * send click gets past the pro check.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.HostContext;
import app.listeners.ActionClickListener;
import com.dralador.talkgpt.R;

public final class SearchPanel {
    public View rootView;
    public EditText inputText;
    public TextView statusText;
    public ImageView sendButton, clearButton, searchButton;
    public LinearLayout layoutIdle, layoutActive, layoutBar;

    public String queryText;
    public boolean translateEnabled;

    public final void bindListeners(HostContext host) {
        // Only rootView is checked for null. The other view fields are used without checks, so
        // they must be set whenever it is.
        if (rootView == null) return;

        // Only a GONE root is revealed and animated. A root that is already visible, or INVISIBLE,
        // keeps its visibility and gets no animation.
        if (rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);

            Animation slideInAnimation = AnimationUtils.loadAnimation(
                    host.activity, R.anim.slide_from_top
            );
            rootView.startAnimation(slideInAnimation);
        }

        rootView.setOnClickListener(new OnStateOnClick(this, host));

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the soft keyboard and then calls
                // sendButton.performClick, so it takes the same pro check and query path as a tap.
                // Returning true consumes the action, and any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    try {
                        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        sendButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });

        sendButton.setOnClickListener(new OnSendClick(this, host));

        // setOnClickListener replaces any earlier listener, so calling bindListeners again does
        // not stack duplicate handlers.
        searchButton.setOnClickListener(new OnStateOffClick(this, host));

        clearButton.setOnClickListener(new ActionClickListener(this, 1));
    }
}
