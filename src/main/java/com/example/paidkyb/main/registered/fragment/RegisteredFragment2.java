/*
 * Loan calculator screen: a seek bar picks an amount as a percentage of money, and two option
 * panels show a 7-day and a 14-day repayment with interest computed on the device. On setup it
 * requests the basic config, and the handler stores the returned product id. When the reply holds
 * at least two options, the handler also copies them into moneyList and termList. Tapping a panel
 * sets term and swaps highlight styles with the other panel. The apply button needs a non-zero
 * amount and a product id from the config reply before it opens the product details screen.
 */
package com.example.paidkyb.main.registered.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.registered.bean.BasicConfigBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredFragment2 extends BaseFragment {
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_registered2;
    }

    //采用静态内部类防止内存溢出
    private static class MyHandler extends Handler {
        /**
         * Held weakly, so a config reply that arrives after the fragment is collected is ignored.
         */
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisteredFragment2 fragment = (RegisteredFragment2) weakReference.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1://获取基础配置信息
                    if (msg != null && msg.obj != null) {
                        BasicConfigBean data = (BasicConfigBean) msg.obj;
                        // Only a ret of 200 updates state; any other result leaves productID
                        // empty, and the apply button then does nothing.
                        if (data.getRet() == 200) {
                            fragment.productID = data.getData().getId();
                            if (data.getData().getList().size() >= 2) {
                                fragment.setRadioText(data.getData().getList());
                            }
                        }
                    }
                    break;
            }
        }
    }

    //最大最小提示
    private TextView maxText, minText, je;
    //滑动点
    private SeekBar seekBar;
    //立即申请
    private TextView send;
    //借款
    private String money = "5000";
    //期限
    LinearLayout index_r;
    private TextView index_r_text, index_r_text1, index_r_text2;
    LinearLayout index_l;
    private TextView index_l_text, index_l_text1, index_l_text2;
    /**
     * term tracks the selected panel, "7" or "14"; it starts at "7" to match the left panel.
     */
    private String term = "7", isMsgs = "0", isIds = "0";
    private long createTime = 0;
    /**
     * Empty until a successful config reply; the send button checks it before navigating.
     */
    private String productID = "";//产品id
    /**
     * Built during field initialization with this fragment, before initView sends the config
     * request that replies to it.
     */
    private Handler handler = new MyHandler(this);

    private void setRadioText(List<BasicConfigBean.DataBean.ListBean> list) {

        // The min and max labels get fixed text, not values from the list.
        minText.setText("1000元");
        maxText.setText("5000元");
        for (BasicConfigBean.DataBean.ListBean data : list) {
            // Each config entry is split into an amount pair and a term pair; the lists are
            // appended to and never cleared, so a second reply adds its entries after those of the
            // first.
            moneyList.add(new BasicConfigBean.DataBean.ListBean(data.getMoney(), data.getMoney_num()));
            termList.add(new BasicConfigBean.DataBean.ListBean(data.getTerm(), data.getTerm_num()));
        }
    }

    private List<BasicConfigBean.DataBean.ListBean> moneyList = new ArrayList<>();
    private List<BasicConfigBean.DataBean.ListBean> termList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        //获取到seekbar对象
        seekBar = view.findViewById(R.id.seekBar1);
        //改变默认滑块图标,如果要在代码中更改滑块图标，只需将R.drawable.thumb换成自己的图片即可
        BitmapDrawable bmpDraw = getNewDrawable(R.drawable.thumb);
        seekBar.setThumb(bmpDraw);
        // Starting position of 40; the labels are filled by the direct setTextViewValue(40) call
        // below instead of waiting for a change callback.
        seekBar.setProgress(40);
        maxText = view.findViewById(R.id.maxText);
        minText = view.findViewById(R.id.minText);
        je = view.findViewById(R.id.je);
        send = view.findViewById(R.id.send);
        index_r = view.findViewById(R.id.index_r);
        index_r_text = view.findViewById(R.id.index_r_text);
        index_r_text1 = view.findViewById(R.id.index_r_text1);
        index_r_text2 = view.findViewById(R.id.index_r_text2);
        index_l = view.findViewById(R.id.index_l);
        index_l_text = view.findViewById(R.id.index_l_text);
        index_l_text1 = view.findViewById(R.id.index_l_text1);
        index_l_text2 = view.findViewById(R.id.index_l_text2);
        requestBasicConfig();
        setTextViewValue(40);
    }


    double loanAmount = 0;

    //设置计算
    private void setTextViewValue(int progress) {
        // progress is a percentage of money: with money "5000" and progress 40, loanAmount is 50 ×
        // 40 = 2000.0, shown as "2000.0元".
        loanAmount = (Double.valueOf(money) / 100) * progress;//借款金额
        je.setText(loanAmount + "元");
        //设置利息分期
        double rate = 0.0003;//利率
        double term1 = 7;//期限 可变
        double term2 = 14;
        // Interest is amount × daily rate × days, truncated to int: 2000 × 0.0021 = 4.2 gives 4
        // for 7 days, and 2000 × 0.0042 = 8.4 gives 8 for 14 days.
        int interest1 = (int) (loanAmount * (rate * term1));
        int interest2 = (int) (loanAmount * (rate * term2));
        index_l_text2.setText(interest1 + "元");
        index_r_text2.setText(interest2 + "元");
        // The amount received is the loan minus the interest, truncated, which gives 1996 and 1992
        // in the 2000 example.
        index_l_text1.setText((int) (loanAmount - interest1) + "元");
        index_r_text1.setText((int) (loanAmount - interest2) + "元");
    }

    //调整seekbar大小返回bitmap
    private BitmapDrawable getNewDrawable(int id) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), id);
        // The thumb is scaled to a square 100 dp wide, converted to pixels, whatever the size of
        // the source image.
        int newWidth = UIUtils.dip2Px(100);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapOrg, newWidth, newWidth, true);
        BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);

        // A bitmap with no density set is given the display's density, so its size is resolved
        // against this screen's metrics.
        if (bmpDraw.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bmpDraw.setTargetDensity(getResources().getDisplayMetrics());
        }
        return bmpDraw;
    }

    @Override
    protected void initListener() {
        index_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 7-day panel gets the selected styles and the 14-day panel gets the plain
                // ones; the right-panel listener does the mirror image.
                term = "7";
                index_l.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_l_text.setBackgroundResource(R.color.index_bg);
                index_l_text1.setTextColor(getResources().getColor(R.color.index_bg));
                index_l_text2.setTextColor(getResources().getColor(R.color.index_bg));
                index_r.setBackgroundResource(R.drawable.edittext_bg_hs);
                index_r_text.setBackgroundResource(R.color.buntton_text);
                index_r_text1.setTextColor(getResources().getColor(R.color.buntton_text));
                index_r_text2.setTextColor(getResources().getColor(R.color.buntton_text));
            }
        });
        index_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                term = "14";
                index_l.setBackgroundResource(R.drawable.edittext_bg_hs);
                index_l_text.setBackgroundResource(R.color.buntton_text);
                index_l_text1.setTextColor(getResources().getColor(R.color.buntton_text));
                index_l_text2.setTextColor(getResources().getColor(R.color.buntton_text));
                index_r.setBackgroundResource(R.drawable.edittext_bg_ls);
                index_r_text.setBackgroundResource(R.color.index_bg);
                index_r_text1.setTextColor(getResources().getColor(R.color.index_bg));
                index_r_text2.setTextColor(getResources().getColor(R.color.index_bg));
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, whether from the user or from code, recomputes the amount and both
                // options.
                setTextViewValue(progress);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 0 gives a loanAmount of 0, which stops the tap and shows a prompt.
                if (loanAmount == 0) {
                    Toast("请选择金额");
                    return;
                }
                // Without a product id from the config reply the tap is ignored; only the id is
                // passed on, not the amount or the term.
                if (!TextUtils.isEmpty(productID)) {
                    Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                    intent.putExtra("id", productID);
                    startActivity(intent);
                }
            }
        });
    }

    private void requestBasicConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        // The sign is an MD5 over product_id and its value followed by the service string for
        // Apply.getBasicConfig, so it must change whenever the request fields change.
        map.put("sign", Http.md5_encrypt("product_id" + MyApplication.getAppPackageID() +
                Http.getService("Apply.getBasicConfig")));//特征码
        Http.post(getActivity(), CallUrls.BASIC_CONFIG2, map, handler, BasicConfigBean.class, 1);
    }
}
