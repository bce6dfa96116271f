package com.teltavia.beibei.activity;

import android.os.Bundle;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.NewsFragment;

/**
 * The news of one life-service column (商情, 美文, 美食, 娱乐, 人文, 乐住, 专题, 新闻快讯…), given as
 * the "columnId" extra. The column page brings its own title bar, named after the column, whose
 * back button closes this screen.
 */
public class BusinessInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_fragment_screen);
        String columnId = getIntent().getStringExtra("columnId");
        if (getSupportFragmentManager().findFragmentById(R.id.scr_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.scr_fragment_container, NewsFragment.newInstance(columnId == null ? "" : columnId))
                    .commit();
        }
    }
}
