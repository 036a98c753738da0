/*
 * Fills the lnrFeedItems container with posts parsed from a JSON array. Each FeedModel inflates
 * one feed_item view, whose title and description are set before it is appended, in array order.
 * Any exception is printed and swallowed, so the screen keeps whatever state it had reached.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.Callback;
import app.json.JsonParser;

import com.dralador.basegpt.model.FeedModel;
import com.dralador.talkgpt.R;

import java.util.Arrays;
import java.util.List;

public final class FeedRenderer implements Callback {

    public final Activity activity;

    public FeedRenderer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String json) {
        try {
            JsonParser parser = new JsonParser();
            // Parsing happens before the container is touched, so malformed JSON leaves the old
            // items in place.
            FeedModel[] posts = parser.parse(json, FeedModel[].class);
            List<FeedModel> feed = Arrays.asList(posts);

            LinearLayout container = activity.findViewById(R.id.lnrFeedItems);
            // Old items are removed before the new ones are built, so a later failure leaves the
            // list partly filled.
            container.removeAllViews();

            LayoutInflater inflater = activity.getLayoutInflater();

            for (FeedModel post : feed) {
                // Passing false for attachToRoot applies the container's layout params without
                // adding the view. The explicit addView below then adds it once.
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.feed_item, container, false);

                TextView title = itemView.findViewById(R.id.txtFeedTitle);
                TextView content = itemView.findViewById(R.id.txtFeedDescription);

                title.setText(post.title);
                content.setText(post.description);

                container.addView(itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
