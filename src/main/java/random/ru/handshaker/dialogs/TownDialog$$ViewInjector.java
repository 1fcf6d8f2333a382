/*
 * Binds TownDialog's list and text field to views found by id in a given source, and nulls them on
 * reset; the lookups throw if either id is missing from the content view.
 */
package random.ru.handshaker.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import random.ru.handshaker.R;

public class TownDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final random.ru.handshaker.dialogs.TownDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_edit, "field 'txt_edit'");
    target.txt_edit = (EditText) view;
  }

  public static void reset(random.ru.handshaker.dialogs.TownDialog target) {
    target.listView = null;
    target.txt_edit = null;
  }
}
