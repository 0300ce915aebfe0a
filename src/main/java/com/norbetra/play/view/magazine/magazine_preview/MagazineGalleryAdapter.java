/*
 * Shows a strip of page thumbnails whose URLs are built by TextFormatUtils from a URL prefix and
 * the item position, with the item at mCurrentPosition drawn larger and with the checked border. A
 * click on another item enlarges that item at once, moves mCurrentPosition, and rebinds the
 * previously highlighted item so it shrinks back. It then reports the new position to the optional
 * listener. setCurrentPosition moves the highlight from outside by rebinding the old and new
 * items, without calling the listener.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.utils.TextFormatUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The size constants below hold dimension resource ids, not pixels; binding turns them into pixels
 * with getDimensionPixelOffset.
 */
public class MagazineGalleryAdapter extends RecyclerView.Adapter<MagazineGalleryAdapter.GalleryHolder> {

    /**
     * 默认图库预览高度
     */
    private static final int DEFAULT_HEIGHT = R.dimen.dp_133;
    /**
     * 默认图库预览宽度
     */
    private static final int DEFAULT_WIDTH = R.dimen.dp_100;
    /**
     * 选中图库预览高度
     */
    private static final int CHECKED_HEIGHT = R.dimen.dp_141;
    /**
     * 选中图库预览宽度
     */
    private static final int CHECKED_WIDTH = R.dimen.dp_105;
    /**
     * 默认图库预览边框宽度
     */
    private static final int DEFAULT_BORDER = R.dimen.dp_0;
    /**
     * 选中图库预览边框宽度
     */
    private static final int CHECKED_BORDER = R.dimen.dp_3;

    /**
     * 当前上下文环境
     */
    private Context mContext;
    /**
     * 图片url前缀
     */
    private String mUrlPrefix;
    /**
     * 页面总数
     */
    private int mPageTotal;
    /**
     * 需要展示高亮的条目位置
     */
    private int mCurrentPosition = 0;

    /**
     * This is optional and checked for null on each click, so it may be set at any time.
     */
    private OnItemClickListener<Integer> onItemClickListener;

    /**
     * 适配器构造方法
     *
     * @param context   上下文
     * @param urlPrefix url前缀
     */
    MagazineGalleryAdapter(Context context, String urlPrefix, int pageTotal) {
        this.mContext = context;
        this.mUrlPrefix = urlPrefix;
        this.mPageTotal = pageTotal;
    }

    /**
     * 获取item条目总数
     *
     * @return item总数
     */
    @Override
    public int getItemCount() {
        // There is one more item than pageTotal, so positions 0 through pageTotal are bound; for
        // example, pageTotal 10 gives 11 thumbnails, 0 to 10.
        return mPageTotal + 1;
    }

    /**
     * 布局加载方法
     *
     * @param parent   父布局
     * @param viewType 布局类型
     * @return 当前布局
     */
    @NonNull
    @Override
    public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.expressreader_recycler_item_magazine_gallery, parent, false);
        return new GalleryHolder(itemView);
    }

    /**
     * 数据展示绑定
     *
     * @param previewHolder 此项布局参数
     * @param position      对应条目位置（index 从0开始）
     */
    @Override
    public void onBindViewHolder(@NonNull final GalleryHolder previewHolder, int position) {
        // Both branches set the border and size explicitly, because a recycled holder may still
        // carry the highlighted look from another position.
        if (position != mCurrentPosition) {
            previewHolder.mMazPreviewGallery.setBorderWidth(DEFAULT_BORDER);
            // The cast relies on the thumbnail's parent in the item layout being a FrameLayout;
            // any other parent would throw ClassCastException here.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewHolder.mMazPreviewGallery.getLayoutParams();
            lp.height = mContext.getResources().getDimensionPixelOffset(DEFAULT_HEIGHT);
            lp.width = mContext.getResources().getDimensionPixelOffset(DEFAULT_WIDTH);
            // Bottom gravity keeps all thumbnails aligned at their bottom edge, so the larger
            // highlighted one grows upward.
            lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            previewHolder.mMazPreviewGallery.setLayoutParams(lp);
        } else {
            previewHolder.mMazPreviewGallery.setBorderWidth(CHECKED_BORDER);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewHolder.mMazPreviewGallery.getLayoutParams();
            lp.height = mContext.getResources().getDimensionPixelOffset(CHECKED_HEIGHT);
            lp.width = mContext.getResources().getDimensionPixelOffset(CHECKED_WIDTH);
            lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            previewHolder.mMazPreviewGallery.setLayoutParams(lp);
        }
        GlideApp.with(mContext)
                .load(TextFormatUtils.getMazThumbUrl(mUrlPrefix, position) + "!0531")
                .error(R.drawable.expressreader_placeholder_port)
                .placeholder(R.drawable.expressreader_placeholder_port)
                .into(previewHolder.mMazPreviewGallery);
        previewHolder.mMazPreviewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the holder may have been rebound to
                // another position since this listener was set.
                int nowPosition = previewHolder.getAdapterPosition();
                // Clicking the item that is already highlighted changes nothing and does not call
                // the listener.
                if (nowPosition == mCurrentPosition) {
                    return;
                }
                // v is mMazPreviewGallery itself, so the cast matches the view the listener was
                // set on.
                RoundedImageView roundedImageView = (RoundedImageView) v;
                // The clicked view is styled directly instead of through a rebind, so it grows at
                // once and only the old item needs notifyItemChanged.
                roundedImageView.setBorderWidth(CHECKED_BORDER);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                lp.height = mContext.getResources().getDimensionPixelOffset(CHECKED_HEIGHT);
                lp.width = mContext.getResources().getDimensionPixelOffset(CHECKED_WIDTH);
                lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                roundedImageView.setLayoutParams(lp);

                int lastPosition = mCurrentPosition;
                mCurrentPosition = nowPosition;
                // For example, with the highlight on 2 and a click on 5, item 5 is enlarged above,
                // mCurrentPosition becomes 5, item 2 rebinds into the default size, and the
                // listener then receives 5.
                notifyItemChanged(lastPosition);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mCurrentPosition);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<Integer> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置条目位置
     */
    public void setCurrentPosition(int currentPosition) {
        // No range or equality check is made; passing the current position just rebinds that item
        // twice, and the listener is never called from here.
        int lastPosition = mCurrentPosition;
        this.mCurrentPosition = currentPosition;
        // Both positions are notified so the old item shrinks and the new one grows on their next
        // bind.
        notifyItemChanged(lastPosition);
        notifyItemChanged(mCurrentPosition);
    }

    /**
     * Item视图内部类
     */
    public static class GalleryHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mMazPreviewGallery;
        public GalleryHolder(@NonNull View itemView) {
            super(itemView);
            mMazPreviewGallery = itemView.findViewById(R.id.iv_magazine_preview_gallery);
        }
    }

    /**
     * 所有条目使用同一个固定的视图type
     *
     * @return item视图type
     */
    @Override
    public int getItemViewType(int position) {
        return 9;
    }
}
