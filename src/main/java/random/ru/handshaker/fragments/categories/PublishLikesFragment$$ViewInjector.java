/*
 * Binds the fragment's view fields to the widgets of an inflated layout, and clears them again.
 * inject looks up each of twenty ids in the given source and stores the result in the matching
 * field. Where the field has the type Button, SeekBar, ImageView or TextView, the result is cast
 * to that type; otherwise it stays a plain View. reset sets each of those same fields back to
 * null. inject has to run after the layout exists, because every lookup is required.
 */
package random.ru.handshaker.fragments.categories;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import random.ru.handshaker.R;

public class PublishLikesFragment$$ViewInjector {
  /**
   * Each findRequiredView call throws an exception carrying the quoted field description when the
   * id is absent from source. A layout missing any of these ids therefore stops injection at that
   * id, and the fields assigned before it stay set. A widget of another type than its field makes
   * the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final random.ru.handshaker.fragments.categories.PublishLikesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'");
    target.btn_publish = (Button) view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_country, "field 'txt_country'");
    target.txt_country = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_town, "field 'txt_town'");
    target.txt_town = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_sex, "field 'txt_sex'");
    target.txt_sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_age, "field 'txt_age'");
    target.txt_age = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_status, "field 'txt_status'");
    target.txt_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_country, "field 'view_country'");
    target.view_country = view;
    view = finder.findRequiredView(source, R.id.view_town, "field 'view_town'");
    target.view_town = view;
    view = finder.findRequiredView(source, R.id.view_sex, "field 'view_sex'");
    target.view_sex = view;
    view = finder.findRequiredView(source, R.id.view_age, "field 'view_age'");
    target.view_age = view;
    view = finder.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.view_status = view;
    view = finder.findRequiredView(source, R.id.view_likes_count, "field 'view_likes_count'");
    target.view_likes_count = view;
    view = finder.findRequiredView(source, R.id.view_price, "field 'view_price'");
    target.view_price = view;
    view = finder.findRequiredView(source, R.id.txt_likes_count, "field 'txt_likes_count'");
    target.txt_likes_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_discount, "field 'view_discount'");
    target.view_discount = view;
    view = finder.findRequiredView(source, R.id.txt_discount, "field 'txt_discount'");
    target.txt_discount = (TextView) view;
  }

  /**
   * Nulls the same twenty fields that inject fills, so the fragment no longer holds the widgets.
   * Any use of them after this needs a new inject first.
   */
  public static void reset(random.ru.handshaker.fragments.categories.PublishLikesFragment target) {
    target.btn_publish = null;
    target.mSeekBar = null;
    target.img = null;
    target.txt_title = null;
    target.txt_country = null;
    target.txt_town = null;
    target.txt_sex = null;
    target.txt_age = null;
    target.txt_status = null;
    target.view_country = null;
    target.view_town = null;
    target.view_sex = null;
    target.view_age = null;
    target.view_status = null;
    target.view_likes_count = null;
    target.view_price = null;
    target.txt_likes_count = null;
    target.txt_price = null;
    target.view_discount = null;
    target.txt_discount = null;
  }
}
