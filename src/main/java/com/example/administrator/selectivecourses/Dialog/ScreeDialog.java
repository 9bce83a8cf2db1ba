/*
 * Right-side filter panel with three yes/no choices, kept as the strings "0" and "1" in isSale,
 * state and isCharge. onCreate loads the saved values from DbAccess and checks the matching radio
 * buttons. Each button click then updates only the local field. Nothing is written back until the
 * confirm button saves all three values through DbAccess, closes the panel and posts EventBus
 * event 8. Closing the panel any other way discards the changes.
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
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.greenrobot.eventbus.EventBus;

/*
 * 选择器弹窗
 * */
public class ScreeDialog extends Dialog {
    private Context context;
    private SchoolAdapter adapter;
    /**
     * Local copies of the three filters; they start empty and are replaced from DbAccess in
     * onCreate.
     */
    private String isSale="";
    private String state="";
    private String isCharge="";


    private RadioGroup radio_group1,radio_group2,radio_group3;
    private RadioButton text1,text2,text3,text4,text5,text6;
    private TextView true_scree;

    public ScreeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.scree_layut, null);
        setContentView(view);

        true_scree=view.findViewById(R.id.true_scree);
        text1=view.findViewById(R.id.text1);
        text2=view.findViewById(R.id.text2);
        text3=view.findViewById(R.id.text3);
        text4=view.findViewById(R.id.text4);
        text5=view.findViewById(R.id.text5);
        text6=view.findViewById(R.id.text6);
        radio_group3=view.findViewById(R.id.radio_group3);
        radio_group2=view.findViewById(R.id.radio_group2);
        radio_group1=view.findViewById(R.id.radio_group1);



        Window window = this.getWindow();
        // Pinned to the right edge, as wide as its content and as tall as the window.
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
          lp.height = ViewGroup.LayoutParams.MATCH_PARENT;   //高度
        window.setAttributes(lp);


        // Values are read from DbAccess twice, once into the fields and again for the switches
        // below. Both reads must agree for the checked buttons to match what confirm will save.
        isSale=DbAccess.getIs_sale();
        state=DbAccess.getState();
        isCharge=DbAccess.getIs_charge();
        // A switch on a String throws NullPointerException when the value is null, so these
        // getters must return non-null. Any value other than "0" or "1" leaves that group
        // unchecked, while the field keeps the value.
        switch (DbAccess.getIs_sale()){
            case "0":
                // The mapping is not in order: text1 means isSale "1" and text2 means "0". text3
                // and text4 set state to "0" and "1", and text5 and text6 set isCharge to "0" and
                // "1".
                text2.setChecked(true);
                break;
            case "1":
                text1.setChecked(true);
                break;
        }
        switch (DbAccess.getState()){
            case "0":
                text3.setChecked(true);
                break;
            case "1":
                text4.setChecked(true);
                break;
        }
        switch (DbAccess.getIs_charge()){
            case "0":
                text5.setChecked(true);
                break;
            case "1":
                text6.setChecked(true);
                break;
        }


        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click sets its button and its field directly instead of listening to the
                // RadioGroup, so each field follows the last tapped button of its group.
                text1.setChecked(true);
                isSale="1";
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text2.setChecked(true);
                isSale="0";
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text3.setChecked(true);
                state="0";
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text4.setChecked(true);
                state="1";
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text5.setChecked(true);
                isCharge="0";
            }
        });
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text6.setChecked(true);
                isCharge="1";
            }
        });
        true_scree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three values are saved even if unchanged. A group that was never tapped
                // saves back whatever value was loaded, including one that is neither "0" nor "1".
                DbAccess.is_sale(isSale);
                DbAccess.setState(state);
                DbAccess.is_charge(isCharge);
                dismiss();
                // Posted only after all three values are saved, so any subscriber of event 8 that
                // reads DbAccess sees the new filters.
                EventBus.getDefault().post(new EventBusBean("8", 8));
            }
        });
    }




}
