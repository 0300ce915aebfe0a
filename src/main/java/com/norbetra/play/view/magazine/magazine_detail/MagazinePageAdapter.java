/*
 * Shows a list of page image URLs as RecyclerView items, loading each into the holder's ImageView
 * with Glide, which uses one drawable both as placeholder and on error. When a page image is
 * ready, it reports the drawable's intrinsic width and height and the ImageView's current height
 * to an optional OnPhotoEventListener, and a tap reports the item's adapter position. The list
 * comes from the constructor and can be replaced through updateData, which keeps the old list when
 * given null or an empty one.
 */
package com.norbetra.play.view.magazine.magazine_detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnPhotoEventListener;

import java.util.List;

public class MagazinePageAdapter extends RecyclerView.Adapter<MagazinePageAdapter.PageHolder> {

    /**
     * 当前上下文环境
     */
    private Context mContext;
    /**
     * 页面图片地址集合
     */
    private List<String> mPages;
    /**
     * This stays null until setOnPhotoEventListener is called; both callbacks check it when they
     * fire, so a listener set after binding is still used.
     */
    private OnPhotoEventListener onPhotoEventListener;

    /**
     * 适配器构造方法
     *
     * @param context 上下文
     * @param pages   数据集合
     */
    MagazinePageAdapter(Context context, List<String> pages) {
        this.mContext = context;
        // The caller's list is kept as given; later changes made to it outside updateData are not
        // followed by any notify call here.
        this.mPages = pages;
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
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.expressreader_recycler_item_magazine_page, parent, false);
        return new PageHolder(itemView);
    }

    /**
     * 数据展示绑定
     *
     * @param holder   此项布局参数
     * @param position 位置（从0开始）
     */
    @Override
    public void onBindViewHolder(@NonNull final PageHolder holder, int position) {
        // 图片加载
        GlideApp.with(mContext)
                .load(mPages.get(position))
                .error(R.drawable.expressreader_placeholder_port)
                .placeholder(R.drawable.expressreader_placeholder_port)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide to show the error drawable as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (onPhotoEventListener != null) {
                            // The view height can still be 0 if the ImageView has not been laid
                            // out yet when the image arrives.
                            onPhotoEventListener.onDisplayRect(resource.getIntrinsicWidth(),
                                    resource.getIntrinsicHeight(), holder.mIvPageCover.getHeight());
                        }
                        // Returning false lets Glide put the drawable into the ImageView itself,
                        // after the listener has been told the sizes.
                        return false;
                    }
                })
                .into(holder.mIvPageCover);
        // 图片点击
        holder.mIvPageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoEventListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items move, and it can be
                    // RecyclerView.NO_POSITION (-1) if the item has been removed.
                    onPhotoEventListener.onTapEvent(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 获取item总数
     *
     * @return item总数
     */
    @Override
    public int getItemCount() {
        // A null list, which the constructor accepts, yields zero items instead of a
        // NullPointerException.
        return mPages == null ? 0 : mPages.size();
    }

    void setOnPhotoEventListener(OnPhotoEventListener listener) {
        this.onPhotoEventListener = listener;
    }

    public void updateData(List<String> pages) {
        // A null or empty list is ignored, so the adapter cannot be cleared through this method;
        // it keeps showing the previous pages.
        if (pages != null && pages.size() != 0) {
            this.mPages = pages;
            // The whole data set is refreshed, so every visible page is bound again and its image
            // reloaded.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Item视图内部类
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPageCover;

        public PageHolder(@NonNull View itemView) {
            super(itemView);
            mIvPageCover = itemView.findViewById(R.id.iv_magazine_pdf_page);
        }
    }
}
