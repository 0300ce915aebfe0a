/*
 * Feeds a RecyclerView with news rows in three layouts chosen by each item's style type (no
 * picture, one picture, three pictures), plus a single full-width state page when the list is
 * empty or null. getItemCount and getItemViewType both fall back to one row of type 7 in that
 * case, so onCreateViewHolder inflates the state layout and onBindViewHolder hands it
 * mLoadingType. The list passed to the constructor is the same object updateData later clears and
 * refills, so the caller and the adapter share it. setMatcherKeyword and whether the context is
 * the search screen change how titles, the top tag and the empty page are drawn on the next bind.
 */
package com.norbetra.play.view.news.news_type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.utils.RichTextUtil;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.view.search.SearchViewActivity;
import com.norbetra.play.view.widget.StateLayout;

import java.util.List;

/**
 * @Desc: 新闻适配器
 */
public class NewsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NONE_PIC = 0;  // 无图
    private static final int ONE_PIC = 1;   // 一图
    private static final int THREE_PIC = 3; // 三图
    /**
     * Read only when the type-7 row binds, where StateLayout.setState receives it. setLoadingType
     * changes it only while the list is empty, and nothing sets it back once data arrives, so a
     * later empty list shows the last state that was set.
     */
    private int mLoadingType = 3;   //页面的加载状态 0无网络、1空数据、2加载错误，默认3

    private Context mContext;
    /**
     * Null or empty means titles are shown as plain text; any other value sends every bound title
     * through RichTextUtil.getColorString. It applies from the next bind, because
     * setMatcherKeyword does not notify the RecyclerView.
     */
    private String mKeyword;   //用于高亮匹配的关键字
    /**
     * Receives taps from all three news layouts as onItemClick, and the empty page's tap as
     * onRefresh. It may be null, and every use checks for that.
     */
    private OnItemClickListener<HotSpot.ListBean> mOnItemClickListener;
    /**
     * The same object the caller passed in. updateData clears and refills it in place rather than
     * replacing it, which is why the field can be final.
     */
    private final List<HotSpot.ListBean> mNewsList;  // 新闻数据集合

    /**
     * mContext is kept for string lookups, for Glide requests, and for the instanceof
     * SearchViewActivity checks that switch the empty-page art and hide the top tag.
     */
    public NewsTypeAdapter(Context context, List<HotSpot.ListBean> dataList) {
        this.mContext = context;
        this.mNewsList = dataList;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the
     * item at <code>position</code>; 7 for the empty state page.
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list still reports one row (see getItemCount), so position 0 maps to the
        // reserved type 7 instead of indexing the list.
        if (mNewsList == null || mNewsList.size() == 0) {
            return 7;
        } else {
            // The item's style type is used directly as the view type, so it should be 0, 1 or 3
            // to get a news layout. Other values fall to the no-picture holder, both here in
            // create and in bind.
            return mNewsList.get(position).getStyleType();
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        if (mNewsList == null || mNewsList.size() == 0) {
            // One row is reserved for the state page so the RecyclerView still has something to
            // draw when there is no news. A list of 20 items reports 20, with no extra row.
            return 1;
        } else {
            return mNewsList.size();
        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     *
     * @param viewGroup The ViewGroup into which the new View will be added after it is bound to
     *                  an adapter position.
     * @param viewType  The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any type other than 1, 3 or 7 gets the no-picture layout here, and is bound as type 0.
        switch (viewType) {
            case ONE_PIC:
                View viewOne = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expressreader_recycler_item_news_one, viewGroup, false);
                return new OneViewHolder(viewOne);
            case THREE_PIC:
                View viewThree = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expressreader_recycler_item_news_three, viewGroup, false);
                return new ThreeViewHolder(viewThree);
            case 7:
                View viewEmpty = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expressreader_include_state_layout, viewGroup, false);
                return new EmptyViewHolder(viewEmpty);
            default:
                View viewNone = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expressreader_recycler_item_news_none, viewGroup, false);
                return new NoneViewHolder(viewNone);
        }
    }

    /**
     * Re-derives the type from the position rather than from viewHolder.getItemViewType(), which
     * matches the holder created for it as long as the list has not changed since. Each branch
     * casts the holder to the class onCreateViewHolder made for that type. Each branch also sets
     * visibility, images and listeners per row, because holders are recycled between rows of the
     * same type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 7:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                // On the search screen the empty page shows search-specific art and message.
                // Everywhere else it shows the generic empty-data art and message.
                if (mContext instanceof SearchViewActivity) {
                    emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_icon_search_empty);
                    emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_search_result_empty));
                } else {
                    emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_history_empty);
                    emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_data_empty));
                }
                emptyViewHolder.stateLayout.setState(mLoadingType);
                // Tapping the state page asks the listener to refresh; in NewsTypeFragment that
                // starts autoRefresh.
                emptyViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onRefresh();
                        }
                    }
                });
                break;

            case ONE_PIC:
                // The click listener below closes over this item, so it reports the item bound at
                // this moment.
                HotSpot.ListBean item = mNewsList.get(position);
                OneViewHolder oneViewHolder = (OneViewHolder) viewHolder;
                if (item != null) {
                    // 新闻标题
                    String newsTitle = item.getNewsTitle();
                    if (!TextUtils.isEmpty(newsTitle)) {
                        // Without a keyword the raw title is shown. With one, the title and
                        // keyword go to RichTextUtil.getColorString together with the color
                        // #FFE64340.
                        if (TextUtils.isEmpty(mKeyword))
                            oneViewHolder.mTvNewsTitle.setText(newsTitle);
                        else
                            oneViewHolder.mTvNewsTitle.setText(RichTextUtil.getColorString(newsTitle, mKeyword, Color.parseColor("#FFE64340")));
                    }
                    // 新闻来源
                    String newsName = item.getNewsName();
                    if (!TextUtils.isEmpty(newsName)) {
                        oneViewHolder.mTvNewsName.setText(newsName);
                    } else {
                        // Cleared explicitly so a recycled holder does not keep the previous row's
                        // source name.
                        oneViewHolder.mTvNewsName.setText("");
                    }
                    // 设置置顶标签
                    if (mContext instanceof SearchViewActivity) {
                        oneViewHolder.mTvNewsTopTag.setVisibility(View.GONE);
                    } else {
                        if (item.getTagInfo() == 1001) {
                            oneViewHolder.mTvNewsTopTag.setVisibility(View.VISIBLE);
                            oneViewHolder.mTvNewsPublishTime.setVisibility(View.GONE);
                        } else {
                            oneViewHolder.mTvNewsTopTag.setVisibility(View.GONE);
                            oneViewHolder.mTvNewsPublishTime.setVisibility(View.VISIBLE);
                        }
                    }
                    // 发布时间
                    String pubDate = item.getPubDate();
                    if (!TextUtils.isEmpty(pubDate)) {
                        // pubDate must be a numeric string, because Long.valueOf throws
                        // NumberFormatException otherwise. TimeUtils.formatTime turns the number
                        // into the shown text.
                        long publishTime = Long.valueOf(pubDate);
                        oneViewHolder.mTvNewsPublishTime.setText(TimeUtils.formatTime(publishTime));
                    } else {
                        oneViewHolder.mTvNewsPublishTime.setText("");
                    }
                    // 新闻来源图标
                    GlideApp.with(mContext)
                            .load(item.getNewsLogoImg())
                            .error(R.drawable.expressreader_placeholder_news_logo)
                            .placeholder(R.drawable.expressreader_placeholder_news_logo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(oneViewHolder.mIvNewsIcon);
                    // 新闻封面大图
                    List<String> newsImages = item.getNewsImages();
                    // Only the first URL is used. With no URLs, the cover shows the placeholder.
                    if (newsImages != null && newsImages.size() != 0) {
                        // Any images after the first are ignored in this layout.
                        String coverUrl = newsImages.get(0);
                        GlideApp.with(mContext)
                                .load(coverUrl)
                                .error(R.drawable.expressreader_placeholder_news_cover)
                                .placeholder(R.drawable.expressreader_placeholder_news_cover)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(oneViewHolder.mIvNewsCover);
                    } else {
                        // clear cancels any load still pending for this view from an earlier bind,
                        // so that load cannot overwrite the placeholder set on the next line.
                        GlideApp.with(mContext).clear(oneViewHolder.mIvNewsCover);
                        oneViewHolder.mIvNewsCover.setImageResource(R.drawable.expressreader_placeholder_news_cover);
                    }
                    // Set on every bind so the listener reports the item now shown, not the one
                    // the recycled holder was first bound to.
                    oneViewHolder.mLlNewsRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(item);
                            }
                        }
                    });
                }
                break;

            case THREE_PIC:
                // The three-picture row shows the title in the view named mTvNewsDescription.
                HotSpot.ListBean listBean = mNewsList.get(position);
                ThreeViewHolder threeViewHolder = (ThreeViewHolder) viewHolder;
                if (listBean != null) {
                    // 新闻标题
                    String newsTitle = listBean.getNewsTitle();
                    if (!TextUtils.isEmpty(newsTitle)) {
                        if (TextUtils.isEmpty(mKeyword))
                            threeViewHolder.mTvNewsDescription.setText(newsTitle);
                        else
                            threeViewHolder.mTvNewsDescription.setText(RichTextUtil.getColorString(newsTitle, mKeyword, Color.parseColor("#FFE64340")));
                    }
                    // 新闻来源
                    String newsName = listBean.getNewsName();
                    if (!TextUtils.isEmpty(newsName)) {
                        threeViewHolder.mTvNewsName.setText(newsName);
                    }
                    // 设置置顶标签
                    if (mContext instanceof SearchViewActivity) {
                        threeViewHolder.mTvNewsTopTag.setVisibility(View.GONE);
                    } else {
                        if (listBean.getTagInfo() == 1001) {
                            threeViewHolder.mTvNewsTopTag.setVisibility(View.VISIBLE);
                            threeViewHolder.mTvNewsPublishTime.setVisibility(View.GONE);
                        } else {
                            threeViewHolder.mTvNewsTopTag.setVisibility(View.GONE);
                            threeViewHolder.mTvNewsPublishTime.setVisibility(View.VISIBLE);
                        }
                    }
                    // 发布时间
                    String pubDate = listBean.getPubDate();
                    if (!TextUtils.isEmpty(pubDate)) {
                        long publishTime = Long.valueOf(pubDate);
                        threeViewHolder.mTvNewsPublishTime.setText(TimeUtils.formatTime(publishTime));
                    }
                    // 新闻来源图标
                    GlideApp.with(mContext)
                            .load(listBean.getNewsLogoImg())
                            .error(R.drawable.expressreader_placeholder_news_logo)
                            .placeholder(R.drawable.expressreader_placeholder_news_logo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(threeViewHolder.mIvNewsIcon);
                    // 新闻封面 三图
                    threeViewHolder.mIvNewsCoverCenter.setVisibility(View.VISIBLE);
                    List<String> newsImages = listBean.getNewsImages();
                    // A list of one or two URLs leaves the missing covers to the placeholder.
                    if (newsImages != null && newsImages.size() != 0) {
                        // Covers are taken by position: index 0 goes left, 1 goes center and 2
                        // goes right, and any index past the end becomes a null model. For a
                        // two-URL list, the left and center covers load URLs 0 and 1, and the
                        // right cover gets null.
                        String coverCenter = newsImages.size() > 1 ? newsImages.get(1) : null;
                        GlideApp.with(mContext)
                                .load(coverCenter)
                                .error(R.drawable.expressreader_placeholder_news_cover)
                                .placeholder(R.drawable.expressreader_placeholder_news_cover)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(threeViewHolder.mIvNewsCoverCenter);
                        // The left and right views are made visible again on each bind that has at
                        // least one URL, whatever state a recycled holder left them in.
                        threeViewHolder.mIvNewsCoverLeft.setVisibility(View.VISIBLE);
                        String coverLeft = newsImages.get(0);
                        GlideApp.with(mContext)
                                .load(coverLeft)
                                .error(R.drawable.expressreader_placeholder_news_cover)
                                .placeholder(R.drawable.expressreader_placeholder_news_cover)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(threeViewHolder.mIvNewsCoverLeft);
                        threeViewHolder.mIvNewsCoverRight.setVisibility(View.VISIBLE);
                        String coverRight = newsImages.size() > 2 ? newsImages.get(2) : null;
                        GlideApp.with(mContext)
                                .load(coverRight)
                                .error(R.drawable.expressreader_placeholder_news_cover)
                                .placeholder(R.drawable.expressreader_placeholder_news_cover)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(threeViewHolder.mIvNewsCoverRight);
                    }
                }
                // Taps report listBean, the item at this position when the row was bound.
                threeViewHolder.mRLNewsRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(listBean);
                        }
                    }
                });
                break;

            // The cast below relies on onCreateViewHolder's default branch also creating a
            // NoneViewHolder, so style types other than 1, 3 and 7 land here safely.
            case NONE_PIC:
            default:
                HotSpot.ListBean itemBean = mNewsList.get(position);
                NoneViewHolder noneViewHolder = (NoneViewHolder) viewHolder;
                if (itemBean != null) {
                    // 新闻标题
                    String newsTitle = itemBean.getNewsTitle();
                    if (!TextUtils.isEmpty(newsTitle)) {
                        if (TextUtils.isEmpty(mKeyword))
                            noneViewHolder.mTvNewsTitle.setText(newsTitle);
                        else
                            noneViewHolder.mTvNewsTitle.setText(RichTextUtil.getColorString(newsTitle, mKeyword, Color.parseColor("#FFE64340")));
                    }
                    // 新闻来源
                    String newsName = itemBean.getNewsName();
                    if (!TextUtils.isEmpty(newsName)) {
                        noneViewHolder.mTvNewsName.setText(newsName);
                    }
                    // 设置置顶标签
                    if (mContext instanceof SearchViewActivity) {
                        noneViewHolder.mTvNewsTopTag.setVisibility(View.GONE);
                    } else {
                        if (itemBean.getTagInfo() == 1001) {
                            noneViewHolder.mTvNewsTopTag.setVisibility(View.VISIBLE);
                            noneViewHolder.mTvNewsPublishTime.setVisibility(View.GONE);
                        } else {
                            noneViewHolder.mTvNewsTopTag.setVisibility(View.GONE);
                            noneViewHolder.mTvNewsPublishTime.setVisibility(View.VISIBLE);
                        }
                    }
                    // 发布时间
                    String pubDate = itemBean.getPubDate();
                    if (!TextUtils.isEmpty(pubDate)) {
                        // The same numeric-string rule applies as in the one-picture row.
                        long publishTime = Long.valueOf(pubDate);
                        noneViewHolder.mTvNewsPublishTime.setText(TimeUtils.formatTime(publishTime));
                    }
                    // 新闻来源图标
                    GlideApp.with(mContext)
                            .load(itemBean.getNewsLogoImg())
                            .error(R.drawable.expressreader_placeholder_news_logo)
                            .placeholder(R.drawable.expressreader_placeholder_news_logo)
                            .into(noneViewHolder.mIvNewsIcon);
                    // The listener is replaced on each bind, so a tap reports the item currently
                    // shown.
                    noneViewHolder.mRlNewsRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(itemBean);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 更新新闻数据集合
     *
     * @param data     新闻数据集合
     * @param isAppend 是否是追加数据 true追加、false刷新
     */
    public void updateData(List<HotSpot.ListBean> data, boolean isAppend) {
        // A null or empty batch adds no rows. Whether it clears the rows already shown depends on
        // the screen, as handled in the else branch.
        if (data != null && data.size() != 0) {
            if (isAppend) {
                mNewsList.addAll(data);
                // The inserted range starts at the old size. With 20 rows and a batch of 20, the
                // list grows to 40 and the range covers positions 20 to 39.
                notifyItemRangeInserted(mNewsList.size() - data.size(), data.size());
            } else {
                // A refresh replaces the whole list in place and redraws every row, because old
                // and new rows share no positions.
                mNewsList.clear();
                mNewsList.addAll(data);
                notifyDataSetChanged();
            }
        } else {
            // On the search screen an empty result wipes earlier results and shows the empty-data
            // state. Elsewhere, rows already shown are kept, and the empty-data state is set only
            // if there were none.
            if (mContext instanceof SearchViewActivity) {
                mNewsList.clear();
                setLoadingType(1);
            } else {
                if (mNewsList == null || mNewsList.size() == 0) {
                    setLoadingType(1);
                }
            }
        }
    }

    /**
     * Can be set before or after data arrives, because every listener created in bind reads this
     * field at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener<HotSpot.ListBean> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * 设置高亮匹配的关键字
     *
     * @param keyword 关键字
     */
    public void setMatcherKeyword(String keyword) {
        // Does not redraw. The keyword reaches rows as they are next bound, so setting it before
        // updateData makes the new rows use it.
        this.mKeyword = keyword;
    }

    /**
     * 设置页面的加载状态，仅在没有数据时生效
     *
     * @param loadingType 加载状态 0无网络、1空数据、2加载错误
     */
    public void setLoadingType(int loadingType) {
        // With rows present the call is ignored, so an error after a successful load leaves the
        // list on screen and mLoadingType unchanged.
        if (mNewsList == null || mNewsList.size() == 0) {
            this.mLoadingType = loadingType;
            // Redraws so the single state row rebinds with the new value.
            notifyDataSetChanged();
        }
    }

    // ***************************************** ViewHolder **********************************************

    /**
     * @Desc: 新闻项布局 一张图
     */
    static class OneViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlNewsRoot;       // 根布局
        private TextView mTvNewsTitle;          // 新闻标题
        private ImageView mIvNewsIcon;          // 新闻来源图标
        private TextView mTvNewsName;           // 新闻来源
        private TextView mTvNewsTopTag;         // 置顶标签
        private TextView mTvNewsPublishTime;    // 发布时间
        private ImageView mIvNewsCover;         // 新闻封面图

        /**
         * Looks up each view once by id in the one-picture layout. findViewById returns null for
         * an id the layout lacks, and bind would then fail on that field.
         */
        OneViewHolder(View itemView) {
            super(itemView);
            this.mLlNewsRoot = itemView.findViewById(R.id.ll_news_one_root);
            this.mIvNewsIcon = itemView.findViewById(R.id.iv_news_icon_one);
            this.mTvNewsName = itemView.findViewById(R.id.tv_news_name_one);
            this.mTvNewsPublishTime = itemView.findViewById(R.id.tv_news_time_one);
            this.mTvNewsTopTag = itemView.findViewById(R.id.tv_news_top_one);
            this.mTvNewsTitle = itemView.findViewById(R.id.tv_news_title_one);
            this.mIvNewsCover = itemView.findViewById(R.id.iv_news_cover_one);
        }
    }

    /**
     * @Desc: 新闻项布局 三张图
     */
    static class ThreeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRLNewsRoot;     // 根布局
        private TextView mTvNewsDescription;    // 新闻描述
        private ImageView mIvNewsIcon;          // 新闻来源图标
        private TextView mTvNewsName;           // 新闻来源
        private TextView mTvNewsTopTag;         // 置顶标签
        private TextView mTvNewsPublishTime;    // 发布时间
        private ImageView mIvNewsCoverLeft;     // 新闻封面图 左
        private ImageView mIvNewsCoverCenter;   // 新闻封面图 中
        private ImageView mIvNewsCoverRight;    // 新闻封面图 右

        /**
         * Resolves the three cover views and the shared header views from the three-picture
         * layout; bind shows the title in mTvNewsDescription.
         */
        ThreeViewHolder(View view) {
            super(view);
            this.mRLNewsRoot = view.findViewById(R.id.rl_news_root_three);
            this.mIvNewsIcon = view.findViewById(R.id.iv_news_icon_three);
            this.mTvNewsName = view.findViewById(R.id.tv_news_name_three);
            this.mTvNewsPublishTime = view.findViewById(R.id.tv_news_time_three);
            this.mTvNewsTopTag = view.findViewById(R.id.tv_news_top_three);
            this.mTvNewsDescription = view.findViewById(R.id.tv_news_title_three);
            this.mIvNewsCoverLeft = view.findViewById(R.id.iv_news_cover_left);
            this.mIvNewsCoverCenter = view.findViewById(R.id.iv_news_cover_center);
            this.mIvNewsCoverRight = view.findViewById(R.id.iv_news_cover_right);
        }
    }

    /**
     * @Desc: 新闻项布局 无图
     */
    static class NoneViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlNewsRoot;     // 根布局
        private TextView mTvNewsTitle;          // 新闻标题
        private ImageView mIvNewsIcon;          // 新闻来源图标
        private TextView mTvNewsName;           // 新闻来源
        private TextView mTvNewsTopTag;         // 置顶标签
        private TextView mTvNewsPublishTime;    // 发布时间

        /**
         * Uses the no-picture layout's own ids, which end in _none, so these lookups are tied to
         * that layout file.
         */
        NoneViewHolder(View view) {
            super(view);
            this.mRlNewsRoot = view.findViewById(R.id.rl_news_root_none);
            this.mTvNewsTitle = view.findViewById(R.id.tv_news_title_none);
            this.mIvNewsIcon = view.findViewById(R.id.iv_news_icon_none);
            this.mTvNewsName = view.findViewById(R.id.tv_news_name_none);
            this.mTvNewsPublishTime = view.findViewById(R.id.tv_news_time_none);
            this.mTvNewsTopTag = view.findViewById(R.id.tv_news_top_none);
        }
    }

    /**
     * @Desc: 空页面 ViewHolder
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Backs the type-7 row; bind sets its image, message, state and click listener.
         */
        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }
}
