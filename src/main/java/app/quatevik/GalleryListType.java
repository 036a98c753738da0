package app.quatevik;

import com.dralador.basegpt.model.GalleryModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries ArrayList<GalleryModel> as the type Gson reads the gallery list into.
 */
public final class GalleryListType extends TypeToken<ArrayList<GalleryModel>> {
}
