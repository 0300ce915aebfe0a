/*
 * Adapts a list owned by the caller: the adapter keeps the list object it was given and changes it
 * in place through updateData, clear, clearAll and removeNewsById. Each of these sets
 * mLoadingState where needed and then notifies RecyclerView. When the list is null or empty, the
 * count is 1 and that single row is the placeholder, bound by bindState. Edit mode is switched by
 * setEditable; after that, row taps flip check boxes, each change reports the new count to the
 * listener, and clearChecked turns the selection into one id string.
 */
package com.norbetra.play.view.mine.local;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.utils.RichTextUtil;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.view.search_view.SearchViewActivity;
import com.norbetra.play.view.widget.StateLayout;

import java.util.List;

/**
 * News rows (none, one or three pictures, by styleType) for favourites, history and search
 * results, plus one placeholder row that carries the loading or empty state when the list has no
 * items. In edit mode every row shows a check box; the checked ids are kept by adapter position.
 */
public class NewsLocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values equal the styleType values they stand for, so a supported styleType is used
     * directly as the view type; the placeholder row uses 7, which is none of them.
     */
    private static final int NONE_PIC = 0;
    private static final int ONE_PIC = 1;
    private static final int THREE_PIC = 3;

    /**
     * Used for Glide and string lookups; when it is a SearchViewActivity, the placeholder shows
     * search images and messages instead of favourite or history ones.
     */
    private Context mContext;
    /**
     * Same object as the constructor argument, so callers holding it see every add, clear and
     * remove made here.
     */
    private final List<HotSpot.ListBean> mNewsList;
    /**
     * Outside search, true picks the favourites empty image and message, false the history ones.
     */
    private boolean mFavorFlag;
    private boolean mEditable = false;
    /**
     * 0 no network, 1 empty, 2 load error, 3 loading; shown only through the placeholder row.
     */
    private int mLoadingState = 3;

    /**
     * Null or empty turns highlighting off.
     */
    private String mKeyword;

    /**
     * Key is the adapter position at the time of checking, value the newsUnitId; a row shows
     * checked only when the id stored at its position equals its own id.
     */
    private SparseArray<String> mCheckedIds = new SparseArray<>();

    /**
     * May be null; every call through it is guarded.
     */
    private OnLocalItemClickListener<HotSpot.ListBean> onLocalItemClickListener;

    public NewsLocalAdapter(Context context, List<HotSpot.ListBean> list, boolean favorFlag) {
        this.mContext = context;
        this.mNewsList = list;
        this.mFavorFlag = favorFlag;
    }

    /**
     * Titles containing this keyword show it highlighted.
     */
    public void setMatcherKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setOnItemClickListener(OnLocalItemClickListener<HotSpot.ListBean> listener) {
        this.onLocalItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Never 0: no items gives 1 placeholder row, while 5 items give 5 rows.
        return (mNewsList == null || mNewsList.size() == 0) ? 1 : mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mNewsList == null || mNewsList.size() == 0) {
            return 7;
        }
        // Any unsupported styleType falls back to the no-picture layout, e.g. styleType 2 gives
        // NONE_PIC, while 3 stays 3.
        int styleType = mNewsList.get(position).getStyleType();
        return styleType == ONE_PIC || styleType == THREE_PIC ? styleType : NONE_PIC;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 7:
                return new EmptyViewHolder(inflater.inflate(R.layout.expressreader_include_state_layout, parent, false));
            case ONE_PIC:
                return new NewsHolder(inflater.inflate(R.layout.expressreader_recycler_item_news_one, parent, false), ONE_PIC);
            case THREE_PIC:
                return new NewsHolder(inflater.inflate(R.layout.expressreader_recycler_item_news_three, parent, false), THREE_PIC);
            default:
                return new NewsHolder(inflater.inflate(R.layout.expressreader_recycler_item_news_none, parent, false), NONE_PIC);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, fixed by the view type, decides whether this is the placeholder or a
        // news row.
        if (holder instanceof EmptyViewHolder) {
            bindState((EmptyViewHolder) holder);
        } else {
            bindNews((NewsHolder) holder, mNewsList.get(position));
        }
    }

    private void bindState(EmptyViewHolder emptyViewHolder) {
        // Search sets both the empty and the exception image and message to the same search ones;
        // the other two cases set only the empty pair.
        if (mContext instanceof SearchViewActivity) {
            emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_icon_search_empty);
            emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_search_result_empty));
            emptyViewHolder.stateLayout.setExceptionImg(R.drawable.expressreader_icon_search_empty);
            emptyViewHolder.stateLayout.setExceptionMsg(mContext.getString(R.string.expressreader_search_result_empty));
        } else if (mFavorFlag) {
            emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_favorite_empty);
            emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_favorite_empty));
        } else {
            emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_history_empty);
            emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_history_empty));
        }
        emptyViewHolder.stateLayout.setState(mLoadingState);
        // A tap on the placeholder asks for a refresh whatever state it shows.
        emptyViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLocalItemClickListener != null) {
                    onLocalItemClickListener.onRefresh();
                }
            }
        });
    }

    private void bindNews(final NewsHolder holder, final HotSpot.ListBean item) {
        String title = item.getNewsTitle();
        // Highlighting runs only when both keyword and title are non-empty; otherwise the plain
        // title is set.
        if (TextUtils.isEmpty(mKeyword) || TextUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
        } else {
            holder.tvTitle.setText(RichTextUtil.getColorString(title, mKeyword, Color.parseColor("#FFE64340")));
        }
        holder.tvName.setText(item.getNewsName());
        // Saved and found items are no longer pinned, so the time always shows.
        holder.tvTop.setVisibility(View.GONE);
        holder.tvTime.setVisibility(View.VISIBLE);
        holder.tvTime.setText(formatPubDate(item.getPubDate()));

        GlideApp.with(mContext)
                .load(item.getNewsLogoImg())
                .error(R.drawable.expressreader_placeholder_news_logo)
                .placeholder(R.drawable.expressreader_placeholder_news_logo)
                .into(holder.ivIcon);
        List<String> images = item.getNewsImages();
        // Every cover slot is loaded, with a null url where the item has fewer images than slots,
        // so a recycled row never keeps a previous item's picture.
        for (int i = 0; i < holder.ivCovers.length; i++) {
            String url = images != null && images.size() > i ? images.get(i) : null;
            GlideApp.with(mContext)
                    .load(url)
                    .error(R.drawable.expressreader_placeholder_news_cover)
                    .placeholder(R.drawable.expressreader_placeholder_news_cover)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.ivCovers[i]);
        }

        // Detached first, so restoring a recycled row's box does not change the selection.
        holder.cbEditable.setOnCheckedChangeListener(null);
        holder.cbEditable.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        // getAdapterPosition is the key used when the box was checked, so a rebound row restores
        // its own box state.
        holder.cbEditable.setChecked(TextUtils.equals(mCheckedIds.get(holder.getAdapterPosition()), item.getNewsUnitId()));
        holder.cbEditable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Kept by position; unchecking removes that position's entry, whatever id it
                    // holds.
                    mCheckedIds.append(holder.getAdapterPosition(), item.getNewsUnitId());
                } else {
                    mCheckedIds.remove(holder.getAdapterPosition());
                }
                if (onLocalItemClickListener != null) {
                    // Reports the total checked count, not the change.
                    onLocalItemClickListener.onItemChecked(mCheckedIds.size());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditable) {
                    // Flipping the box goes through the listener above, so a row tap in edit mode
                    // updates the selection and count exactly like tapping the box.
                    holder.cbEditable.setChecked(!holder.cbEditable.isChecked());
                } else if (onLocalItemClickListener != null) {
                    onLocalItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * pubDate is Unix seconds as digits; anything else is shown as it came.
     */
    private static CharSequence formatPubDate(String pubDate) {
        if (TextUtils.isEmpty(pubDate)) {
            return "";
        }
        try {
            // Trimming lets surrounding spaces through, e.g. " 1700 " parses; text that is not a
            // number reaches the catch and is returned unchanged.
            return TimeUtils.formatTime(Long.parseLong(pubDate.trim()));
        } catch (NumberFormatException e) {
            return pubDate;
        }
    }

    /**
     * Ignored while the list is empty. Toggling the mode drops every selection, reports 0 checked
     * and rebinds all rows to show or hide the boxes.
     */
    void setEditable(boolean flag) {
        // With no items there are no boxes to show, so the mode is left as it was.
        if (mNewsList == null || mNewsList.size() == 0) {
            return;
        }
        this.mEditable = flag;
        // Cleared on every call, even when the flag is unchanged, and the listener is told 0.
        mCheckedIds.clear();
        if (onLocalItemClickListener != null) {
            onLocalItemClickListener.onItemChecked(0);
        }
        // Every visible row must rebind to show or hide its box.
        notifyDataSetChanged();
    }

    boolean getEditable() {
        return mEditable;
    }

    /**
     * With append true the data is added after the current rows; otherwise it replaces them, and
     * an empty replacement shows the empty state.
     */
    public void updateData(List<HotSpot.ListBean> data, boolean append) {
        if (data != null) {
            if (append) {
                // Taken before adding, so the inserted range starts at the old end, e.g. 10 rows
                // plus 5 gives notifyItemRangeInserted(10, 5).
                int start = mNewsList.size();
                mNewsList.addAll(data);
                // A start of 0 means the placeholder row was showing, so a range insert would be
                // wrong and the whole list is refreshed; an empty append leaves the placeholder,
                // now in the empty state.
                if (start == 0) {
                    // The placeholder row is replaced by real rows.
                    if (data.size() == 0) {
                        mLoadingState = 1;
                    }
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(start, data.size());
                }
            } else {
                // The replace path always refreshes fully, since the row count can change in any
                // direction.
                mNewsList.clear();
                if (data.size() == 0) {
                    mLoadingState = 1;
                } else {
                    mNewsList.addAll(data);
                }
                notifyDataSetChanged();
            }
        } else if (mNewsList.size() == 0) {
            // Null data shows the empty state only when there are no rows; with rows present it is
            // ignored.
            setStateLayout(1);
        }
    }

    /**
     * Empties the list, the selection and edit mode, and shows the empty state.
     */
    void clearAll() {
        // Unlike clear, this also leaves edit mode and shows empty rather than loading; the
        // listener is not told the count dropped.
        mNewsList.clear();
        mEditable = false;
        mCheckedIds.clear();
        mLoadingState = 1;
        notifyDataSetChanged();
    }

    /**
     * Empties the list and shows the loading state until new data arrives.
     */
    public void clear() {
        // Edit mode and the checked ids are left as they were.
        mNewsList.clear();
        mLoadingState = 3;
        notifyDataSetChanged();
    }

    /**
     * The checked news ids, each followed by ","; "" when nothing is checked. With clean true
     * the selection is dropped.
     */
    String clearChecked(boolean clean) {
        StringBuilder builder = new StringBuilder();
        // SparseArray iterates in ascending key order, so ids come out by position, e.g. positions
        // 4 and 1 with ids b and a give "a,b,".
        for (int i = 0; i < mCheckedIds.size(); i++) {
            String newsUnitId = mCheckedIds.valueAt(i);
            // Entries with an empty id are skipped rather than written as a bare comma.
            if (!TextUtils.isEmpty(newsUnitId)) {
                builder.append(newsUnitId).append(",");
            }
        }
        if (clean) {
            mCheckedIds.clear();
        }
        return builder.toString();
    }

    /**
     * Ignored while items exist, because the state is only drawn on the placeholder row.
     */
    public void setStateLayout(int loadingState) {
        // Items present mean no placeholder row exists to draw the state, so the value is not
        // stored either.
        if (mNewsList != null && mNewsList.size() != 0) {
            return;
        }
        this.mLoadingState = loadingState;
        notifyDataSetChanged();
    }

    /**
     * Removes the first row with this id; the empty state shows when none remain.
     */
    void removeNewsById(String newsUnitId) {
        // Null or empty ids never match, so the call returns early.
        if (mNewsList == null || mNewsList.size() == 0 || TextUtils.isEmpty(newsUnitId)) {
            return;
        }
        for (int i = 0; i < mNewsList.size(); i++) {
            if (TextUtils.equals(newsUnitId, mNewsList.get(i).getNewsUnitId())) {
                mNewsList.remove(i);
                // The last removal turns the single remaining row into the placeholder, whose
                // count stays 1, so a full refresh is used instead of notifyItemRemoved.
                if (mNewsList.size() == 0) {
                    mLoadingState = 1;
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(i);
                }
                // Only the first match goes; a duplicate id further down stays.
                break;
            }
        }
    }

    /**
     * Field view ids differ per layout, so the constructor picks them by styleType; the check box
     * uses one id in all three layouts.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvTop;
        private TextView tvTime;
        private ImageView ivIcon;
        private ImageView[] ivCovers;
        private CheckBox cbEditable;

        NewsHolder(@NonNull View itemView, int styleType) {
            super(itemView);
            cbEditable = itemView.findViewById(R.id.cb_news_select);
            switch (styleType) {
                case ONE_PIC:
                    tvTitle = itemView.findViewById(R.id.tv_news_title_one);
                    tvName = itemView.findViewById(R.id.tv_news_name_one);
                    tvTop = itemView.findViewById(R.id.tv_news_top_one);
                    tvTime = itemView.findViewById(R.id.tv_news_time_one);
                    ivIcon = itemView.findViewById(R.id.iv_news_icon_one);
                    ivCovers = new ImageView[]{itemView.findViewById(R.id.iv_news_cover_one)};
                    break;
                case THREE_PIC:
                    tvTitle = itemView.findViewById(R.id.tv_news_title_three);
                    tvName = itemView.findViewById(R.id.tv_news_name_three);
                    tvTop = itemView.findViewById(R.id.tv_news_top_three);
                    tvTime = itemView.findViewById(R.id.tv_news_time_three);
                    ivIcon = itemView.findViewById(R.id.iv_news_icon_three);
                    ivCovers = new ImageView[]{itemView.findViewById(R.id.iv_news_cover_left),
                            itemView.findViewById(R.id.iv_news_cover_center),
                            itemView.findViewById(R.id.iv_news_cover_right)};
                    break;
                default:
                    tvTitle = itemView.findViewById(R.id.tv_news_title_none);
                    tvName = itemView.findViewById(R.id.tv_news_name_none);
                    tvTop = itemView.findViewById(R.id.tv_news_top_none);
                    tvTime = itemView.findViewById(R.id.tv_news_time_none);
                    ivIcon = itemView.findViewById(R.id.iv_news_icon_none);
                    // No cover slots, so bindNews loads no covers for this layout.
                    ivCovers = new ImageView[0];
                    break;
            }
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The StateLayout that bindState fills with images, messages and the current state.
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }
}
