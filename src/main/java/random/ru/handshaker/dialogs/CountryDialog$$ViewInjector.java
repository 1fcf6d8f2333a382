/*
 * Binds CountryDialog's listView to the required view with id listView in source; reset sets it
 * back to null.
 */
package random.ru.handshaker.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import random.ru.handshaker.R;

public class CountryDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CountryDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) view;
    }

    public static void reset(CountryDialog target) {
        target.listView = null;
    }
}
