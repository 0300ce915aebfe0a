/*
 * Binds each magazine page to a zoomable photo view and loads the image at a URL built from the
 * prefix and the item position. Every bind resets the spinner and the error label, then styles the
 * label for light or dark mode. It also wires the photo view's tap, scale and matrix callbacks to
 * one gesture listener that all items share. The host sets that listener and toggles dark mode,
 * which rebinds nearby pages so they show the new colours.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.utils.NetWorkUtils;
import com.norbetra.play.utils.TextFormatUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.view.widget.scale_view.OnPhotoViewGestureListener;

public class MagazinePreviewAdapter extends RecyclerView.Adapter<MagazinePreviewAdapter.MagazinePreviewHolder> {

    private Context mContext;
    private String mUrlPrefix;
    private int mTotalPage;
    /**
     * Shared by every holder. Only the first matrix change seen while a gesture listener is set is
     * forwarded, and then this flag stays false for the adapter's lifetime. If no listener is set
     * yet, the flag stays true and a later change is tried again.
     */
    private boolean mFirstResourceLoad = true;
    /**
     * Read only at bind time, so a change affects just the items that are rebound afterwards.
     */
    private boolean mDarkMode = false;

    public MagazinePreviewAdapter(Context context, String urlPrefix, int totalPage) {
        this.mContext = context;
        this.mUrlPrefix = urlPrefix;
        this.mTotalPage = totalPage;
    }

    @Override
    public int getItemCount() {
        // One item more than the page count, so positions run from 0 to mTotalPage inclusive; a
        // total of 10 gives 11 items.
        return mTotalPage + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type puts all items in one recycling pool, so any recycled holder can serve
        // any position.
        return 9;
    }

    @NonNull
    @Override
    public MagazinePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.expressreader_pager_item_photo_view, parent, false);
        return new MagazinePreviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MagazinePreviewHolder magazinePreviewHolder, int position) {
        // Holders are recycled, so the spinner and error label are reset before each load;
        // otherwise an earlier page's error label could stay visible.
        magazinePreviewHolder.mProgressBar.setVisibility(View.VISIBLE);
        magazinePreviewHolder.mTvLoadError.setVisibility(View.GONE);

        // Dark mode shows the label fully opaque in the dark hint colour, while light mode uses
        // the light hint colour at half alpha.
        if (mDarkMode) {
            magazinePreviewHolder.mTvLoadError.setAlpha(1.0f);
            magazinePreviewHolder.mTvLoadError.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_dark_hint));
        } else {
            magazinePreviewHolder.mTvLoadError.setAlpha(0.5f);
            magazinePreviewHolder.mTvLoadError.setTextColor(mContext.getResources().getColor(R.color.expressreader_text_light_hint));
        }

        // The adapter position is passed straight through as the page index.
        String mazUrl = TextFormatUtils.getMazThumbUrl(mUrlPrefix, position);

        // High priority puts this page ahead of lower-priority Glide loads, and the cross-fade
        // blends the image in once it is ready.
        GlideApp.with(mContext)
                .load(mazUrl)
                .priority(Priority.HIGH)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        magazinePreviewHolder.mProgressBar.setVisibility(View.GONE);
                        magazinePreviewHolder.mTvLoadError.setVisibility(View.VISIBLE);

                        // Returning false leaves Glide's own failure handling of the target in
                        // place; this listener only swaps the spinner for the error label.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        magazinePreviewHolder.mProgressBar.setVisibility(View.GONE);
                        magazinePreviewHolder.mTvLoadError.setVisibility(View.GONE);
                        magazinePreviewHolder.mMazPhotoView.setVisibility(View.VISIBLE);

                        // Returning false lets Glide set the drawable into the photo view itself,
                        // which runs the cross-fade.
                        return false;
                    }
                })
                .into(magazinePreviewHolder.mMazPhotoView);

        // These callbacks read the listener field when the event fires, so a gesture listener set
        // after binding still receives events.
        magazinePreviewHolder.mMazPhotoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (onPhotoViewGestureListener != null) {
                    onPhotoViewGestureListener.onSingleTap();
                }
            }
        });

        magazinePreviewHolder.mMazPhotoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (onPhotoViewGestureListener != null) {
                    onPhotoViewGestureListener.onScaleChanged(scaleFactor, focusX, focusY);
                }
            }
        });

        magazinePreviewHolder.mMazPhotoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (mFirstResourceLoad) {
                    if (onPhotoViewGestureListener != null) {
                        onPhotoViewGestureListener.onMatrixChanged(rect);
                        mFirstResourceLoad = false;
                    }
                }
            }
        });

        // A tap only shows a warning when offline; when connected, the tap does nothing and no
        // reload is started here.
        magazinePreviewHolder.mTvLoadError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isConnected()) {
                    ToastUtils.showS(mContext, R.string.expressreader_network_disconnected);
                }
            }
        });
    }

    static class MagazinePreviewHolder extends RecyclerView.ViewHolder {

        private PhotoView mMazPhotoView;
        private TextView mTvLoadError;
        private ProgressBar mProgressBar;

        MagazinePreviewHolder(@NonNull View itemView) {
            super(itemView);

            mMazPhotoView = itemView.findViewById(R.id.pv_photo_view);
            mProgressBar = itemView.findViewById(R.id.pb_photo_load_progress);
            mTvLoadError = itemView.findViewById(R.id.tv_photo_load_error);
        }
    }

    /**
     * Null until the host sets it; every callback checks it for null before use.
     */
    private OnPhotoViewGestureListener onPhotoViewGestureListener;

    void setOnPhotoViewGestureListener(OnPhotoViewGestureListener onPhotoViewGestureListener) {
        this.onPhotoViewGestureListener = onPhotoViewGestureListener;
    }

    /**
     * Rebinds pages around the given position so their error labels pick up the new colours.
     * Position 0 refreshes items 1 to 3, and position 5 refreshes items 4, 6 and 7. A negative
     * position, or one of mTotalPage or more, changes only the flag.
     */
    void setDarkMode(boolean isDarkMode, int position) {
        mDarkMode = isDarkMode;

        if (position == 0) {
            notifyItemRangeChanged(1, 3);
        } else if (position > 0 && position < mTotalPage) {
            notifyItemChanged(position - 1);
            notifyItemChanged(position + 1);
            notifyItemChanged(position + 2);
        }
    }
}
