/*
 * Binds ProfileActivity's view fields to the views of a layout and later clears them again. inject
 * looks up each id through the ButterKnife finder and assigns the result, cast to the field's
 * declared type. reset sets the same 22 fields back to null. inject only works once the layout is
 * present in the source it searches. reset only drops the activity's references and leaves the
 * views themselves untouched.
 */
package random.ru.handshaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ProfileActivity$$ViewInjector {
  /**
   * Each lookup asks the finder to search source for one id. The quoted third argument names the
   * field in the error the finder raises when a required id is absent. Lookups run in order, so a
   * missing view stops binding at that field and leaves every later field unset. For
   * ButterKnife.inject(this) in ProfileActivity, the source is the activity itself.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mAvatarImage'");
    // The cast throws ClassCastException if the layout puts a widget of another type under this
    // id; the same holds for every cast below.
    target.mAvatarImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_likes, "field 'txt_total_likes'");
    target.txt_total_likes = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_groups, "field 'txt_total_groups'");
    target.txt_total_groups = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_friends, "field 'txt_total_friends'");
    target.txt_total_friends = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_coins, "field 'txt_total_coins'");
    target.txt_total_coins = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_country, "field 'txt_country'");
    target.txt_country = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_town, "field 'txt_town'");
    target.txt_town = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_sex, "field 'txt_sex'");
    target.txt_sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_status, "field 'txt_status'");
    target.txt_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_birthdate, "field 'txt_birthdate'");
    target.txt_birthdate = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_friends_minus, "field 'txt_total_friends_minus'");
    target.txt_total_friends_minus = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_total_group_minus, "field 'txt_total_group_minus'");
    target.txt_total_group_minus = (TextView) view;
    view = finder.findRequiredView(source, R.id.completeView, "field 'completeView'");
    // completeView and the four *OrdersView fields are typed as plain View, so they take whatever
    // widget the layout holds, with no cast.
    target.completeView = view;
    view = finder.findRequiredView(source, R.id.activeLikesItemsContainer, "field 'activeLikesItemsContainer'");
    // The containers have to be LinearLayout because ProfileActivity adds one row view per item to
    // them.
    target.activeLikesItemsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activeSubsItemsContainer, "field 'activeSubsItemsContainer'");
    target.activeSubsItemsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activeRepostsItemsContainer, "field 'activeRepostsItemsContainer'");
    target.activeRepostsItemsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activePhotosItemsContainer, "field 'activePhotosItemsContainer'");
    target.activePhotosItemsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activeLikesOrdersView, "field 'activeLikesOrdersView'");
    target.activeLikesOrdersView = view;
    view = finder.findRequiredView(source, R.id.activeSubsOrdersView, "field 'activeSubsOrdersView'");
    target.activeSubsOrdersView = view;
    view = finder.findRequiredView(source, R.id.activeRepostsOrdersView, "field 'activeRepostsOrdersView'");
    target.activeRepostsOrdersView = view;
    view = finder.findRequiredView(source, R.id.activePhotosOrdersView, "field 'activePhotosOrdersView'");
    target.activePhotosOrdersView = view;
  }

  /**
   * Clears exactly the fields inject sets, in the same order, so the activity no longer refers to
   * any bound view.
   */
  public static void reset(ProfileActivity target) {
    target.mAvatarImage = null;
    target.txt_name = null;
    target.txt_total_likes = null;
    target.txt_total_groups = null;
    target.txt_total_friends = null;
    target.txt_total_coins = null;
    target.txt_country = null;
    target.txt_town = null;
    target.txt_sex = null;
    target.txt_status = null;
    target.txt_birthdate = null;
    target.txt_total_friends_minus = null;
    target.txt_total_group_minus = null;
    target.completeView = null;
    target.activeLikesItemsContainer = null;
    target.activeSubsItemsContainer = null;
    target.activeRepostsItemsContainer = null;
    target.activePhotosItemsContainer = null;
    target.activeLikesOrdersView = null;
    target.activeSubsOrdersView = null;
    target.activeRepostsOrdersView = null;
    target.activePhotosOrdersView = null;
  }
}
