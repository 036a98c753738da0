package app.quatevik;

import com.dralador.basegpt.model.GalleryModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries ArrayList<GalleryModel> as the type argument of s8.a_2.
 */
public final class GalleryListType extends TypeToken<ArrayList<GalleryModel>> {
}
