/*
 * Main screen. It holds four lazily created fragments in fl_content, and the children of ll_tabs
 * switch between them. initView shows page 0, and each tab click shows its page through
 * initFragments and marks its tab through setImageAndTextColor. Fragments are hidden rather than
 * removed, so each keeps its state and loads its data only once.
 */
package com.example.paidkyb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.example.paidkyb.main.cfd.fragment.WealthFragment;
import com.example.paidkyb.main.registered.fragment.RegisteredFragment2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//首页:上方页面,下方四个标签(首页、借款、资讯、攻略)
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.ll_tabs)
    private LinearLayout ll_tabs;
    /**
     * One slot per tab, so ll_tabs must have at most four children; a fifth would index past the
     * array.
     */
    private Fragment[] fragments = new Fragment[4];

    @Override
    protected void initView() {
        initFragments(0, 0);
        setImageAndTextColor(0);
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            final int index = i;
            ll_tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initFragments(index, 0);
                    setImageAndTextColor(index);
                }
            });
        }
    }

    //显示第 index 页
    public void initFragments(int index, int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) transaction.hide(fragment);
        }
        // Index 1 gets RegisteredFragment2, while 0, 2 and 3 get WealthFragment with that page
        // number; for example, tab 2 creates newInstance(2) the first time.
        if (fragments[index] == null) {
            fragments[index] = index == 1 ? new RegisteredFragment2() : WealthFragment.newInstance(index);
            transaction.add(R.id.fl_content, fragments[index]);
        }
        transaction.show(fragments[index]).commit();
    }

    //选中第 index 个标签的图标和文字
    public void setImageAndTextColor(int index) {
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            ll_tabs.getChildAt(i).setSelected(i == index);
        }
    }
}
