/*
 * Binds EarnFragment's views: inject looks up the list, the empty view and the update button by id
 * in the source view and assigns them to the fragment's fields, and findRequiredView throws if any
 * of them is absent. reset sets the same three fields back to null.
 */
package random.ru.handshaker.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.quentindommerc.superlistview.SuperListview;

import random.ru.handshaker.R;

public class EarnFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final random.ru.handshaker.fragments.EarnFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (SuperListview) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.btn_update, "field 'btn_update'");
    target.btn_update = (Button) view;
  }

  public static void reset(random.ru.handshaker.fragments.EarnFragment target) {
    target.listView = null;
    target.emptyView = null;
    target.btn_update = null;
  }
}
