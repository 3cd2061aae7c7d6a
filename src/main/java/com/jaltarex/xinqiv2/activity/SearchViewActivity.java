/*
 * Collects a station name and serial number and opens SearchResultActivity with them as the "name"
 * and "sn" extras. The "ispub" extra this screen was started with is read in initData and passed
 * on unchanged, so the result screen searches the same public or non-public set.
 */
package com.jaltarex.xinqiv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.utils.Utils;

public class SearchViewActivity extends BaseActivity {
    private TextView tvTitle;
    private EditText edtSearchName;
    private EditText edtSearchSN;
    private Button btnSearch;
    private ImageView ivBack;
    /**
     * Set by initData after the listeners are wired, but it is only read inside the button's click
     * handler, by which time initData has already run.
     */
    private String isPub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        edtSearchName = findViewById(R.id.edtSearchName);
        edtSearchSN = findViewById(R.id.edtSearchSN);
        btnSearch = findViewById(R.id.btnSearch);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_titlebar_left);
    }

    private void initListener() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed and sent even when empty, so an empty string goes
                // through as a search term.
                String name = edtSearchName.getText().toString().trim();
                String sn = edtSearchSN.getText().toString().trim();

                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("sn", sn);
                intent.putExtra("ispub", isPub);
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        isPub = getIntent().getStringExtra("ispub");
        tvTitle.setText(Utils.getString(R.string.search));
    }
}
