/*
 * Has no @ContentView, so it places a page 2 WealthFragment straight into android.R.id.content.
 */
package com.example.paidkyb.main.cfd.activity;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.main.cfd.fragment.WealthFragment;

//资讯列表,与首页的资讯页相同
public class InfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, WealthFragment.newInstance(2)).commit();
    }
}
