/*
 * Builds a home feed as a RecyclerView whose rows are fixed sections, all filled from the first
 * NewHomeBean in the list. getItemViewType turns a row position into a view type by adding one.
 * onCreateViewHolder inflates the matching section layout, and onBindViewHolder fills it from the
 * shared data field, mostly by handing a sub-list to a nested adapter. Most sections are filled
 * only when their is_start flag is 1; the hot list is always filled. Click listeners open detail,
 * web-view or info screens or switch tabs on the hosting MainActivity, and getTypeView exposes the
 * category grid once it is bound.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.activity.InfoActivity;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.main.cfd.view.MySeekBar;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.util.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class WealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * View type ids, each equal to a row position plus one through getItemViewType. Position 2
     * yields 3, which matches no constant and falls through to the empty layout in
     * onCreateViewHolder.
     */
    private final int TYPE_SPINNER = 1;
    private final int BANNER = 2;
    private final int HOT = 4;
    private final int CREDITCARD = 5;
    private final int RAIDER = 6;
    private final int INFO = 7;
    /**
     * Only element 0 is ever read; its DataBean supplies every section and decides the row count.
     */
    List<NewHomeBean> dataList;
    /**
     * DataBean of the first list item, shared by all sections and by the listeners created in
     * onBindViewHolder.
     */
    private NewHomeBean.DataBean data;
    /**
     * Category grid from the most recent type-row bind; null until that row is bound with
     * prod_class started.
     */
    private RecyclerView recyclerView;

    public WealthAdapter(Context context, List<NewHomeBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void getList(){
        List<NewHomeBean.DataBean> newList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type without a branch, such as 3 or anything above 7, gets the empty
        // placeholder layout, so every position still gets a holder.
        if (viewType == TYPE_SPINNER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_type, parent, false);
            return new TypeViewHolder(view);
        } else if (viewType == BANNER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == HOT){
            View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_hot, parent, false);
            return new HotViewHolder(view);
        } else if (viewType == RAIDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_raiders, parent, false);
            return new RaiderViewHolder(view);
        } else if (viewType == CREDITCARD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_creditcard, parent, false);
            return new CreditCardViewHolder(view);
        } else if (viewType == INFO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_info, parent, false);
            return new InfoViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Returns the category grid stored during binding, or null if the type row has not yet been
     * bound with categories enabled.
     */
    public View getTypeView(){
        return recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // data is re-read on every bind, and the click and seek listeners below read the field
        // when they fire, so they always use the latest bound data.
        if(dataList.size()!=0){
            data = dataList.get(0).getData();
        }
        if (holder instanceof TypeViewHolder) {
            final TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
            // The category grid is rebuilt with a new TypeAdapter on each bind, but only while
            // prod_class is switched on.
            if(data.getProd_class().getIs_start() == 1){
                List<NewHomeBean.DataBean.ProdClassBean.ListBean> typeList = data.getProd_class().getList();
                TypeAdapter typeAdapter = new TypeAdapter(context,typeList);
                // The span count equals the number of categories, so they all sit in one row; 4
                // categories give 4 columns. An empty list would give a span count of 0, which
                // GridLayoutManager rejects.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, data.getProd_class().getList().size());
                typeViewHolder.lrecyclerview_type.setLayoutManager(gridLayoutManager);
                typeViewHolder.lrecyclerview_type.setAdapter(typeAdapter);
                recyclerView = typeViewHolder.lrecyclerview_type;
            }
            if(data.getHotProduct().getIs_start() == 1) {
                typeViewHolder.ll_spinner.setVisibility(View.VISIBLE);
                typeViewHolder.tv_product.setText(data.getHotProduct().getTitle());
                typeViewHolder.minText.setText(data.getHotProduct().getMixMoney());
                typeViewHolder.maxText.setText(data.getHotProduct().getMaxMoney());
                // Midpoint label uses integer math. Min "1000" and max "5000" give
                // (5000-1000)/2+1000 = 3000, and min 1000 with max 1001 gives 0+1000 = 1000. Both
                // strings must parse as ints or parseInt throws NumberFormatException.
                int mid = (Integer.parseInt(data.getHotProduct().getMaxMoney())
                        -Integer.parseInt(data.getHotProduct().getMixMoney()))/2
                        +Integer.parseInt(data.getHotProduct().getMixMoney());
                typeViewHolder.midText.setText(String.valueOf(mid));
                typeViewHolder.seekBar.setMarkColor(10);
                // The shown amount follows the slider's current progress, so a rebind keeps the
                // text in step with the slider. With min 1000, max 5000 and progress 25:
                // 4000/100*25+1000 = 2000, and the int cast drops any fraction.
                int money = (int) ((Float.parseFloat(data.getHotProduct().getMaxMoney())-Float.parseFloat(data.getHotProduct().getMixMoney()))/100 *typeViewHolder.seekBar.getProgress()+
                        Float.parseFloat(data.getHotProduct().getMixMoney()));

                typeViewHolder.tv_money.setText(money+"");
                typeViewHolder.seekBar.setProgressChangeListener(new MySeekBar.OnStateChangeListener() {
                    @Override
                    public void onProgressChanged(float progress) {
                        // At zero the minimum string is shown exactly as received. Any other
                        // progress uses the same formula as the initial bind.
                        if(progress == 0){
                            typeViewHolder.tv_money.setText(data.getHotProduct().getMixMoney());
                        }else {
                            int money = (int) ((Float.parseFloat(data.getHotProduct().getMaxMoney())-Float.parseFloat(data.getHotProduct().getMixMoney()))/100 *progress+
                                    Float.parseFloat(data.getHotProduct().getMixMoney()));
                            typeViewHolder.tv_money.setText(money+"");
                        }
                    }
                });
                typeViewHolder.rl_loan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records an analytics event before opening the product's detail screen.
                        MobclickAgent.onEvent(context, "cwjq");

                        Intent intent = new Intent(context, ItemDetailsActivity.class);
                        // The detail screen receives the hot product's id under the "id" extra.
                        intent.putExtra("id", data.getHotProduct().getId());
                        context.startActivity(intent);
                    }
                });
            }else{
                // The slider area is hidden while the hot product is switched off and shown
                // again above. The category grid above is unaffected.
                typeViewHolder.ll_spinner.setVisibility(View.GONE);
            }
        } else if (holder instanceof BannerViewHolder) {
            // The banner is filled and started only when the banner section is enabled.
            if(data.getBanner().getIs_start() == 1) {
                final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                bannerViewHolder.banner.setVisibility(View.VISIBLE);
                List<String> bannerUrl = new ArrayList<>();
                // Image URLs are collected in list order, so the bannerPosition in the click
                // callback indexes the same entry of getList().
                for (NewHomeBean.DataBean.BannerBean.ListBeanX listBean : data.getBanner().getList()) {
                    bannerUrl.add(listBean.getImageUrl());
                }
                bannerViewHolder.banner.setImages(bannerUrl);
                bannerViewHolder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int bannerPosition) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "详情");
                        // A linkState of "0" opens linkUrl in the web view. Any other value passes
                        // linkUrl to the detail screen as the product id. linkState must be
                        // non-null or equals throws.
                        if (data.getBanner().getList().get(bannerPosition).getLinkState().equals("0")) {
                            intent.putExtra("url", data.getBanner().getList()
                                    .get(bannerPosition).getLinkUrl());
                            intent.setClass(context, WebViewActivity.class);
                        } else {
                            intent.setClass(context, ItemDetailsActivity.class);
                            intent.putExtra("id", data.getBanner().getList()
                                    .get(bannerPosition).getLinkUrl());
                        }
                        context.startActivity(intent);
                    }
                });
                // Called after the images and the click listener are set, so the banner starts
                // with both in place.
                bannerViewHolder.banner.start();
            }
        } else if (holder instanceof HotViewHolder) {
            // The hot list has no is_start check and gets a new vertical HotFirstAdapter on every
            // bind.
            HotViewHolder hotViewHolder = (HotViewHolder) holder;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            HotFirstAdapter hotAdapter = new HotFirstAdapter(context, data.getClassList().getList());
            hotViewHolder.lrecyclerview_hot.setLayoutManager(linearLayoutManager);
            hotViewHolder.lrecyclerview_hot.setAdapter(hotAdapter);
        } else if (holder instanceof RaiderViewHolder) {
            // When strategies are enabled, the title is made visible and a new RaiderAdapter is
            // set on the horizontal list.
            if(data.getStrategies().getIs_start() == 1) {
                RaiderViewHolder raiderViewHolder = (RaiderViewHolder) holder;
                raiderViewHolder.rl_title.setVisibility(View.VISIBLE);
                RaiderAdapter raiderAdapter = new RaiderAdapter(context, data.getStrategies().getList());
                raiderViewHolder.lrecyclerview_raider.setAdapter(raiderAdapter);
                raiderViewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Needs the adapter's context to be MainActivity; any other context makes
                        // this cast throw ClassCastException.
                        MainActivity mainActivity = (MainActivity) context;
                        // Switches the host to fragment index 3 and updates the tab image and text
                        // color for the same index, so both stay in step.
                        mainActivity.initFragments(3,0);
                        mainActivity.setImageAndTextColor(3);
                    }
                });
            }
        } else if (holder instanceof InfoViewHolder) {
            // When information is enabled, the title is shown and the list gets a new InfoAdapter.
            if(data.getInformation().getIs_start() == 1) {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                infoViewHolder.rl_title.setVisibility(View.VISIBLE);
                InfoAdapter infoAdapter = new InfoAdapter(context, data.getInformation().getList());
                infoViewHolder.lrecyclerview_info.setAdapter(infoAdapter);
                infoViewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title's more button opens the separate info screen.
                        Intent intent = new Intent(context, InfoActivity.class);
                        context.startActivity(intent);
                    }
                });
                // more_info differs from rl_more: it records an analytics event and switches the
                // host to tab 1 instead of starting an activity.
                infoViewHolder.more_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(context, "moreLoad");
                        MainActivity mainActivity = (MainActivity) context;
                        mainActivity.initFragments(1,0);
                        mainActivity.setImageAndTextColor(1);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the number of fields declared on the DataBean class, not a count of data
        // items, so adding or removing a field there adds or removes a row. With an empty dataList
        // there are no rows, so onBindViewHolder never runs before data is set.
        return dataList.size() != 0 ? dataList.get(0).getData().getClass().getDeclaredFields().length : 0;
    }

    //通过判断显示类型，来创建并显示不同的 View
    @Override
    public int getItemViewType(int position) {
        // Position 0 gives TYPE_SPINNER (1) and position 6 gives INFO (7). Position 4 gives
        // CREDITCARD, which onBindViewHolder has no branch for, so that row shows its layout as
        // inflated.
        return position+1;
    }

    /**
     * Holds the category grid and the loan slider views; ll_spinner wraps the slider area that
     * binding shows or hides.
     */
    class TypeViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView lrecyclerview_type;
        private LinearLayout ll_type;
        private TextView tv_product;
        private TextView tv_money;
        private MySeekBar seekBar;
        private TextView rl_loan;
        private TextView minText, maxText,midText;
        private LinearLayout ll_spinner;

        public TypeViewHolder(View view) {
            super(view);
            lrecyclerview_type = view.findViewById(R.id.lrecyclerview_type);
            ll_type = view.findViewById(R.id.ll_type);
            tv_product = view.findViewById(R.id.tv_product);
            tv_money = view.findViewById(R.id.tv_money);
            seekBar = view.findViewById(R.id.seekBar);
            rl_loan = view.findViewById(R.id.rl_loan);
            minText = view.findViewById(R.id.minText);
            maxText = view.findViewById(R.id.maxText);
            ll_spinner = view.findViewById(R.id.ll_spinner);
            midText = view.findViewById(R.id.midText);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        /**
         * Banner style, animation, Glide image loading, autoplay every 2000 ms and indicator
         * position are set once per holder, so binding only supplies images and the click
         * listener.
         */
        public BannerViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            banner.setBannerStyle(0);
            banner.setBannerAnimation(Transformer.Default);
            banner.setImageLoader(new GlideImageLoader());
            banner.isAutoPlay(true);
            banner.setDelayTime(2000);
            banner.setIndicatorGravity(6);
        }
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView lrecyclerview_hot;

        public HotViewHolder(View view) {
            super(view);
            lrecyclerview_hot = view.findViewById(R.id.lrecyclerview_hot);
        }
    }

    class RaiderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView lrecyclerview_raider;
        private RelativeLayout rl_title, rl_more;

        /**
         * The strategy list is given a horizontal LinearLayoutManager here, so binding only has to
         * set an adapter.
         */
        public RaiderViewHolder(View view) {
            super(view);
            rl_title = view.findViewById(R.id.rl_title);
            rl_more = view.findViewById(R.id.rl_more);
            lrecyclerview_raider = view.findViewById(R.id.lrecyclerview_raider);
            lrecyclerview_raider.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView lrecyclerview_info;
        private RelativeLayout rl_title, rl_more;
        private LinearLayout more_info;

        /**
         * rl_more and more_info are separate tap targets with different actions in
         * onBindViewHolder. The list scrolls vertically.
         */
        public InfoViewHolder(View view) {
            super(view);
            rl_title = view.findViewById(R.id.rl_title);
            rl_more = view.findViewById(R.id.rl_more);
            more_info = view.findViewById(R.id.more_info);
            lrecyclerview_info = view.findViewById(R.id.lrecyclerview_info);
            lrecyclerview_info.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    class CreditCardViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerview_card;
        private RelativeLayout rl_title;

        /**
         * Looks up the card title and list and gives the list a vertical layout.
         */
        public CreditCardViewHolder(View view) {
            super(view);
            rl_title = view.findViewById(R.id.rl_title);
            recyclerview_card = view.findViewById(R.id.recyclerview_card);
            recyclerview_card.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Placeholder for view types with no section layout; it binds nothing.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
