/*
 * Opens GalleryActivity when tapped. The intent is built with the application context but started
 * from the image generator activity.
 */
package app.quatevik;

import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.images.GalleryActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;

public final class GalleryClickListener implements View.OnClickListener {
    public final ImageGeneratorActivity activity;

    public GalleryClickListener(ImageGeneratorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), GalleryActivity.class));
    }
}
