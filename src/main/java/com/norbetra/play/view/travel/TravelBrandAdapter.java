/*
 * Shows travel brand entries as cover-and-name cards in a RecyclerView, or a single state-page row
 * while the list is empty. Item count and view type both follow from whether mListBeans has items:
 * a null or empty list gives one ITEM_TRAVEL_EMPTY row showing mLoadingType, and a filled list
 * gives one ITEM_TRAVEL_BRAND row per bean. Cover size is computed once in the constructor from
 * screen width and column count, then reused by every bind and by the Glide crop. updateData and
 * setLoadingType change the list or state and notify the RecyclerView, while taps go to the
 * OnTravelBrandClickListener: onRefresh from the state page, onItemClick from a card.
 */
package com.norbetra.play.view.travel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.model.bean.TravelBrand;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.view.widget.StateLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

/**
 * 行走老友记品牌磨片适配器
 */
public class TravelBrandAdapter extends RecyclerView.Adapter {

    /**
     * 缺省页的布局类型
     */
    private static final int ITEM_TRAVEL_EMPTY = 7;

    /**
     * 磨片的布局类型
     */
    private static final int ITEM_TRAVEL_BRAND = 9;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据源
     */
    private LinkedList<TravelBrand.ListBean> mListBeans;

    /**
     * 加载的状态类型
     */
    private int mLoadingType = 3;

    /**
     * 磨片封面的宽度
     */
    private int mCoverWidth;

    /**
     * 磨片封面的高度
     */
    private int mCoverHeight;

    /**
     * Glide裁剪封面图片对象
     */
    private CropTransformation mCropTransformation;

    /**
     * 数据源item点击事件回调
     */
    private OnTravelBrandClickListener mOnItemClickListener;

    /**
     * 设置item点击事件接口暴露
     *
     * @param onItemClickListener item点击事件
     */
    void setOnItemClickListener(OnTravelBrandClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 有参构造函数
     *
     * @param context   上下文
     * @param listBeans 数据源
     */
    TravelBrandAdapter(Context context, LinkedList<TravelBrand.ListBean> listBeans) {
        // The list is held by reference, not copied, and updateData changes it in place, so the
        // caller's LinkedList changes with it.
        this.mContext = context;
        // Width splits the screen into spanCount columns with spanCount + 1 dp_20 gaps. On a 1080
        // px phone with a 40 px gap that is (1080 - 40 * 3) / 2 = 480, and the height is 480 * 1.4
        // = 672; the crop uses the same pair and cuts from the top.
        this.mListBeans = listBeans;
        //设置网格布局的数量
        int spanCount = ScreenUtils.isPad(mContext) ? 3 : 2;
        //设置磨片的宽度
        mCoverWidth = (ScreenUtils.getScreenWidth(mContext) - mContext.getResources()
                .getDimensionPixelOffset(R.dimen.dp_20) * (spanCount + 1)) / spanCount;
        //按比例通过封面宽度设置磨片的高度
        mCoverHeight = (int) (mCoverWidth * 1.4f);
        //初始化Glide裁剪图片对象
        mCropTransformation = new CropTransformation(mCoverWidth, mCoverHeight, CropTransformation.CropType.TOP);
    }

    /**
     * 数据为空时显示一个缺省页
     */
    @Override
    public int getItemCount() {
        // At least one row is reported, so the state page has a place even when the list is null
        // or empty.
        if (mListBeans != null && mListBeans.size() != 0) {
            return mListBeans.size();
        }
        return 1;
    }

    /**
     * 多布局加载
     */
    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has items, not on position, which keeps it
        // consistent with getItemCount.
        if (mListBeans != null && mListBeans.size() != 0) {
            return ITEM_TRAVEL_BRAND;
        }
        return ITEM_TRAVEL_EMPTY;
    }

    /**
     * 必须将item View的根布局的宽度设置为MATCH_PARENT
     *
     * @param viewGroup 父视图
     * @param position  布局类型
     * @return RecyclerView.ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // This argument is the view type from getItemViewType; any type other than the empty one
        // gets a card layout.
        if (position == ITEM_TRAVEL_EMPTY) {
            //缺省页布局
            View travelEmptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expressreader_include_state_layout, viewGroup, false);
            return new EmptyViewHolder(travelEmptyView);
        }
        //磨片布局
        View travelBrandView = LayoutInflater.from(mContext).inflate(R.layout.expressreader_recycler_item_travel_brand, viewGroup, false);
        return new TravelViewHolder(travelBrandView);
    }

    /**
     * 绑定View
     *
     * @param holder   当前holder
     * @param position 当前位置
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Branches on the same type that chose the holder in onCreateViewHolder, so each cast
        // below matches its holder class.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_TRAVEL_EMPTY) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Shows the current loading state; a tap on the state page asks the listener to
            // refresh and is ignored when no listener is set.
            emptyViewHolder.stateLayout.setState(mLoadingType);
            emptyViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onRefresh();
                }
            });
        } else if (itemViewType == ITEM_TRAVEL_BRAND) {
            final TravelViewHolder travelViewHolder = (TravelViewHolder) holder;
            // position indexes mListBeans directly, because the state row and cards are never
            // shown together.
            final TravelBrand.ListBean bean = mListBeans.get(position);

            //必须设置磨片的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    travelViewHolder.ivTravelViewCover.getLayoutParams();
            // Each bind sets the computed height, so every recycled cover keeps the 1.4 ratio
            // size.
            layoutParams.height = mCoverHeight;
            travelViewHolder.ivTravelViewCover.setLayoutParams(layoutParams);

            // A null bean skips cover, name and click setup.
            if (bean != null) {
                //设置磨片的封面
                String coverPath = bean.getCoverPath();
                // With an empty cover path or name, the placeholder and an empty name replace what
                // the recycled view showed before.
                if (!TextUtils.isEmpty(coverPath)) {
                    // Glide shows the placeholder while loading and on error, and crops to the
                    // cover size from the top.
                    GlideApp.with(mContext).load(coverPath).error(R.drawable.expressreader_placeholder_port)
                            .placeholder(R.drawable.expressreader_placeholder_port)
                            .transform(mCropTransformation)
                            .into(travelViewHolder.ivTravelViewCover);
                } else {
                    // Clearing cancels any load still running for this recycled view, so it cannot
                    // overwrite the placeholder later.
                    GlideApp.with(mContext).clear(travelViewHolder.ivTravelViewCover);
                    travelViewHolder.ivTravelViewCover.setImageResource(R.drawable.expressreader_placeholder_port);
                }
                //设置磨片的名称
                String bookName = bean.getBookName();
                if (!TextUtils.isEmpty(bookName)) {
                    travelViewHolder.tvTravelName.setText(bookName);
                } else {
                    travelViewHolder.tvTravelName.setText("");
                }
                //设置item点击事件
                travelViewHolder.rlTravelBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The cover image view is passed along with the bean, not the whole
                            // row.
                            mOnItemClickListener.onItemClick(bean, travelViewHolder.ivTravelViewCover);
                        }
                    }
                });
            }
        }
    }

    /**
     * 缺省页的ViewHolder
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }

    /**
     * 老友记磨片的ViewHolder
     */
    static class TravelViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlTravelBrand;
        private RoundedImageView ivTravelViewCover;
        private TextView tvTravelName;

        TravelViewHolder(View mainView) {
            super(mainView);
            rlTravelBrand = mainView.findViewById(R.id.rl_travel_item_root);
            ivTravelViewCover = mainView.findViewById(R.id.iv_travel_view_cover);
            tvTravelName = mainView.findViewById(R.id.tv_travel_view_name);
        }
    }

    /**
     * 更新磨片适配器页面数据
     *
     * @param beanList   所有的平面列表数据源
     * @param updateType 更新模式
     */
    public void updateData(List<TravelBrand.ListBean> beanList, int updateType) {
        // Only a non-empty list changes the data; a null or empty one is handled in the else
        // branch.
        if (beanList != null && beanList.size() != 0) {
            switch (updateType) {
                // Types 0 and 2 replace the whole list and redraw everything.
                case 0:
                case 2:
                    mListBeans.clear();
                    mListBeans.addAll(beanList);
                    notifyDataSetChanged();
                    break;
                // Type 1 appends and reports only the new range.
                case 1:
                    mListBeans.addAll(beanList);
                    // The state page row, shown while the list was empty, gives way to the items.
                    if (mListBeans.size() == beanList.size()) {
                        notifyItemRemoved(0);
                    }
                    // With 30 items present and 30 new, the range starts at 60 - 30 = 30 and spans
                    // 30; from an empty list it starts at 0 after the state row's removal.
                    notifyItemRangeInserted(mListBeans.size() - beanList.size(),
                            beanList.size());
                    break;
                // Any other type leaves the list untouched.
                default:
                    break;
            }
        } else {
            // Empty input matters only while nothing is shown: it switches the state page to state
            // 1, and a list that already has items keeps them.
            if (mListBeans != null && mListBeans.size() == 0) {
                setLoadingType(1);
            }
        }
    }

    /**
     * 初始化磨片的加载类型
     *
     * @param loadingType 加载类型
     */
    public void setLoadingType(int loadingType) {
        // The state is saved only while the list is empty, since only then is the state row on
        // screen; with items present the call is ignored.
        if (null == mListBeans || mListBeans.size() == 0) {
            this.mLoadingType = loadingType;
            notifyDataSetChanged();
        }
    }

    /**
     * 老友记磨片数据源点击事件回调
     */
    public interface OnTravelBrandClickListener {

        /**
         * 数据源中的item点击事件
         *
         * @param listBean       当前item的数据源
         * @param travelItemView 当前Brand的封面
         */
        void onItemClick(TravelBrand.ListBean listBean, View travelItemView);

        /**
         * 刷新
         */
        void onRefresh();
    }
}
