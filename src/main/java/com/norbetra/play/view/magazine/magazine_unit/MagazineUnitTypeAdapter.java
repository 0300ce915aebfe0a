/*
 * Shows the pages of one issue as cards inside the issue row's grid, each with a thumbnail, a
 * title and an optional tag. The page list is the same object the parent adapter reorders, so the
 * first cover page (uType 2) sits at index 2 when the list has at least three entries. Card height
 * and tags depend on the page type and on the user's level, which is read from UserManger at bind
 * time and at tap time. Taps open the page detail or the purchase prompt through the listener the
 * parent passes in.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnIssueUnitClickListener;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MagazineUnitTypeAdapter extends RecyclerView.Adapter<MagazineUnitTypeAdapter.IssueNormalHolder> {

    private Context mContext;
    private OnIssueUnitClickListener mOnIssueItemClickListener;                // 对Fragment传递的回调类

    /**
     * Held by reference, not copied, so the parent's reordering of this list shows here.
     */
    private final List<IssueLite.PageListBean> mIssueBeans;                 // 子条目数据

    MagazineUnitTypeAdapter(Context context, List<IssueLite.PageListBean> issueBeans) {
        this.mContext = context;
        this.mIssueBeans = issueBeans;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (mIssueBeans == null || mIssueBeans.size() == 0) return 0;
        return mIssueBeans.size();
    }

    @NonNull
    @Override
    public IssueNormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.expressreader_recycler_item_magazine_unit, parent, false);
        return new IssueNormalHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final IssueNormalHolder normalHolder, int position) {
        final IssueLite.PageListBean normalIssue = mIssueBeans.get(position);
        int uType = normalIssue.getUType();         // 2-封面
        String title = normalIssue.getTitle();      // 标题
        if (!TextUtils.isEmpty(title)) {
            normalHolder.mTvIssueTitle.setText(title);      // 标题
        } else {
            normalHolder.mTvIssueTitle.setText("");
        }
        // Members see no free tag at all; for non-members, the first two positions are tagged
        // free.
        if (UserManger.builder().getLevel() == 1) {         // 会员
            normalHolder.mTvIssueFree.setVisibility(View.GONE);
        } else {                                            // 非会员
            if (position == 0 || position == 1) {      // 前两条免费
                normalHolder.mTvIssueFree.setVisibility(View.VISIBLE);
                normalHolder.mTvIssueFree.setBackground(mContext.getResources().getDrawable(R.drawable.expressreader_magazine_tag_hot_bg));
                normalHolder.mTvIssueFree.setText(R.string.expressreader_magazine_free);
            }
        }
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) normalHolder.mIvIssueNormalCover.getLayoutParams();
        int imageHeight;
        if (uType == 2) {       // 封面(占单独一行,宽高比1.6)
            // For example, with a 1080 px screen and dp_15 = 45 px, a cover is (1080 - 90) / 1.6 ≈
            // 618 px tall, while a normal page is (1080 - 135) / 2 / 1.6 ≈ 295 px.
            imageHeight = (int) ((ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2) / 1.6f);
            // The cover tag is set after the free tag, so a cover at position 0 or 1 shows the
            // cover label.
            normalHolder.mTvIssueFree.setVisibility(View.VISIBLE);
            normalHolder.mTvIssueFree.setBackground(mContext.getResources().getDrawable(R.drawable.expressreader_magazine_tag_cover_bg));
            normalHolder.mTvIssueFree.setText(R.string.expressreader_magazine_label_cover);
        } else {                // 其他(两张一行,宽高比1.6)
            imageHeight = (int) ((ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 3) / 2 / 1.6f);
        }
        imageParams.height = imageHeight;
        normalHolder.mIvIssueNormalCover.setLayoutParams(imageParams);

        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) normalHolder.mTvIssueTitle.getLayoutParams();
        // The title sits in the same FrameLayout, so a top margin equal to the image height places
        // it just under the image.
        titleParams.topMargin = imageHeight;
        normalHolder.mTvIssueTitle.setLayoutParams(titleParams);

        List<String> thumbWebImg = normalIssue.getThumbWebpImg();
        // Only the first thumbnail is loaded. With no thumbnails, the placeholder is shown.
        if (thumbWebImg != null && thumbWebImg.size() != 0) {
            GlideApp.with(mContext)
                    .load(thumbWebImg.get(0))
                    .error(R.drawable.expressreader_placeholder_magazine_cover)
                    .placeholder(R.drawable.expressreader_placeholder_magazine_cover)
                    .into(normalHolder.mIvIssueNormalCover);
        } else {
            // Clearing first cancels any load still pending from an earlier bind of this holder,
            // which could otherwise replace the placeholder later.
            GlideApp.with(mContext).clear(normalHolder.mIvIssueNormalCover);
            normalHolder.mIvIssueNormalCover.setImageResource(R.drawable.expressreader_placeholder_magazine_cover);
        }
        normalHolder.mFlMagazineUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManger.builder().getLevel() == 1) {          // 会员直接跳详情页
                    if (mOnIssueItemClickListener != null) {
                        mOnIssueItemClickListener.startMazDetailPage(normalIssue);
                    }
                } else {        // 非会员: 免费条目跳详情页,其余弹出购买
                    // The position is read at tap time rather than taken from the bind, so it
                    // reflects where the card is now.
                    int adapterPosition = normalHolder.getAdapterPosition();
                    if (adapterPosition == 0 || adapterPosition == 1) {     // 前两条为免费的
                        if (mOnIssueItemClickListener != null) {
                            mOnIssueItemClickListener.startMazDetailPage(normalIssue);
                        }
                    } else if (adapterPosition == 2 && uType == 2) {   // 第三条为封面
                        if (mOnIssueItemClickListener != null) {
                            mOnIssueItemClickListener.startMazDetailPage(normalIssue);
                        }
                    } else {
                        if (mOnIssueItemClickListener != null) {
                            mOnIssueItemClickListener.onPurchase();
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so it can be set or changed after the cards are bound.
     */
    void setOnIssueItemClickListener(OnIssueUnitClickListener listener) {
        mOnIssueItemClickListener = listener;
    }

    class IssueNormalHolder extends RecyclerView.ViewHolder {
        private FrameLayout mFlMagazineUnit;                            // 条目根布局
        private TextView mTvIssueTitle;                                 // 标题
        private RoundedImageView mIvIssueNormalCover;                   // 普通封面
        private TextView mTvIssueFree;                                  // 免费/封面标签

        IssueNormalHolder(@NonNull View itemView) {
            super(itemView);
            mFlMagazineUnit = itemView.findViewById(R.id.fl_issue_unit_item);
            mTvIssueTitle = itemView.findViewById(R.id.tv_issue_unit_item_title);
            mIvIssueNormalCover = itemView.findViewById(R.id.iv_issue_unit_item_cover);
            mTvIssueFree = itemView.findViewById(R.id.tv_issue_unit_item_free);
        }
    }
}
