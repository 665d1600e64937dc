/*
 * Shows one loan product's details and steers the user toward applying. initView reads the product
 * id and posts a signed product-info request. MyHandler receives each reply as a message whose
 * what code is the last argument of Http.post: 1 fills the page through setValue, 2 follows an
 * apply click, and 3 loads a recommended product into a dialog. The return button and the first
 * back press can open that dialog instead of closing the page. The click handlers and the Handler
 * share the fields id, title, img_url, data and the dialog views.
 */
package com.example.paidkyb.main.loan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.BaseData;
import com.example.paidkyb.CallBack.ObjCallBack;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.jk.adapter.RequiredAdapter;
import com.example.paidkyb.main.loan.bean.ItemDetailsBean;
import com.example.paidkyb.main.loan.bean.ProdDetailBean;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.main.registered.activity.SendResultActivity;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.LoadingText;
import com.example.paidkyb.util.PxUtils;
import com.example.paidkyb.util.config.SystemParams;
import com.google.android.flexbox.FlexboxLayout;
import com.tuyenmonkey.mkloader.MKLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_itme_details)
public class ItemDetailsActivity extends BaseActivity {
    /**
     * Replies from Http.post land here as messages: 1 carries the product info, 2 the apply result
     * and 3 the recommended product.
     */
    private Handler handler = new MyHandler(this);
    @ViewInject(R.id.image)
    private ImageView image;
    /**
     * Both start empty and are set by setValue; the apply reply passes them on to the web view, so
     * before product info arrives they go out empty.
     */
    String title = "";
    String img_url = "";
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.send)
    private TextView send;
    @ViewInject(R.id.flexbox_layout)
    private FlexboxLayout flexbox_layout;
    @ViewInject(R.id.mk_image)
    private MKLoader mk_image;
    @ViewInject(R.id.text_rs)
    private TextView text_rs;
    @ViewInject(R.id.llv)
    private TextView llv;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.je_text)
    private TextView je_text;
    @ViewInject(R.id.je_text2)
    private TextView je_text2;
    @ViewInject(R.id.tv_pass_rate)
    private TextView tv_pass_rate;
    /**
     * Comes from the "id" extra and is replaced in onNewIntent; it goes into both the info and
     * apply requests and their signatures.
     */
    private String id = "";
    Toolbar toolbar;
    ImageView img_recommand;
    TextView tv_pro_recommand;
    @ViewInject(R.id.img_return)
    private LinearLayout img_return;
    Dialog dialog;
    /**
     * Recommended product from reply 3. It stays null until that reply is handled, which is why
     * the dialog's get button checks it.
     */
    private ProdDetailBean data;
    int recommand_prod_id;
    String recommand_prod_url;
    String todayTime;

    @Override
    protected void initView() {
        MyApplication.addActivitySet(this);
        // A missing extra leaves id null, and string concatenation then signs the text "null".
        id = getIntent().getStringExtra("id");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the toolbar title when a title extra is present; setValue later sets it to the
        // product name from the server.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            toolbar.setTitle("");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.addActivitySet(ItemDetailsActivity.this);
                finish();
            }
        });
        requestData();
        SystemParams.getInstance().countPageStartUp(this);

    }

    private void requestData() {
        // member_id falls back to "0" when no userID is stored, and the signature must use that
        // same fallback so both sides match.
        Map map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("id", id);
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // Signature: parameters in key order, then the service method and the signing key
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd.getProdInfo" + "SIGN_KEY_PLACEHOLDER"));
        // The reply comes back as message 1, which calls setValue and hides the loader.
        Http.post(this, CallUrls.PRODINFO, map, handler, ItemDetailsBean.class, 1);
    }

    @Override
    protected void initListener() {
        // Logged-out users are sent to login and nothing is posted. Otherwise the loader is shown,
        // and the apply reply (message 2) hides it.
        send.setOnClickListener(v -> {
            MobclickAgent.onEvent(this,"next_step");
            if (!SystemParams.getInstance().isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                mk_image.setVisibility(View.VISIBLE);
                Map map = new HashMap<>();
                map.put("product_id", MyApplication.getAppPackageID());
                map.put("channel_id", MyApplication.getChannelID());
                // The signature string lists the keys alphabetically (channel_id, id, member_id,
                // product_id), then the method serviceProd.clickApply, then the key. The order of
                // the map puts below does not matter because a HashMap is sent.
                map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApply" + "SIGN_KEY_PLACEHOLDER"));
                map.put("id", id);
                map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
                Http.post(this, CallUrls.CLICKAPPLY, map, handler, BaseData.class, 2);
            }
        });
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only while first_return is still 0 and the page reports its
                // first start. Reply 3 sets first_return to 1, and after that every press just
                // finishes.
                if (SystemParams.getInstance().getInt("first_return", 0) == 0 && SystemParams.getInstance().isPageFirstStartUp(ItemDetailsActivity.this)) {
                    initDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * When an intent reaches this running instance, the new id replaces the old one and the page
     * reloads. setValue clears the tags and adds the decoration only once, so a reload does not
     * duplicate them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        id = intent.getStringExtra("id");
        requestData();
    }

    /**
     * Static and holding only a weak reference, so a pending reply does not keep a closed activity
     * alive. Once that activity has been collected, its messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ItemDetailsActivity activity = (ItemDetailsActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        ItemDetailsBean data = (ItemDetailsBean) msg.obj;
                        if (data != null) {
                            activity.setValue(data);
                        }
                        // The loader is hidden only when the reply carries an object.
                        activity.mk_image.setVisibility(View.GONE);

                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null) {
                        BaseData data = (BaseData) msg.obj;
                        activity.mk_image.setVisibility(View.GONE);
                        // Starts the result screen and then the web view, so the web view sits on
                        // top and the result screen shows when the user returns from it.
                        activity.startActivity(new Intent(activity, SendResultActivity.class));
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", data.getData());
                        intent.putExtra("title", activity.title);
                        intent.putExtra("img_url", activity.img_url);
                        intent.putExtra("prod_id", activity.id);
                        activity.startActivity(intent);
                    }
                    break;
                case 3:
                    if (msg != null && msg.obj != null) {
                        activity.data = (ProdDetailBean) msg.obj;
                        // Recording first_return here means later back or return presses no longer
                        // open the dialog.
                        SystemParams.getInstance().setInt("first_return", 1);
                        // Reply 3 fills img_recommand and tv_pro_recommand, which initDialog
                        // creates. It relies on the reply being handled after initDialog has
                        // assigned them.
                        Glide.with(activity).load(activity.data.getData().getProd_logo()).apply(RequestOptions.bitmapTransform(new RoundedCorners(3)).placeholder(R.mipmap.img_place).error(R.mipmap.img_place).fallback(R.mipmap.img_place)).into(activity.img_recommand);
                        activity.tv_pro_recommand.setText(activity.data.getData().getProd_name());
                    }
                    break;
            }
        }
    }

    /**
     * Fills the page from the reply and may run more than once for one instance.
     */
    private void setValue(ItemDetailsBean data) {
        img_url = data.getData().getLogo();
        title = data.getData().getName();
        toolbar.setTitle(title);
        Glide.with(this).load(data.getData().getLogo()).apply(RequestOptions.bitmapTransform(new RoundedCorners(2)).placeholder(R.mipmap.img_place).error(R.mipmap.img_place).fallback(R.mipmap.img_place)).into(image);
        text_title.setText(title);
        llv.setText(data.getData().getRate());
        text_rs.setText(data.getData().getApp_amount() + "人已申请");
        // The pass rate is not taken from the reply. It is drawn from LoadingText.randInt with
        // bounds 82 and 95, so it can differ on every load.
        tv_pass_rate.setText(LoadingText.randInt(82, 95) + "%");
        je_text.setText(String.valueOf(data.getData().getMoney_str()));
        // Requires a non-empty deadline list: get(0) is read in both branches. With entries 7, 14
        // and 30 the text is "7-30" followed by the day suffix, built from the first and last
        // entries. A single entry of 30 gives just "30".
        int count = data.getData().getDeadline_select().size();
        if (count == 1) {
            je_text2.setText(data.getData().getDeadline_select().get(0).getNum() + "天");
        } else {
            je_text2.setText(data.getData().getDeadline_select().get(0).getNum() + "-" + data.getData().getDeadline_select().get(count - 1).getNum() + "天");
        }
        GridLayoutManager layout = new GridLayoutManager(this, 2);
        RequiredAdapter requiredAdapter = new RequiredAdapter(this, data.getData().getRequired());
        recyclerView.setLayoutManager(layout);
        // Checks the decoration count so a repeated setValue does not stack margins on the grid.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setAdapter(requiredAdapter);
        List<String> apply = data.getData().getApplication();
        // Clears the tags from the previous load before adding the new ones.
        flexbox_layout.removeAllViews();
        for (int i = 0; i < apply.size(); i++) {
            TextView textView = new TextView(this);
            textView.setBackground(getResources().getDrawable(R.drawable.shape_apply_conditon));
            // Splits on the full-width comma and shows only the text before the first one, so
            // "A，B" shows "A".
            if (apply.get(i).contains("，")) {
                String[] as = apply.get(i).split("，");
                textView.setText(as[0]);
            } else {
                textView.setText(apply.get(i));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(14, 6, 14, 6);
            // The ActionBar WRAP_CONTENT constant is the same inherited ViewGroup value. The
            // params are replaced with LinearLayout params so that margins can be set, with 20 px
            // to the right and 10 px on top.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.setMargins(0, 10, 20, 0);
            textView.setLayoutParams(lp);
            textView.setTextColor(getResources().getColor(R.color.detail_label));
            flexbox_layout.addView(textView);
        }
    }

    /**
     * Gives a two-column grid wider outer gutters than inner ones.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration(Context context) {
            // margin holds PxUtils.dp2px(context, 36). If that gives 72, even positions get 36 on
            // the left, 24 on top and 18 on the right and bottom, while odd positions mirror this
            // with 18 on the left and 36 on the right.
            margin = PxUtils.dp2px(context, 36);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            // Each pass writes the same values, so the result depends only on this view's adapter
            // position.
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.set(margin / 2, margin / 3, margin / 4, margin / 4);
                } else {
                    outRect.set(margin / 4, margin / 3, margin / 2, margin / 4);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled, under the same conditions as the
        // return button. Returning true consumes it, so the page stays open behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && SystemParams.getInstance().getInt("first_return", 0) == 0 && SystemParams.getInstance().isPageFirstStartUp(ItemDetailsActivity.this)) {
            initDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The reply is routed to message 3, which stores it in data and fills the dialog views.
     */
    private void requestRecommandData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("version", MyApplication.getVersionName(this));
        map.put("sign", "asd");
        Http.post(this, CallUrls.PRODDETAIL, map, handler, ProdDetailBean.class, 3);
    }

    private void initDialog() {
        // The request is sent before the dialog views exist, and its reply fills them.
        requestRecommandData();
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.inflater_detail_dialog, null);
        img_recommand = dialogView.findViewById(R.id.img_recommand);
        tv_pro_recommand = dialogView.findViewById(R.id.tv_pro_recommand);
        ((TextView) dialogView.findViewById(R.id.tv_recommand_merit)).setText("额度高 | 低门槛 | 通过率高 \n 最快1小时放款...");
        dialogView.findViewById(R.id.tv_get_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until reply 3 arrives a tap does nothing and the dialog stays open.
                if (data == null) return; // the recommendation has not arrived
                MobclickAgent.onEvent(ItemDetailsActivity.this,"recommondClick");
                dialog.dismiss();
                if (SystemParams.getInstance().isLoggedIn()) {
                    Map map = new HashMap<>();
                    map.put("product_id", MyApplication.getAppPackageID());
                    map.put("channel_id", MyApplication.getChannelID());
                    // Logged-in users report the recommended product's id to clickApply. Its
                    // signature uses the same key order as the page's own apply request.
                    map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "id" + data.getData().getProd_id() + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApply" + "SIGN_KEY_PLACEHOLDER"));
                    map.put("id",data.getData().getProd_id());
                    map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
                    Http.post(CallUrls.CLICKAPPLY, map, new ObjCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                        }
                    });
                }else {
                    Map map = new HashMap<>();
                    map.put("product_id", MyApplication.getAppPackageID());
                    map.put("channel_id", MyApplication.getChannelID());
                    // Logged-out users report to homeAd instead. The keys are signed
                    // alphabetically: channel_id, from, id, member_id, product_id, temp_member_id,
                    // type. temp_member_id is the stored startData or an empty string, and the map
                    // must send the identical value.
                    map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "from" + ItemDetailsActivity.class.getName() + "id" + data.getData().getProd_id() + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "temp_member_id" + (TextUtils.isEmpty(SystemParams.getInstance().getString("startData"))?"":SystemParams.getInstance().getString("startData")) + "type" + "detail_recommand" + "serviceProd.homeAd" + "SIGN_KEY_PLACEHOLDER"));
                    map.put("id",data.getData().getProd_id());
                    map.put("type","detail_recommand");
                    map.put("temp_member_id",TextUtils.isEmpty(SystemParams.getInstance().getString("startData"))?"":SystemParams.getInstance().getString("startData"));
                    map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
                    map.put("from", ItemDetailsActivity.class.getName());
                    Http.post(CallUrls.HOMEAD, map, new ObjCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                        }
                    });
                }
                // Both report calls ignore the reply, and the web view opens at once whatever they
                // return.
                Intent intent = new Intent(ItemDetailsActivity.this, WebViewActivity2.class);
                intent.putExtra("url", data.getData().getProd_url());
                // Requires prod_id to be numeric; otherwise parseInt throws NumberFormatException.
                intent.putExtra("id", Integer.parseInt(data.getData().getProd_id()));
                intent.putExtra("img_url", data.getData().getProd_logo());
                intent.putExtra("title", data.getData().getProd_name());
                startActivity(intent);
            }
        });
        dialogView.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is set, so the dialog spans the screen and is centred vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }


}
