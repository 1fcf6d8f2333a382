/*
 * Shows a dialog with a user's country, town, sex, relationship status and birthday, marks each
 * missing value in red, and states whether a discount is active. All the work happens in the
 * constructor. It inflates the layout and sets it as content, binds the views through ButterKnife,
 * and then fills each field. showSex and showStatus turn integer codes into labels. The discount
 * shows as active only when all five values are present.
 */
package random.ru.handshaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import random.ru.handshaker.R;

public class CompleteProfileDialog extends Dialog {
    private Context mContext = null;
    private Dialog mThisDialog = null;
    @InjectView(R.id.txt_country_value) TextView txt_country_value;
    @InjectView(R.id.txt_town_value) TextView txt_town_value;
    @InjectView(R.id.txt_sex_value) TextView txt_sex_value;
    @InjectView(R.id.txt_status_value) TextView txt_status_value;
    @InjectView(R.id.txt_birthday_value) TextView txt_birthday_value;
    @InjectView(R.id.txt_active_discount) TextView txt_active_discount;

    public CompleteProfileDialog(Context context,String country,String town,int sex, int status,String bithdate){
        super(context);
        mContext = context;
        mThisDialog = this;
        View view = View.inflate(mContext,R.layout.complete_profile_layout,null);
        this.setContentView(view);
        this.setTitle("Заполни профиль");
        // This must follow setContentView, because the views are found in the dialog's content;
        // called earlier, the required lookups would fail.
        ButterKnife.inject(this);
        //Заполняем информацию
        if(country != null && !country.equals("")){
            // A null or empty country keeps the layout's default text and only turns it red; town
            // and birthday below follow the same rule.
            txt_country_value.setText(country);
            txt_country_value.setTextColor(mContext.getResources().getColor(android.R.color.black));
        } else {
            txt_country_value.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if(town != null && !town.equals("")){
            txt_town_value.setText(town);
            txt_town_value.setTextColor(mContext.getResources().getColor(android.R.color.black));
        } else {
            txt_town_value.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if(bithdate != null && !bithdate.equals("")){
            txt_birthday_value.setText(bithdate);
            txt_birthday_value.setTextColor(mContext.getResources().getColor(android.R.color.black));

        } else {
            txt_birthday_value.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // For sex and status, 0 means unset, and each helper turns its field red in that case.
        showSex(sex);
        showStatus(status);
        //Теперь в зависимости от наличия информации ставим активное ли скидка
        if(sex == 0 || status==0 || country == null || country.equals("") || town == null || town.equals("") || bithdate == null || bithdate.equals("")){
            txt_active_discount.setText("Нет");
            txt_active_discount.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            txt_active_discount.setText("Да");
            txt_active_discount.setTextColor(mContext.getResources().getColor(R.color.green));
        }
    }

    private void showSex(int sex){
        // Black is set first so that only code 0 ends up red; a code outside 0 to 2 keeps the
        // layout's default text in black.
        txt_sex_value.setTextColor(mContext.getResources().getColor(android.R.color.black));
        switch (sex){
            case 0:
                txt_sex_value.setText("Не заполнено");
                txt_sex_value.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 1:
                txt_sex_value.setText("Женский");
                break;
            case 2:
                txt_sex_value.setText("Мужской");
                break;
        }
    }

    private void showStatus(int relation){
        // Codes 1 to 7 each set a relationship label. Code 0 turns the field red, and any other
        // code leaves the layout text unchanged in black.
        txt_status_value.setTextColor(mContext.getResources().getColor(android.R.color.black));
        switch(relation){
            case 0:
                txt_status_value.setText("Не заполнено");
                txt_status_value.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 1:
                txt_status_value.setText("Не женат/не замужем");
                break;
            case 2:
                txt_status_value.setText("Есть друг/есть подруга");
                break;
            case 3:
                txt_status_value.setText("Помолвлен/помолвлена");
                break;
            case 4:
                txt_status_value.setText("Женат/замужем");
                break;
            case 5:
                txt_status_value.setText("Всё сложно");
                break;
            case 6:
                txt_status_value.setText("В активном поиске");
                break;
            case 7:
                txt_status_value.setText("Влюблён/влюблена");
                break;
        }
    }
}
