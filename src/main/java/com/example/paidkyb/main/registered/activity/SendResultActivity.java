/*
 * Shows the result page after a loan application and, below it, a two-column paged list of hot
 * products. On setup it sends two requests through Http.post, and both reply to the same handler.
 * Message 1 carries the application check, whose creation time picks between a submitted heading
 * and a failed heading. Message 2 carries one page of products, which is merged into the list
 * shared with the adapter. Pull-to-refresh resets pageNum to 1 and reloads, load-more raises
 * pageNum until it reaches pageCount from the last reply, and tapping an item opens its details.
 */
package com.example.paidkyb.main.registered.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.adapter.HomeAdapter;
import com.example.paidkyb.main.loan.bean.HotListBean;
import com.example.paidkyb.main.registered.bean.CheckIfApplyBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.RecyclerViewUtil;
import com.example.paidkyb.util.config.SystemParams;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_send_result)
public class SendResultActivity extends BaseActivity {
    /**
     * Backing list shared with homeAdapter: the handler clears or extends it and item clicks read
     * from it by position, so both always see the same order.
     */
    private List<HotListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Built in the field initializer, so the handler exists before initView sends any request that
     * replies to it.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Creation time of the application in seconds, parsed from the check reply; it stays 0 until a
     * String value arrives.
     */
    private long createTime = 0;
    @ViewInject(R.id.image)
    private ImageView image;
    @ViewInject(R.id.title)
    private TextView title;//标题
    @ViewInject(R.id.texts)
    private TextView texts;//提交内容
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    private LRecyclerView lRecyclerView;
    private HomeAdapter homeAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private boolean isReviewFailed = false;//是否是审核失败
    /**
     * Page to request next, starting at 1; refresh sets it back to 1, which also makes the handler
     * replace the list instead of appending to it.
     */
    private int pageNum = 1;//第一页
    /**
     * Upper bound for load-more, overwritten by the total field of each hot-list reply.
     */
    private int pageCount = 1;//总页数

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeAdapter = new HomeAdapter(SendResultActivity.this, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeAdapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(SendResultActivity.this, 2));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);
        // Both requests run at once and may reply in either order; the handler tells them apart by
        // the what codes 1 and 2.
        requestCheckIfApply();
        requestHotList();
    }

    private void requestHotList() {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageIDUP2());
        String pageNums = String.valueOf(pageNum);
        // The sign is an MD5 of the parameter names and values (page, then product_id) followed by
        // a fixed suffix, so adding or renaming a parameter means changing this string as well.
        map.put("sign", Http.md5_encrypt("page" + pageNums + "product_id" + MyApplication.getAppPackageIDUP2() +
                "serviceProd.gethotListYOUR_SIGN_KEY"));
        map.put("page", pageNums);
        Http.post(this, CallUrls.HOTLIST, map, handler, HotListBean.class, 2);
    }

    private void requestCheckIfApply() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // Signed the same way: member_id and its value, then the service string for
        // Apply.checkifapply; the same "0" default feeds both the field and the sign, so the two
        // agree.
        map.put("sign", Http.md5_encrypt("member_id" + SystemParams.getInstance().getString("userID", "0") + Http.getService("Apply.checkifapply")));//特征码
        Http.post(this, CallUrls.CHECK_IF_APPLY, map, handler, CheckIfApplyBean.class, 1);
    }

    //非fragment采用内部类防止内存溢出
    private static class MyHandler extends Handler {
        /**
         * Held weakly so a reply that arrives after the activity is gone does not keep it in
         * memory; handleMessage drops such messages.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SendResultActivity activity = (SendResultActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1://查询信息
                    if (msg != null && msg.obj != null) {
                        CheckIfApplyBean data = (CheckIfApplyBean) msg.obj;
                        if (data.getData() != null) {
                            // create_time is read only when it is a String; any other type leaves
                            // createTime at its earlier value, which is 0 at first.
                            if (!TextUtils.isEmpty(String.valueOf(data.getData().getCreate_time())) &&
                                    data.getData().getCreate_time() instanceof String)
                                activity.createTime = Long.valueOf((String) data.getData().getCreate_time());
                            // Seconds plus a 180 s window, converted to milliseconds: a createTime
                            // of 1,000,000 gives a deadline of 1,000,180,000 ms, which is compared
                            // with the device clock.
                            long deadline = (activity.createTime + 180) * 1000;
                            if (System.currentTimeMillis() > deadline) {//当前时间大于3分钟审核失败
                                activity.isReviewFailed = true;
                                activity.title.setText("审核失败");
                                activity.texts.setText("抱歉，您的借款申请未通过审核!建议您尝试以下借款渠道，可大幅提升借款成功率！");
                            } else {
                                activity.title.setText("提交成功！");
                                activity.texts.setText("您的借款申请已提交审核，建议您同时尝试多种借款渠道，可大幅提升借款成功率！");
                            }
                        }
                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null) {
                        HotListBean data = (HotListBean) msg.obj;
                        //设置页数
                        activity.pageCount = data.getData().getTotal();
                        // Page 1 means a fresh load or a refresh, so the old items are removed and
                        // the no-more footer is reset before the new page is added.
                        if (activity.pageNum == 1) {
                            activity.list.clear();
                            activity.lRecyclerView.setNoMore(false);
                        }
                        activity.list.addAll(data.getData().getList());
                        // Ends the pull or load-more indicator before the adapter is told to
                        // redraw.
                        activity.lRecyclerView.refreshComplete(1);
                        activity.homeAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SendResultActivity.this, ItemDetailsActivity.class);
                // The position indexes the shared list directly, so it must match the order the
                // handler built.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("title", list.get(position).getName());
                startActivity(intent);
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestHotList();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a pageCount of 3, load-more requests pages 2 and 3; the next attempt only
                // marks the list as having no more items.
                if (pageNum < pageCount) {
                    pageNum++;
                    requestHotList();
                } else {
                    lRecyclerView.setNoMore(true);
                }
            }
        });
    }

}
