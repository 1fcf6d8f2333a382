/*
 * Shows a dialog with two sliders that pick a lower and an upper age, echoes each value in a
 * label, and leaves the chosen pair in public fields for the holder to read after it closes. The
 * constructor inflates the layout, binds the widgets and seeds the sliders and labels, and only
 * then does init attach the listeners. From that point the slider listeners and the two buttons
 * are what write age_from and age_to.
 */
package random.ru.handshaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import random.ru.handshaker.R;

public class SelectAgeDialog extends Dialog {
    @InjectView(R.id.slider_from)
    SeekBar slider_from;
    @InjectView(R.id.slider_to)
    SeekBar slider_to;
    @InjectView(R.id.txt_to)
    TextView txt_to;
    @InjectView(R.id.txt_from)
    TextView txt_from;
    @InjectView(R.id.btn_clear)
    Button btn_clear;
    @InjectView(R.id.btn_ok)
    Button btn_ok;

    private Context mContext = null;
    /**
     * A pair of 0 and 0 means no choice: the constructor swaps it for defaults, and the clear
     * button hands it back.
     */
    public int age_from = 0;
    public int age_to = 0;

    public SelectAgeDialog(Context context, int age_from, int age_to) {
        super(context);

        mContext = context;
        final View view = View.inflate(mContext,R.layout.dialog_select_age_layout,null);

        setContentView(view);

        // Must follow setContentView, because the binding looks up the widgets inside the view
        // that was just installed.
        ButterKnife.inject(this);

        // Only the case where both are zero picks the defaults; for example (0, 30) takes the else
        // branch and keeps 0 and 30.
        if (age_from==0 && age_to==0) {
            this.age_from = 14;
            this.age_to = 40;

            slider_from.setProgress(this.age_from);
            slider_to.setProgress(this.age_to);
        }
        else {
            this.age_from = age_from;
            this.age_to = age_to;

            slider_from.setProgress(this.age_from);
            slider_to.setProgress(this.age_to);
        }

        // The labels are written here by hand because the slider listeners are attached only later
        // in init, so the setProgress calls above do not update them.
        txt_from.setText("От: "+this.age_from);
        txt_to.setText("До: "+this.age_to);

        init();
    }

    private void init() {

        setTitle("Выбор аудитории");

        slider_from.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Both sliders are read, not just the one that moved, so the fields and labels
                // always show the current pair.
                age_from = slider_from.getProgress();
                age_to = slider_to.getProgress();

                txt_from.setText("От: "+age_from);
                txt_to.setText("До: "+age_to);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        slider_to.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                age_from = slider_from.getProgress();
                age_to = slider_to.getProgress();

                txt_from.setText("От: "+age_from);
                txt_to.setText("До: "+age_to);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age_from = 0;
                age_to = 0;

                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
