/*
 * Binds SelectAgeDialog's six widget fields to views found by id in a given source, and clears
 * them again. inject must run after the dialog's content view is set, because the lookups search
 * that view tree.
 */
package random.ru.handshaker.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import random.ru.handshaker.R;

public class SelectAgeDialog$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * an id is absent, so either every field is set or the call throws.
   */
  public static void inject(ButterKnife.Finder finder, final random.ru.handshaker.dialogs.SelectAgeDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider_from, "field 'slider_from'");
    target.slider_from = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.slider_to, "field 'slider_to'");
    target.slider_to = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.txt_to, "field 'txt_to'");
    target.txt_to = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_from, "field 'txt_from'");
    target.txt_from = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear'");
    target.btn_clear = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = (Button) view;
  }

  public static void reset(random.ru.handshaker.dialogs.SelectAgeDialog target) {
    target.slider_from = null;
    target.slider_to = null;
    target.txt_to = null;
    target.txt_from = null;
    target.btn_clear = null;
    target.btn_ok = null;
  }
}
