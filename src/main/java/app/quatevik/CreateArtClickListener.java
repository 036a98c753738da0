package app.quatevik;

import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.images.GalleryActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;

/**
 * Opens the image generator from the gallery and closes the gallery, as its empty state does.
 */
public final class CreateArtClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public CreateArtClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ImageGeneratorActivity.class));
        this.activity.finish();
    }
}
