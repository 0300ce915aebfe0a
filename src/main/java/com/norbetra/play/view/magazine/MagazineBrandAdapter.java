/*
 * Shows magazine brands as a grid of cover cards built from a LinkedList passed into the
 * constructor. When that list is null or empty, it shows a single state cell instead. The
 * constructor works out the cover size once from the screen width. onBindViewHolder uses that size
 * for every card, loads the latest issue's cover through Glide with a top crop, and sends taps on
 * the card, the favorite icon and the state cell to one OnBrandClickListener. updateData changes
 * that same list in place. setLoadingType changes the state cell only while the list has nothing
 * in it.
 */
package com.norbetra.play.view.magazine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.view.widget.StateLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

public class MagazineBrandAdapter extends RecyclerView.Adapter {

    /**
     * The list object handed to the constructor, kept by reference; updateData clears and fills
     * this object, so the caller's list changes with it.
     */
    private LinkedList<Magazine.ListBean> mListBeans;
    private Context mContext;
    private OnBrandClickListener mOnItemClickListener;
    private CropTransformation mCropTransformation;
    /**
     * Value passed to StateLayout.setState on the state cell; it starts at 3, and updateData sets
     * it to 1 when an empty page arrives while nothing is shown.
     */
    private int mLoadingType = 3;
    private int mCoverWidth;
    private int mCoverHeight;

    MagazineBrandAdapter(Context context, LinkedList<Magazine.ListBean> listBeans) {
        this.mContext = context;
        this.mListBeans = listBeans;
        int spanCount = ScreenUtils.isPad(mContext) ? 3 : 2;
        // The width subtracts spanCount + 1 gaps, one on each outer edge and one between each pair
        // of columns; on a phone 1080 px wide with dp_20 = 60 px, (1080 - 60 * 3) / 2 = 450 px.
        mCoverWidth = (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20) * (spanCount + 1)) / spanCount;
        // Continuing the example, 450 * 1.3 = 585 px; the same width and height are given to the
        // crop, so the cropped image matches the card's height.
        mCoverHeight = (int) (mCoverWidth * 1.3F);
        mCropTransformation = new CropTransformation(mCoverWidth, mCoverHeight, CropTransformation.CropType.TOP);
    }

    @Override
    public int getItemCount() {
        // Returns 1 on an empty or null list so the single state cell from getItemViewType has a
        // slot to fill.
        if (mListBeans == null || mListBeans.size() == 0) {
            return 1;
        }
        return mListBeans.size();
    }

    // 7: state (empty/loading) view, 9: magazine card
    @Override
    public int getItemViewType(int position) {
        if (mListBeans == null || mListBeans.size() == 0) {
            return 7;
        }
        return 9;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The state layout is inflated with the parent's context, while cards use the adapter's
        // stored context.
        if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_include_state_layout, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_recycler_item_magazine_brand, parent, false);
        return new MagazineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 7:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // Both listeners are set again on every bind, so a recycled holder always calls
                // the current mOnItemClickListener.
                emptyViewHolder.stateLayout.setState(mLoadingType);
                emptyViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onRefresh();
                    }
                });
                break;
            case 9:
                final MagazineViewHolder viewHolder = (MagazineViewHolder) holder;
                // The position indexes the list directly; this holds because type 9 only occurs
                // when the list is non-empty and there is no header cell.
                final Magazine.ListBean magazine = mListBeans.get(position);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.rlMagazineBrand.getLayoutParams();
                // Forces each card to the computed cover height; the cast needs the card root to
                // sit directly in a grid-laid-out RecyclerView.
                layoutParams.height = mCoverHeight;
                viewHolder.rlMagazineBrand.setLayoutParams(layoutParams);
                List<Magazine.ListBean.LastIssueBean> lastIssue = magazine.getLastIssue();
                // A recycled card drops the date and cover of the magazine it showed before.
                viewHolder.tvMagazinePublishDate.setText("");
                // Clearing cancels any pending Glide request on this view, so a slow load started
                // for an earlier item cannot land on this card.
                GlideApp.with(mContext).clear(viewHolder.ivMagazineViewCover);
                viewHolder.ivMagazineViewCover.setImageResource(R.drawable.expressreader_placeholder_port);
                if (lastIssue != null && lastIssue.size() != 0) {
                    // Only the first entry of lastIssue is used for the date and the cover.
                    Magazine.ListBean.LastIssueBean magazineInfo = lastIssue.get(0);
                    if (magazineInfo != null) {
                        String pubDate = magazineInfo.getPubDate();
                        if (!TextUtils.isEmpty(pubDate)) {
                            // pubDate must be a decimal number string, because Long.valueOf throws
                            // NumberFormatException on anything else.
                            viewHolder.tvMagazinePublishDate.setText(TimeUtils.getFormatTimeYY(Long.valueOf(pubDate)));
                        }
                        GlideApp.with(mContext)
                                .load(magazineInfo.getWebpPath())
                                .error(R.drawable.expressreader_placeholder_port)
                                .placeholder(R.drawable.expressreader_placeholder_port)
                                .transform(mCropTransformation)
                                .into(viewHolder.ivMagazineViewCover);
                    }
                }
                // An empty or null name writes "", so a recycled card never keeps the old title.
                String magzName = magazine.getMagzName();
                if (!TextUtils.isEmpty(magzName)) {
                    viewHolder.tvMagazineName.setText(magzName);
                } else {
                    viewHolder.tvMagazineName.setText("");
                }
                viewHolder.rlMagazineBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The listener captures the item bound at this moment, and passes
                            // along the cover view together with it.
                            mOnItemClickListener.onItemClick(magazine, viewHolder.ivMagazineViewCover);
                        }
                    }
                });
                // Only an isFocus of exactly 1 shows the active icon; every other value shows the
                // normal one.
                if (magazine.getIsFocus() == 1) {
                    viewHolder.ivMagazineTop.setImageResource(R.drawable.expressreader_favorite_active);
                } else {
                    viewHolder.ivMagazineTop.setImageResource(R.drawable.expressreader_favorite_normal);
                }
                viewHolder.ivMagazineTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onBrandCheck(magazine);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Null or empty input leaves the list untouched; it only switches the state cell to type 1
     * when nothing is shown yet. States 0 and 2 replace the contents and state 1 appends, while
     * any other state value is ignored.
     */
    public void updateData(List<Magazine.ListBean> magazines, int state) {
        if (magazines == null || magazines.size() == 0) {
            if (mListBeans != null && mListBeans.size() == 0) {
                setLoadingType(1);
            }
            return;
        }
        switch (state) {
            case 0:
                mListBeans.clear();
                mListBeans.addAll(magazines);
                notifyDataSetChanged();
                break;
            case 1:
                mListBeans.addAll(magazines);
                // Appending 30 items to 30 existing gives size 60, so the range starts at 60 - 30
                // = 30 with count 30.
                notifyItemRangeInserted(mListBeans.size() - magazines.size(), magazines.size());
                break;
            case 2:
                mListBeans.clear();
                mListBeans.addAll(magazines);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Does nothing while cards are shown, because the state cell exists only for an empty list.
     */
    public void setLoadingType(int loadingType) {
        if (mListBeans == null || mListBeans.size() == 0) {
            this.mLoadingType = loadingType;
            notifyDataSetChanged();
        }
    }

    void setOnItemClickListener(OnBrandClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds the StateLayout that fills the only cell of an empty list.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }

    /**
     * Caches the card's views so that binding does no view lookups.
     */
    static class MagazineViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlMagazineBrand;
        private RoundedImageView ivMagazineViewCover;
        private TextView tvMagazineName;
        private TextView tvMagazinePublishDate;
        private ImageView ivMagazineTop;

        MagazineViewHolder(View itemView) {
            super(itemView);
            rlMagazineBrand = itemView.findViewById(R.id.rl_magazine_item_root);
            ivMagazineViewCover = itemView.findViewById(R.id.iv_magazine_view_cover);
            tvMagazineName = itemView.findViewById(R.id.tv_magazine_view_name);
            tvMagazinePublishDate = itemView.findViewById(R.id.tv_magazine_view_date);
            ivMagazineTop = itemView.findViewById(R.id.iv_magazine_view_top);
        }
    }

    /**
     * onBrandCheck comes from the favorite icon, onItemClick from the card root, and onRefresh
     * from the state cell.
     */
    public interface OnBrandClickListener {
        void onBrandCheck(Magazine.ListBean magazine);

        void onItemClick(Magazine.ListBean magazine, View cover);

        void onRefresh();
    }
}
