/*
 * Backs a RecyclerView that shows a cover header and then one row per metadata entry, or a single
 * row when there are no entries. The header sits at position 0, so entry i is drawn at position i
 * + 1 and every list lookup subtracts one. addData either appends a page or replaces the list, and
 * setLoadingType drives the state row only while the list is empty. Clicks are forwarded to an
 * OnBookMetaListener, which gets a preview callback or alertCTM depending on UserManger's level.
 */
package com.norbetra.play.view.travel.travel_meta;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.model.bean.TravelMetaData;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.view.widget.StateLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TravelMetaAdapter extends RecyclerView.Adapter {
    /**
     * Cover clicks sooner than this after the last accepted one are ignored.
     */
    private static final int TIME_INTERVAL = 1000;//两次点击之间的时间间隔(毫秒)
    private Context mContext;

    /**
     * Held by reference and changed in place by addData; null counts as empty in getItemCount and
     * getItemViewType.
     */
    private List<TravelMetaData.ListBean> mMetaDataList;
    /**
     * Starts at 0, so the first cover click always passes the debounce.
     */
    private long mLastClickTime = 0;
    /**
     * State code given to StateLayout.setState for the empty row; starts at 3 and is replaced
     * through setLoadingType.
     */
    private int mLoadingType = 3;
    /**
     * When the list is empty, a null or empty URL makes position 0 the empty row, otherwise the
     * header.
     */
    private String mCoverUrl;
    private int mCoverWidth;
    private int mCoverHeight;
    private OnBookMetaListener onBookMetaListener;

    TravelMetaAdapter(Context context, String coverUrl, List<TravelMetaData.ListBean> metaDataList) {
        this.mContext = context;
        this.mCoverUrl = coverUrl;
        this.mMetaDataList = metaDataList;

        // The cover spans the screen width less a dp_20 margin on each side, and its height is 1.5
        // times that; with a 1080 px screen and dp_20 at 60 px this gives 960 by 1440.
        mCoverWidth = ScreenUtils.getScreenWidth(mContext) - mContext.getResources()
                .getDimensionPixelOffset(R.dimen.dp_20) * 2;
        mCoverHeight = (int) (mCoverWidth * 1.5f);
    }

    @Override
    public int getItemCount() {
        // Example: 20 entries give 21 rows. With no entries exactly one row remains, either the
        // empty state or the header.
        return mMetaDataList == null || mMetaDataList.size() == 0 ? 1 : mMetaDataList.size() + 1;
    }

    // 7: 空布局, 8: 封面头部, 9: 目录条目
    @Override
    public int getItemViewType(int position) {
        // With no entries, a known cover still shows the header alone instead of the empty state.
        if (mMetaDataList == null || mMetaDataList.size() == 0) {
            return TextUtils.isEmpty(mCoverUrl) ? 7 : 8;
        } else {
            if (position == 0) {
                return 8;
            } else {
                return 9;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 7:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.expressreader_include_state_layout, parent, false);
                return new EmptyViewHolder(view);
            case 8:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.expressreader_recycler_item_travel_meta_header, parent, false);
                return new HeaderViewHolder(view);
            default:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.expressreader_recycler_item_travel_meta, parent, false);
                return new TravelMetaHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, and each case casts the holder to the class
        // onCreateViewHolder built for that same type.
        final int viewType = getItemViewType(position);

        switch (viewType) {
            case 7:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_history_empty);
                emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_data_empty));
                emptyViewHolder.stateLayout.setState(mLoadingType);
                // The whole empty row acts as a retry and asks the listener to refresh.
                emptyViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBookMetaListener != null) onBookMetaListener.onRefresh();
                    }
                });
                break;
            case 8:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                ViewGroup.LayoutParams params = headerViewHolder.mFlHeaderRoot.getLayoutParams();
                // Forcing the computed height keeps the cover at a 2:3 shape whatever the layout
                // file sets.
                params.height = mCoverHeight;
                headerViewHolder.mFlHeaderRoot.setLayoutParams(params);

                GlideApp.with(mContext)
                        .load(mCoverUrl)
                        .error(R.drawable.expressreader_placeholder_port)
                        .placeholder(R.drawable.expressreader_placeholder_port)
                        .into(headerViewHolder.mIvBookCover);

                headerViewHolder.mIvBookCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: after an accepted tap at 1000 ms, a tap at 1500 ms is dropped
                        // and one at 2000 ms passes.
                        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
                            // The level is read at click time: level 1 opens the preview, and any
                            // other level gets alertCTM.
                            if (UserManger.builder().getLevel() == 1) {
                                if (onBookMetaListener != null)
                                    onBookMetaListener.startTravelPreview();
                            } else {
                                if (onBookMetaListener != null) onBookMetaListener.alertCTM();
                            }
                            // Only accepted clicks update the stamp, so dropped taps don't extend
                            // the wait.
                            mLastClickTime = System.currentTimeMillis();
                        }
                    }
                });
                break;
            case 9:
                TravelMetaHolder metaViewHolder = (TravelMetaHolder) holder;
                // Minus one because position 0 is the header.
                final TravelMetaData.ListBean entity = mMetaDataList.get(position - 1);

                // A null entry leaves the recycled row showing whatever it was last bound to.
                if (entity != null) {
                    metaViewHolder.mTvMetaTitle.setText(entity.getHeadingName());

                    GlideApp.with(mContext)
                            .load(entity.getThumbImage())
                            .error(R.drawable.expressreader_placeholder_news_cover)
                            .placeholder(R.drawable.expressreader_placeholder_news_cover)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(metaViewHolder.mIvMetaCover);

                    // Entry taps use the same level check as the cover but without the debounce.
                    metaViewHolder.mFlMetaData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManger.builder().getLevel() == 1) {
                                if (onBookMetaListener != null)
                                    onBookMetaListener.startTravelMetaPreview(entity);
                            } else {
                                if (onBookMetaListener != null) onBookMetaListener.alertCTM();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null data changes nothing, except that it switches the empty row to state 1 when no entries
     * are held.
     */
    void addData(List<TravelMetaData.ListBean> data, boolean isLoadMore) {
        if (data != null) {
            if (isLoadMore) {
                mMetaDataList.addAll(data);
                // The start index counts the header: with 20 entries held and 20 added,
                // getItemCount is 41 and the insert covers positions 21 to 40.
                notifyItemRangeInserted(getItemCount() - data.size(), data.size());
            } else {
                // clear and addAll act on the list given to the constructor, so its owner sees the
                // change.
                mMetaDataList.clear();
                mMetaDataList.addAll(data);
                notifyDataSetChanged();
            }
        } else { // 无数据
            if (mMetaDataList == null || mMetaDataList.size() == 0) {
                setLoadingType(1);
            }
        }
    }

    public void setLoadingType(int type) {
        // Ignored while entries exist, because the state row is not shown then.
        if (mMetaDataList == null || mMetaDataList.size() == 0) {
            mLoadingType = type;
            notifyDataSetChanged();
        }
    }

    public void setBookCover(String cover) {
        // Only stores the URL; nothing is redrawn until rows are bound again.
        mCoverUrl = cover;
    }

    public void setOnBookMetaListener(OnBookMetaListener listener) {
        this.onBookMetaListener = listener;
    }

    /*==================== 以下为内部 ViewHolder ====================*/
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its height is overwritten on every bind with mCoverHeight.
         */
        private FrameLayout mFlHeaderRoot;
        private FrameLayout mFlBookPreview;
        private RoundedImageView mIvBookCover;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mFlHeaderRoot = itemView.findViewById(R.id.fl_travel_meta_header);
            mIvBookCover = itemView.findViewById(R.id.iv_travel_meta_cover);
            mFlBookPreview = itemView.findViewById(R.id.fl_travel_meta_preview);
        }
    }

    public static class TravelMetaHolder extends RecyclerView.ViewHolder {
        private FrameLayout mFlMetaData;
        private TextView mTvMetaTitle;
        private ImageView mIvMetaCover;

        TravelMetaHolder(@NonNull View itemView) {
            super(itemView);
            mFlMetaData = itemView.findViewById(R.id.fl_travel_meta);
            mTvMetaTitle = itemView.findViewById(R.id.tv_travel_meta_title);
            mIvMetaCover = itemView.findViewById(R.id.iv_travel_meta_cover);
        }
    }

    /*==================== 以下为注册监听 ====================*/
    public interface OnBookMetaListener {
        /**
         * Called instead of a preview when the user's level is not 1.
         */
        void alertCTM();

        /**
         * A cover tap by a level-1 user that passed the debounce.
         */
        void startTravelPreview();

        /**
         * An entry tap by a level-1 user, with the entry that row was bound to.
         */
        void startTravelMetaPreview(TravelMetaData.ListBean entity);

        /**
         * A tap on the empty-state row.
         */
        void onRefresh();
    }

}
