/*
 * Opens on the history panel, with saved words loaded from DbAccess and five tab titles added, but
 * no pager adapter yet. A search can start from a history row, the search text or the keyboard's
 * search action, and all three go through search. A valid word swaps the history panel for the
 * results panel. Only the first search attaches the fragment adapter and links the pager to the
 * tabs, so later searches keep the same pages and depend on the posted event to refresh them.
 */
package com.example.administrator.selectivecourses.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.SeacherFragmentAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.EnhanceTabLayout;
import com.example.administrator.selectivecourses.Util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索：输入框和搜索历史，搜索后显示全部/课程/老师/学校/直播五个结果页
 */
public class SearchActivity extends FragmentActivity {
    private EditText search_edit;
    private TextView search_text, history_clear;
    private View back_view;
    private ListView history_list;
    private LinearLayout history_ll, result_ll;
    private EnhanceTabLayout en_tablayout;
    private ViewPager search_pager;
    private SeacherFragmentAdapter adapter;
    /**
     * Backing list shared with historyAdapter; it is cleared and refilled in place and never
     * reassigned after initData, so the adapter always points at it.
     */
    private List<String> strings;
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
    }

    private void initView() {
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_text = (TextView) findViewById(R.id.search_text);
        history_clear = (TextView) findViewById(R.id.history_clear);
        back_view = findViewById(R.id.back_view);
        history_list = (ListView) findViewById(R.id.history_list);
        history_ll = (LinearLayout) findViewById(R.id.history_ll);
        result_ll = (LinearLayout) findViewById(R.id.result_ll);
        en_tablayout = (EnhanceTabLayout) findViewById(R.id.en_tablayout);
        search_pager = (ViewPager) findViewById(R.id.search_pager);
    }

    private void initData() {
        // Copied into a new ArrayList so that clearing and refilling it here leaves whatever list
        // DbAccess returned untouched.
        strings = new ArrayList<>(DbAccess.getNumList(this));
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, strings);
        history_list.setAdapter(historyAdapter);
        // Tabs are added in this fixed order, with each title taken from a string resource.
        String[] titles = {getString(R.string.my_t77), getString(R.string.my_t101), getString(R.string.my_t96),
                getString(R.string.my_t102), getString(R.string.my_t165)};
        for (int i = 0; i < titles.length; i++) {
            en_tablayout.addTab(titles[i]);
        }
        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen word is written into the edit box before searching so the box shows
                // the active word; it is read before search clears and refills the list.
                search_edit.setText(strings.get(position));
                search(strings.get(position));
            }
        });
        history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is cleared first, then the in-memory list, then the adapter is told, so
                // the screen and storage agree.
                DbAccess.clearNumList(SearchActivity.this);
                strings.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
        search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(search_edit.getText().toString());
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(search_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 保存关键字和历史，通知已打开的结果页重新搜索；结果页第一次创建时自己读 getSearchWord()
     */
    private void search(String word) {
        // An empty word shows a toast and leaves the panels, history and stored word unchanged.
        if (StringUtils.isEmpty(word)) {
            Toast.makeText(this, "" + getString(R.string.my_t72), Toast.LENGTH_SHORT).show();
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        // History is re-read from DbAccess after the add, so the list shows whatever order
        // DbAccess keeps rather than simply appending the word.
        DbAccess.searchWord(word);
        DbAccess.addNumList(this, word);
        strings.clear();
        strings.addAll(DbAccess.getNumList(this));
        historyAdapter.notifyDataSetChanged();
        // On the first search no result page exists yet to receive this event, because the adapter
        // is created only below.
        EventBus.getDefault().post(new EventBusBean("1", word));
        history_ll.setVisibility(View.GONE);
        result_ll.setVisibility(View.VISIBLE);
        // Built once; later searches reuse this adapter and its pages, and nothing resets the
        // pager to its first tab.
        if (adapter == null) {
            adapter = new SeacherFragmentAdapter(getSupportFragmentManager());
            search_pager.setAdapter(adapter);
            // TabLayoutOnPageChangeListener moves the inner TabLayout's selection when the user
            // swipes the pager.
            search_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(en_tablayout.getTabLayout()));
            en_tablayout.setupWithViewPager(search_pager);
        }
    }
}
