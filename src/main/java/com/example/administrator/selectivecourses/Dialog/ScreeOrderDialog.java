/*
 * Shows a right-edge, full-height filter panel from the scree_order layout, holding eight radio
 * buttons split over three radio groups of three, three and two buttons. All lookups happen in
 * onCreate before the group listeners are attached, so the listener classes can read the button
 * fields. Each group's listener reacts to a newly checked button by clearing its group and
 * checking that button again. The confirm text closes the panel and posts a fixed
 * EventBusBean("8", 8) on the default EventBus, and which buttons are checked is not part of that
 * event.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Adapter.SchoolAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;

import org.greenrobot.eventbus.EventBus;

public class ScreeOrderDialog extends Dialog {

    private Context context;

    private TextView true_scree;
    /**
     * Group membership follows the listeners below: b1–b3 belong to radio_group1, b4–b6 to
     * radio_group2, and b7 and b8 to radio_group3.
     */
    private RadioButton radio_b1;
    private RadioButton radio_b2;
    private RadioButton radio_b3;
    private RadioButton radio_b4;
    private RadioButton radio_b5;
    private RadioButton radio_b6;
    private RadioButton radio_b7;
    private RadioButton radio_b8;
    private RadioGroup radio_group1;
    private RadioGroup radio_group2;
    private RadioGroup radio_group3;

    private SchoolAdapter adapter;


    public ScreeOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.scree_order, null);
        setContentView(view);

        true_scree = view.findViewById(R.id.true_scree);
        // Lookup order does not matter here, since no listener is attached until every field has
        // been assigned.
        radio_b6 = view.findViewById(R.id.radio_b6);
        radio_b1 = view.findViewById(R.id.radio_b1);
        radio_b2 = view.findViewById(R.id.radio_b2);
        radio_b3 = view.findViewById(R.id.radio_b3);
        radio_b4 = view.findViewById(R.id.radio_b4);
        radio_b5 = view.findViewById(R.id.radio_b5);
        radio_b7 = view.findViewById(R.id.radio_b7);
        radio_b8 = view.findViewById(R.id.radio_b8);

        radio_b8 = view.findViewById(R.id.radio_b8);
        radio_group1 = view.findViewById(R.id.radio_group1);
        radio_group2 = view.findViewById(R.id.radio_group2);
        radio_group3 = view.findViewById(R.id.radio_group3);


        // Right gravity plus wrap-content width and match-parent height makes a full-height strip
        // along the right edge. The window is sized only after setContentView has given it
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.RIGHT);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        true_scree.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is dismissed first. The posted payload is the constant pair
                        // ("8", 8) whatever the buttons' states are.
                        ScreeOrderDialog.this.dismiss();
                        EventBus.getDefault().post(
                                new EventBusBean("8", 8));
                    }
                }
        );

        // Each group gets its own listener instance, and each listener's switch names only that
        // group's buttons, so an id from another group is ignored.
        radio_group1.setOnCheckedChangeListener(new onMyCheck1Listener());
        radio_group2.setOnCheckedChangeListener(new onMyCheck2Listener());
        radio_group3.setOnCheckedChangeListener(new onMyCheck3Listener());
    }


    private class onMyCheck1Listener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Runs when radio_group1's checked button changes; checkedId is -1 when the group is
         * cleared, which matches no case. For b1–b3 it acts only if the reported button is
         * checked, then clears the group and checks the same button again.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_b1:
                    if (radio_b1.isChecked()){
                        radio_group1.clearCheck();
                        radio_b1.setChecked(true);
                    }
                    break;
                case R.id.radio_b2:
                    if (radio_b2.isChecked()){
                        radio_group1.clearCheck();
                        radio_b2.setChecked(true);
                    }
                    break;
                case R.id.radio_b3:
                    if (radio_b3.isChecked()){
                        radio_group1.clearCheck();
                        radio_b3.setChecked(true);
                    }
                    break;
            }
        }
    }

    private class onMyCheck2Listener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Same pattern for radio_group2 and buttons b4–b6: a matching, checked button is
         * re-checked after clearCheck, and -1 or any other id falls through untouched.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId){
                case R.id.radio_b4:
                    if (radio_b4.isChecked()){
                        radio_group2.clearCheck();
                        radio_b4.setChecked(true);
                    }
                    break;
                case R.id.radio_b5:
                    if (radio_b5.isChecked()){
                        radio_group2.clearCheck();
                        radio_b5.setChecked(true);
                    }
                    break;
                case R.id.radio_b6:
                    if (radio_b6.isChecked()){
                        radio_group2.clearCheck();
                        radio_b6.setChecked(true);
                    }
                    break;
            }

        }
    }

    private class onMyCheck3Listener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Same pattern for radio_group3, which holds only b7 and b8.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.radio_b7:
                    if (radio_b7.isChecked()) {
                        radio_group3.clearCheck();
                        radio_b7.setChecked(true);
                    }
                    break;
                case R.id.radio_b8:
                    if (radio_b8.isChecked()){
                        radio_group3.clearCheck();
                        radio_b8.setChecked(true);
                    }
                    break;

            }
        }
    }

    /**
     * Applies the scree_bg_true drawable as the given button's background, replacing whatever
     * background it had.
     */
    private void setChosenBackground(RadioButton button) {
        button.setBackgroundResource(R.drawable.scree_bg_true);
    }


}
