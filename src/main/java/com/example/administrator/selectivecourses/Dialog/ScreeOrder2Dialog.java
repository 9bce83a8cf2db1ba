/*
 * Shows a side panel pinned to the right edge at full screen height. It is filled from the
 * scree_order2 layout with a three-column grid of seven text options taken from string resources.
 * Views are looked up and listeners attached in onCreate, so the view fields stay null until the
 * dialog is first created. Tapping any grid option or the confirm text only closes the dialog.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Adapter.RadioRecycleAdapter;
import com.example.administrator.selectivecourses.Adapter.SchoolAdapter;
import com.example.administrator.selectivecourses.R;

import java.util.ArrayList;
import java.util.List;

public class ScreeOrder2Dialog extends Dialog {

    /**
     * Kept because layout inflation and string lookups happen in onCreate, after the constructor
     * has returned.
     */
    private Context context;

    private TextView true_scree;
    private RadioGroup radio_group1;
    private List<String> valueList;

    private SchoolAdapter adapter;

    private RecyclerView recycle_radio;


    public ScreeOrder2Dialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.scree_order2, null);
        setContentView(view);

        true_scree = view.findViewById(R.id.true_scree);
        radio_group1 = view.findViewById(R.id.radio_group1);
        recycle_radio = view.findViewById(R.id.recycle_radio);


        // The add order fixes the grid positions. With three columns, items 0–2 fill the first
        // row, 3–5 the second, and item 6 sits alone in the third.
        valueList = new ArrayList<>();
        valueList.add("" + context.getString(R.string.my_t77));
        valueList.add("" + context.getString(R.string.my_t131));
        valueList.add("" + context.getString(R.string.my_t132));
        valueList.add("" + context.getString(R.string.my_t136));
        valueList.add("" + context.getString(R.string.my_t137));
        valueList.add("" + context.getString(R.string.my_t138));
        valueList.add("" + context.getString(R.string.my_t135));

        RadioRecycleAdapter radioAdapter = new RadioRecycleAdapter(context, valueList);
        // The clicked position is passed in but not read, so every option closes the dialog the
        // same way.
        radioAdapter.setOnItemClickListener((view1, position) -> {
                ScreeOrder2Dialog.this.dismiss();

        });
        recycle_radio.setLayoutManager(new GridLayoutManager(context, 3));
        recycle_radio.setAdapter(radioAdapter);


        // Right gravity with wrap-content width and match-parent height turns the dialog into a
        // strip along the right edge, as tall as the window allows.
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
                        ScreeOrder2Dialog.this.dismiss();
                    }
                }
        );
    }



}
