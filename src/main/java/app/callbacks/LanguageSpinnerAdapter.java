/*
 * Spinner adapter that shows each Locale in the list as one row holding its display-language name.
 * The row count follows the list size. getItem returns null and getItemId returns 0 for every
 * position, so callers must look up the selection by position in locales.
 */
package app.callbacks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralador.talkgpt.R;

import java.util.List;
import java.util.Locale;

public final class LanguageSpinnerAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public List<Locale> locales;
    public Activity activity;

    public LanguageSpinnerAdapter(Activity activity, List<Locale> data) {
        inflater = LayoutInflater.from(activity);
        locales = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return locales.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View row = inflater.inflate(R.layout.spinner_item, null, false);

        TextView title = row.findViewById(R.id.title);
        Locale locale = locales.get(position);

        // getDisplayLanguage names the language in the device's default locale, so Locale "fr"
        // shows as "French" on an English device.
        title.setText(locale.getDisplayLanguage());
        return row;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
