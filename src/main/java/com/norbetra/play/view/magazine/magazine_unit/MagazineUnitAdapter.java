/*
 * Backs a vertical list of magazine issues, where each row shows a cropped cover, the issue name,
 * the publish date and a nested two-column grid of the issue's pages drawn by
 * MagazineUnitTypeAdapter. When no issues are held, a single state row is shown instead; its state
 * comes from setStateLayout, and tapping it asks the listener to refresh. Issues enter through
 * addData, which prepends or appends and then picks the matching notify call. The listener given
 * to setOnIssueItemClickListener is also handed to each nested adapter, so cover, page, purchase
 * and refresh taps all reach the same callback.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnIssueUnitClickListener;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.view.widget.StateLayout;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

/**
 * Mixes two holder types in one untyped adapter, so onBindViewHolder works out the view type again
 * and casts the holder itself.
 */
public class MagazineUnitAdapter extends RecyclerView.Adapter {

    /**
     * Issues in display order. It is a LinkedList so refresh can prepend and load-more can append
     * cheaply; it is created once in the constructor and never replaced.
     */
    private LinkedList<IssueLite> mIssueLites;
    private Context mContext;
    private CropTransformation mCropTransformation;

    /**
     * Minimum gap in milliseconds between two accepted cover taps.
     */
    private static final int TIME_INTERVAL = 1000;
    /**
     * Time of the last accepted cover tap. There is one value for the whole adapter, so a tap on
     * any issue blocks taps on every other issue for the next second.
     */
    private long mLastClickTime = 0;
    /**
     * Cover size in pixels, fixed in the constructor from the screen width; the crop
     * transformation is built from the same two numbers.
     */
    private int mCoverHeight;
    private int mCoverWidth;
    /**
     * dp_8 in pixels, used for the nested grid's item offsets.
     */
    private int padding;
    private Typeface mTypeface;                 // issueName字体

    private OnIssueUnitClickListener onIssueItemClickListener;      // 对fragment的点击事件的接口回调

    /**
     * State passed to the StateLayout while the list is empty; only setStateLayout changes it.
     */
    private int mLoadingType = 3;          //空布局状态

    MagazineUnitAdapter(Context context) {
        this.mContext = context;
        padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        // The cover spans the screen width minus a dp_15 margin on each side and is 1.35 times as
        // tall as it is wide. For example, a 1080 px screen with dp_15 = 45 px gives 990 x 1336,
        // with 1336.5 truncated.
        mCoverWidth = ScreenUtils.getScreenWidth(mContext) -
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2;
        mCoverHeight = (int) (1.35f * mCoverWidth);
        // Crops each loaded image to exactly the cover size, keeping its top.
        mCropTransformation = new CropTransformation(mCoverWidth, mCoverHeight, CropTransformation.CropType.TOP);
        mIssueLites = new LinkedList<>();
        // Loaded from assets once here and reused for every issue name.
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "DIN_Alternate_Bold.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types exist: a single empty-state row (7) or an issue row (9). The position is
        // not used.
        if (mIssueLites == null || mIssueLites.size() == 0) {
            return 7;       // 空布局
        } else {
            return 9;       // 期刊
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the state layout has a place to appear.
        if (mIssueLites == null || mIssueLites.size() == 0) {
            return 1;
        } else {
            return mIssueLites.size();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 7){     // 空
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_include_state_layout, parent, false);
            return new EmptyViewHolder(itemView);
        } else{     // 期刊
            View singleView = LayoutInflater.from(mContext).inflate(R.layout.expressreader_recycler_item_magazine_issue, null, false);
            return new IssueLiteHolder(singleView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type must match the holder made in onCreateViewHolder for the casts below to hold.
        int viewType = getItemViewType(position);
        if (viewType == 7) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // 更改状态布局的状态
            emptyHolder.stateLayout.setState(mLoadingType);
            // 设置点击事件,重新刷新列表
            emptyHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the state row do nothing until a listener is set.
                    if (onIssueItemClickListener != null){
                        onIssueItemClickListener.onRefresh();
                    }
                }
            });
        } else if (viewType == 9) {
            IssueLiteHolder issueHolder = (IssueLiteHolder) holder;
            // The position equals the list index here, because the empty row exists only when the
            // list is empty.
            final IssueLite issueLite = mIssueLites.get(position);
            if (issueLite == null) return;
            // The card gets the cover height on every bind. The card's parent must be a
            // LinearLayout for this cast to hold.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) issueHolder.mCardIssueCover.getLayoutParams();
            params.height = mCoverHeight;
            issueHolder.mCardIssueCover.setLayoutParams(params);

            // The same drawable is shown while loading and on failure.
            GlideApp.with(mContext)
                    .load(issueLite.getWebpPath())
                    .error(R.drawable.expressreader_placeholder_port)
                    .placeholder(R.drawable.expressreader_placeholder_port)
                    .transform(mCropTransformation)
                    .into(issueHolder.mIvIssueCover);

            String mgName = issueLite.getMgName();
            String issueNo = issueLite.getIssueNo();
            if (!TextUtils.isEmpty(mgName)) {
                // E.g. mgName "ABC" and issueNo "12" give "ABC  12期", with two spaces. When mgName
                // is empty, the name is cleared and the typeface left untouched.
                issueHolder.mTvIssueName.setText(String.format("%s期", mgName + "  " + issueNo));
                issueHolder.mTvIssueName.setTypeface(mTypeface);
            } else {
                issueHolder.mTvIssueName.setText("");
            }
            long pubDate = issueLite.getPubDate();
            issueHolder.mTvIssuePublishDate.setText(TimeUtils.getFormatTimeYY(pubDate));

            // This list object is shared with the nested adapter created below, so the reordering
            // done here is what both the grid and its span lookup see.
            final List<IssueLite.PageListBean> pageList = issueLite.getPageList();
            if (pageList == null || pageList.size() == 0) {
                issueHolder.mRvIssueLiteList.setVisibility(View.GONE);
            } else {
                // 将封面移到第三个位置
                for (int i = 0; i < pageList.size(); i++) {
                    IssueLite.PageListBean pageListBean = pageList.get(i);
                    // The page list from the model is reordered in place: the first page with
                    // uType 2 is removed and put back at index 2 (at the end of a shorter list).
                    // Once it is there, later binds find it at that index and reinsert it at the
                    // same spot, so rebinding does not move it again.
                    if (pageListBean != null && pageListBean.getUType() == 2) {
                        // For example, pages [A, B, C, Cover, D]: Cover is removed from index 3
                        // and added at min(2, 4) = 2, giving [A, B, Cover, C, D]. With pages
                        // [Cover, A] it lands at min(2, 1) = 1.
                        pageList.remove(i);
                        pageList.add(Math.min(2, pageList.size()), pageListBean);
                        break;
                    }
                }
                issueHolder.mRvIssueLiteList.setVisibility(View.VISIBLE);
                // 设置布局管理器
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                // 设置横跨列数
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // A page with uType 2 fills both columns; every other page takes one, so
                        // two of them sit side by side.
                        if (pageList.get(position).getUType() == 2) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                // A new layout manager and adapter are set on every bind, replacing those of
                // whichever issue this holder showed before.
                issueHolder.mRvIssueLiteList.setLayoutManager(gridLayoutManager);
                //设置焦点
                issueHolder.mRvIssueLiteList.setFocusable(false);
                issueHolder.mRvIssueLiteList.setFocusableInTouchMode(false);
                MagazineUnitTypeAdapter adapter = new MagazineUnitTypeAdapter(mContext, pageList);
                // Holders are recycled, so the decoration is added only the first time; adding it
                // on each bind would stack the offsets.
                if (issueHolder.mRvIssueLiteList.getItemDecorationCount() == 0) {
                    RecyclerView.ItemDecoration itemDivider = new RecyclerView.ItemDecoration(){
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            // Each page gets padding on both sides and twice that below it, for
                            // example 24 px left and right and 48 px below when dp_8 is 24 px.
                            outRect.right = padding;
                            outRect.left = padding;
                            outRect.bottom = 2 * padding;
                        }
                    };
                    issueHolder.mRvIssueLiteList.addItemDecoration(itemDivider);
                }
                // The listener is copied into the nested adapter now, so one set after this bind
                // does not reach this grid until the row is bound again.
                adapter.setOnIssueItemClickListener(onIssueItemClickListener);
                issueHolder.mRvIssueLiteList.setAdapter(adapter);
            }
            issueHolder.mIvIssueCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within one second of the last accepted tap are dropped. Only accepted
                    // taps move the timestamp, so a rapid burst still lets one tap through per
                    // second.
                    if (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {
                        return;
                    }
                    // The user's level is read at tap time, so a level change applies without
                    // rebinding.
                    if (UserManger.builder().getLevel() == 1) {     // 会员
                        if (onIssueItemClickListener != null) {
                            onIssueItemClickListener.startMagazinePreview(issueLite);
                        }
                    } else {        // 非会员
                        if (onIssueItemClickListener != null) {
                            onIssueItemClickListener.onPurchase();      //弹出购买窗口
                        }
                    }
                    mLastClickTime = System.currentTimeMillis();
                }
            });

        }
    }

    /***
     * 自定义ViewHolder（空）
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }

    /***
     * 自定义ViewHolder（期刊）
     */
    static class IssueLiteHolder extends RecyclerView.ViewHolder {
        private CardView mCardIssueCover;                   //封面
        private ImageView mIvIssueCover;                    //封面
        private TextView mTvIssueName;                  //期刊名称
        private TextView mTvIssuePublishDate;           //发行日期
        private RecyclerView mRvIssueLiteList;          //期刊子列表

        IssueLiteHolder(@NonNull View itemView) {
            super(itemView);
            mCardIssueCover = itemView.findViewById(R.id.cv_issue_lite_cover);
            mIvIssueCover = itemView.findViewById(R.id.iv_issue_lite_cover);
            mTvIssueName = itemView.findViewById(R.id.tv_issue_lite_issueName);
            mTvIssuePublishDate = itemView.findViewById(R.id.tv_issue_lite_publishDate);
            mRvIssueLiteList = itemView.findViewById(R.id.rv_issue_lite_list);
        }
    }

    /***
     * 添加新的item
     * @param issueLite      新的单期数据
     * @param loadType       加载类型 0-init, 1-上拉加载,2-下拉刷新
     */
    void addData(IssueLite issueLite, int loadType) {
        if (issueLite == null) return;
        // Any loadType other than 0, 1 or 2 leaves the list unchanged.
        switch (loadType) {
            case 0:    // 初始化加载,清空数据
                // An initial load replaces everything with this one issue and redraws the whole
                // list.
                mIssueLites.clear();
                mIssueLites.addFirst(issueLite);
                notifyDataSetChanged();
                break;
            case 1:     // 加载更多
                mIssueLites.addLast(issueLite);
                // The first item replaces the state row; later ones are inserted.
                if (mIssueLites.size() == 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(mIssueLites.size() - 1);      // RecyclerView的刷新
                }
                break;
            case 2:      // 刷新
                mIssueLites.addFirst(issueLite);
                // Here too, the first issue replaces the state row and needs a full redraw; after
                // that, the new row is inserted at position 0.
                if (mIssueLites.size() == 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(0);
                }
                break;
        }
    }

    /***
     * 判断第一条数据是否已是最后一期
     */
    boolean isLast() {
        // Only the head issue is checked, which is the initial or most recently prepended one;
        // issues appended by load-more never affect the result.
        if (mIssueLites == null || mIssueLites.size() == 0) return false;
        return mIssueLites.getFirst().getIslast() == 1 || mIssueLites.getFirst().getIslast() == 3;
    }

    /***
     * 根据position获取该条数据
     */
    IssueLite getLiteByPosition(int position) {
        // Positions at or past the end give null instead of throwing.
        if (mIssueLites != null && mIssueLites.size() > position){
            return mIssueLites.get(position);
        }
        return null;
    }

    /***
     * 设置空页面
     * @param state     空布局状态
     */
    void setStateLayout(@StateLayout.STATE int state) {
        // Ignored while issues are held, since the state row is not shown then; the stored state
        // stays as it was.
        if (mIssueLites == null || mIssueLites.size() == 0) {
            mLoadingType = state;
            notifyDataSetChanged();
        }
    }

    /***
     * 设置监听器
     */
    void setOnIssueItemClickListener(OnIssueUnitClickListener listener) {
        // Nested adapters already bound keep the listener they were given; only later binds pick
        // up a new one.
        onIssueItemClickListener = listener;
    }

    /***
     * 设置最后的阅读记录的pageNo
     */
    void setLastPageNo(String currentIssueId, int lastPageNo) {
        if (mIssueLites == null || mIssueLites.size() == 0) {
            return;
        }
        for (IssueLite issueLite  : mIssueLites ) {
            // Only the first issue with a matching id is updated, and TextUtils.equals also treats
            // two null ids as equal. No notify call follows, so rows already on screen are not
            // redrawn by this.
            if (TextUtils.equals(issueLite.getIssueId(), currentIssueId)) {
                issueLite.setLastPageNo(lastPageNo);
                break;
            }
        }
    }
}
