/*
 * Binds the six TextView fields of CompleteProfileDialog to the views with matching ids in source,
 * and reset clears them again. Every lookup uses findRequiredView, so a layout that lacks any one
 * of these ids makes inject fail, with the quoted field description in the error. inject must run
 * after the dialog's content view is set, because the lookups go through source.
 */
package random.ru.handshaker.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import random.ru.handshaker.R;

public class CompleteProfileDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CompleteProfileDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_country_value, "field 'txt_country_value'");
        target.txt_country_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_town_value, "field 'txt_town_value'");
        target.txt_town_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_sex_value, "field 'txt_sex_value'");
        target.txt_sex_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_status_value, "field 'txt_status_value'");
        target.txt_status_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_birthday_value, "field 'txt_birthday_value'");
        target.txt_birthday_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_active_discount, "field 'txt_active_discount'");
        target.txt_active_discount = (TextView) view;
    }

    /**
     * Sets every bound field back to null so the dialog no longer holds its views; any later
     * setText on them would throw NullPointerException.
     */
    public static void reset(CompleteProfileDialog target) {
        target.txt_country_value = null;
        target.txt_town_value = null;
        target.txt_sex_value = null;
        target.txt_status_value = null;
        target.txt_birthday_value = null;
        target.txt_active_discount = null;
    }
}
