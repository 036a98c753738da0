/*
 * Adapter for a spinner of languages: each row is inflated from spinner_item, and its title shows
 * the display language of the locale at that position.
 */
package app.voice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralador.talkgpt.R;

import java.util.List;
import java.util.Locale;

public final class LanguageAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public Activity activity;
    public List<Locale> locales;

    public LanguageAdapter(Activity activity, List<Locale> locales) {
        inflater = LayoutInflater.from(activity);
        this.locales = locales;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count is the size of the locale list passed in, so that list must not be null.
        return locales.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; the locale for a position is reachable only through the
        // locales field.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; with a null parent, the
        // layout's root parameters are not applied.
        View view = inflater.inflate(R.layout.spinner_item, null, false);
        TextView title = view.findViewById(R.id.title);
        title.setText(locales.get(position).getDisplayLanguage());
        return view;
    }
}
