/*
 * Loads the home data and shows one view of it, chosen by the page argument. initView sets up the
 * RecyclerView and calls requestData, which posts to Prod.getIndex on a background thread. Http
 * sends the result to MyHandler as message 1, and the handler calls setData on the main thread to
 * pick the adapter. The request runs again each time the view is created.
 */
package com.example.paidkyb.main.cfd.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.adapter.InfoAdapter;
import com.example.paidkyb.main.cfd.adapter.RaiderAdapter;
import com.example.paidkyb.main.cfd.adapter.WealthAdapter;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

//首页数据的页面: 0 首页, 2 资讯, 3 攻略
public class WealthFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Created with the fragment on the main thread, so its messages are handled on the main
     * looper.
     */
    private Handler handler = new MyHandler(this);

    public static WealthFragment newInstance(int page) {
        WealthFragment fragment = new WealthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_wealth;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        // The sign joins each key and value in alphabetical key order, then getService's part, and
        // hashes the text. Adding or renaming a parameter means changing this string to match.
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "product_id" + MyApplication.getAppPackageID() + Http.getService("Prod.getIndex")));
        Http.post(getActivity(), CallUrls.HOMEDATA, map, handler, NewHomeBean.class, 1);
    }

    private void setData(NewHomeBean data) {
        // Any page other than 0 or 2, such as 3, shows the strategies list.
        int page = getArguments().getInt("page");
        if (page == 0) {
            // The whole response becomes the single item of WealthAdapter's list.
            recyclerView.setAdapter(new WealthAdapter(getActivity(), Collections.singletonList(data)));
        } else if (page == 2) {
            recyclerView.setAdapter(new InfoAdapter(getActivity(), data.getData().getInformation().getList()));
        } else {
            recyclerView.setAdapter(new RaiderAdapter(getActivity(), data.getData().getStrategies().getList()));
        }
    }

    //采用静态内部类防止内存溢出
    private static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WealthFragment fragment = (WealthFragment) weakReference.get();
            // obj is null when the request failed, so nothing is shown; the activity check drops
            // results that arrive after the fragment is detached.
            if (msg.what == 1 && msg.obj != null && fragment != null && fragment.getActivity() != null) {
                fragment.setData((NewHomeBean) msg.obj);
            }
        }
    }
}
