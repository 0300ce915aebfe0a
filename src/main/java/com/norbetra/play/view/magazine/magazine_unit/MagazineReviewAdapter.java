/*
 * Shows magazine back issues as cover rows in a RecyclerView, or a single full-screen state view
 * when the list is null or empty. getItemCount and getItemViewType run the same emptiness check,
 * so an empty list yields exactly one position of type 7 and a filled list yields one type-9 row
 * per entry. updateData appends to or replaces the shared list, and it routes empty input to
 * setStateLayout. Both item kinds report to one OnItemClickListener: the state view asks for a
 * refresh, and a row passes its issue id.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.model.bean.MagazineReview;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.view.widget.StateLayout;

import java.util.List;

public class MagazineReviewAdapter extends RecyclerView.Adapter {

    /**
     * StateLayout state drawn by the empty item. It starts at 3 and changes only through
     * setStateLayout.
     */
    private int mLoadingType = 3;
    private Context mContext;
    /**
     * The caller's list is kept by reference and changed in place by updateData, so it must be
     * mutable.
     */
    private final List<MagazineReview.ListBean> reviewList;
    private OnItemClickListener<String> onItemClickListener;
    private Typeface typeface;

    MagazineReviewAdapter(Context context, List<MagazineReview.ListBean> list) {
        mContext = context;
        reviewList = list;
        // Loaded once here and reused for the issue number in every bound row.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // Type 7 must line up with getItemCount returning 1 for the same condition.
        if (reviewList == null || reviewList.size() == 0) {
            return 7;
        }
        return 9;
    }

    @Override
    public int getItemCount() {
        if (reviewList == null || reviewList.size() == 0) {
            // One slot is kept so the state view can show even when there is no data.
            return 1;
        }
        return reviewList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_include_state_layout, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_recycler_item_magazine_review, parent, false);
        return new IssueLiseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 7:
                EmptyViewHolder empty = (EmptyViewHolder) holder;
                ViewGroup.LayoutParams params = empty.stateLayout.getLayoutParams();
                // Example: a 1920 px tall screen with dp_35 at 105 px gives a height of 1815 px.
                // The width is three quarters of the screen width.
                params.height = ScreenUtils.getScreenHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_35);
                params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.75f);
                empty.stateLayout.setLayoutParams(params);
                empty.stateLayout.setState(mLoadingType);
                empty.stateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onRefresh();
                        }
                    }
                });
                break;
            case 9:
                IssueLiseHolder normal = (IssueLiseHolder) holder;
                // The position indexes the list directly, since type 9 only occurs when the list
                // is non-empty.
                final MagazineReview.ListBean issueListBean = reviewList.get(position);
                if (issueListBean != null) {
                    GlideApp.with(mContext)
                            .load(issueListBean.getWebpPath())
                            .error(R.drawable.expressreader_placeholder_port)
                            .placeholder(R.drawable.expressreader_placeholder_port)
                            .into(normal.ivMagazineCover);

                    String issueNo = issueListBean.getIssueNo();
                    if (!TextUtils.isEmpty(issueNo)) {
                        // An issue number such as "128" is shown with the suffix appended, in the
                        // asset typeface.
                        normal.tvMagazineIssueNo.setText(String.format("%s期", issueNo));
                        normal.tvMagazineIssueNo.setTypeface(typeface);
                    } else {
                        // The text is cleared because holders are recycled, and a reused row would
                        // otherwise keep an earlier issue number.
                        normal.tvMagazineIssueNo.setText("");
                    }
                    // The final bean is captured so the click reports this row's issue id, even
                    // after the holder is rebound.
                    normal.llMagazineReviewRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(issueListBean.getIssueId());
                            }
                        }
                    });
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class IssueLiseHolder extends RecyclerView.ViewHolder {

        private LinearLayout llMagazineReviewRoot;
        private ImageView ivMagazineCover;
        private TextView tvMagazineIssueNo;

        IssueLiseHolder(View itemView) {
            super(itemView);
            llMagazineReviewRoot = itemView.findViewById(R.id.ll_magazine_review_item);
            ivMagazineCover = itemView.findViewById(R.id.iv_magazine_review_cover);
            tvMagazineIssueNo = itemView.findViewById(R.id.tv_magazine_review_issueNo);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }

    public void updateData(List<MagazineReview.ListBean> list, boolean loadMore) {
        // Empty input never clears existing rows. It only requests state 1, which takes effect
        // solely when nothing is displayed yet.
        if (list == null || list.size() == 0) {
            setStateLayout(1);
        } else {
            if (loadMore) {
                int start = reviewList.size();
                reviewList.addAll(list);
                // A start of 0 means the count was 1, from the placeholder, so a ranged insert
                // would not match the new count. Otherwise, for example, 3 existing rows plus 5
                // new ones inserts positions 3 to 7.
                if (start == 0) {
                    // the empty-state item is replaced by real items
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(start, list.size());
                }
            } else {
                // A non-paging load replaces everything and redraws all rows.
                reviewList.clear();
                reviewList.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    void setStateLayout(@StateLayout.STATE int type) {
        // This is ignored while rows exist, so a state change never hides loaded data.
        if (reviewList == null || reviewList.size() == 0) {
            mLoadingType = type;
            notifyDataSetChanged();
        }
    }
}
