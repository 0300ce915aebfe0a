/*
 * Supplies a horizontal pager with one zoomable page image per item, each fetched by Glide from a
 * URL built from a shared prefix and a page number. The page count comes either from a fixed total
 * or from an inclusive start–end range, and getItemCount and onBindViewHolder must read the same
 * mode to map positions to pages. Binding resets the loading and error views, applies the dark or
 * light hint colour, and forwards taps, zoom and the first matrix change to an optional gesture
 * listener. setDarkMode flips the shared colour flag and rebinds pages around the snapped one so
 * they pick it up.
 */
package com.norbetra.play.view.travel.travel_preview;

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

public class TravelPreviewAdapter extends RecyclerView.Adapter<TravelPreviewAdapter.MagazinePreviewHolder> {

    private String mUrlPrefix;
    /**
     * -1 marks "no fixed total"; any other value makes the adapter ignore mStart and mEnd.
     */
    private int mTotalPage = -1;
    /**
     * Inclusive page range, read only when mTotalPage is -1.
     */
    private int mStart, mEnd;
    /**
     * mFirstResourceLoad is shared by every holder, so once any page reports its matrix change no
     * later page does; mDarkMode is read on each bind, so a change shows only after a rebind.
     */
    private boolean mFirstResourceLoad = true, mDarkMode = false;

    private Context mContext;
    private OnPhotoViewGestureListener onPhotoViewGestureListener;

    /**
     * Fixed-total mode: position n is passed as page n, so a total of 3 gives pages 0, 1 and 2.
     */
    public TravelPreviewAdapter(Context context, String urlPrefix, int totalPage) {
        this.mContext = context;
        this.mUrlPrefix = urlPrefix;
        this.mTotalPage = totalPage;
    }

    /**
     * Range mode, which leaves mTotalPage at -1.
     */
    public TravelPreviewAdapter(Context context, String urlPrefix, int start, int end) {
        this.mContext = context;
        this.mUrlPrefix = urlPrefix;
        this.mStart = start;
        this.mEnd = end;
    }

    @Override
    public int getItemCount() {
        // Range example: start 4 and end 7 give 7 - 4 + 1 = 4 pages; equal bounds give one page
        // and a reversed range gives none, the same rule the activity uses for its total.
        if (this.mTotalPage != -1) {
            return this.mTotalPage;
        } else {
            if (this.mEnd == this.mStart) {
                return 1;
            } else if (this.mEnd > this.mStart) {
                return this.mEnd - this.mStart + 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item shares one view type, so any recycled holder can be rebound to any page.
        return 9;
    }

    @NonNull
    @Override
    public MagazinePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated unattached (false) because RecyclerView attaches the item view itself.
        final View photoItemView = LayoutInflater.from(this.mContext).inflate(R.layout.expressreader_pager_item_photo_view, parent, false);
        return new MagazinePreviewHolder(photoItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MagazinePreviewHolder previewHolder, int position) {
        String imageUrl;
        if (this.mTotalPage != -1) {
            imageUrl = TextFormatUtils.getTravelThumbUrl(this.mUrlPrefix, position);
        } else {
            // Position p passes mStart + p - 1, so start 4 gives 3, 4, 5 and 6 for positions 0 to
            // 3.
            imageUrl = TextFormatUtils.getTravelThumbUrl(this.mUrlPrefix, this.mStart + position - 1);
        }
        // A recycled holder may still show the previous page's error state, so both indicators are
        // reset before the new request starts.
        previewHolder.mProgressBar.setVisibility(View.VISIBLE);
        previewHolder.mTvLoadError.setVisibility(View.GONE);

        // Alpha and colour are set in both branches because a recycled holder keeps whatever the
        // last bind applied.
        if (this.mDarkMode) {
            previewHolder.mTvLoadError.setAlpha(1.0f);
            previewHolder.mTvLoadError.setTextColor(this.mContext.getResources().getColor(R.color.expressreader_text_dark_hint));
        } else {
            previewHolder.mTvLoadError.setAlpha(0.5f);
            previewHolder.mTvLoadError.setTextColor(this.mContext.getResources().getColor(R.color.expressreader_text_light_hint));
        }

        // Calling into on the PhotoView clears any earlier Glide request on that view, so a fast
        // scroll does not paint an old page into a recycled holder.
        GlideApp.with(this.mContext)
                .load(imageUrl)
                .priority(Priority.HIGH)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        previewHolder.mProgressBar.setVisibility(View.GONE);
                        previewHolder.mTvLoadError.setVisibility(View.VISIBLE);
                        // Returning false lets Glide carry on with its usual failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        previewHolder.mProgressBar.setVisibility(View.GONE);
                        previewHolder.mTvLoadError.setVisibility(View.GONE);
                        previewHolder.mPhotoView.setVisibility(View.VISIBLE);
                        // Returning false lets Glide still set the drawable on the PhotoView with
                        // the cross-fade.
                        return false;
                    }
                })
                .into(previewHolder.mPhotoView);

        previewHolder.mPhotoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The listener field is read when the tap happens, so one set after binding still
                // receives events.
                if (onPhotoViewGestureListener != null) {
                    onPhotoViewGestureListener.onSingleTap();
                }
            }
        });

        previewHolder.mPhotoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (onPhotoViewGestureListener != null) {
                   onPhotoViewGestureListener.onScaleChanged(scaleFactor, focusX, focusY);
                }
            }
        });

        previewHolder.mPhotoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {

            @Override
            public void onMatrixChanged(RectF rect) {
                // only the first matrix change after the initial load is reported
                if (mFirstResourceLoad && onPhotoViewGestureListener != null) {
                    onPhotoViewGestureListener.onMatrixChanged(rect);
                    // Cleared only after a report, so a matrix change that arrives before any
                    // listener is set does not use up the single report.
                    mFirstResourceLoad = false;
                }
            }
        });

        previewHolder.mTvLoadError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when there is no connection; otherwise the tap is
                // ignored.
                if (!NetWorkUtils.isConnected()) {
                    ToastUtils.showS(mContext, R.string.expressreader_network_disconnected);
                }
            }
        });
    }

    /**
     * Looks up the three child views once per inflated item so binding does not search the view
     * tree again.
     */
    static class MagazinePreviewHolder extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;
        private PhotoView mPhotoView;
        private TextView mTvLoadError;

        MagazinePreviewHolder(@NonNull View itemView) {
            super(itemView);
            this.mPhotoView = itemView.findViewById(R.id.pv_photo_view);
            this.mProgressBar = itemView.findViewById(R.id.pb_photo_load_progress);
            this.mTvLoadError = itemView.findViewById(R.id.tv_photo_load_error);
        }
    }

    /**
     * snapPosition 0 rebinds positions 1 to 3; a snapped position p inside the list rebinds p - 1,
     * p + 1 and p + 2, leaving p bound as is. A position outside that, such as -1, rebinds
     * nothing, though mDarkMode is still updated for later binds.
     */
    void setDarkMode(boolean darkMode, int snapPosition) {
        this.mDarkMode = darkMode;
        if (snapPosition == 0) {
            this.notifyItemRangeChanged(1, 3);
        } else {
            if (snapPosition > 0 && snapPosition < this.getItemCount()) {
                this.notifyItemChanged(snapPosition - 1);
                this.notifyItemChanged(snapPosition + 1);
                this.notifyItemChanged(snapPosition + 2);
            }
        }
    }

    /**
     * Can be set before or after binding, since every callback reads this field when it fires.
     */
    void setOnPhotoViewGestureListener(OnPhotoViewGestureListener onPhotoViewGestureListener) {
        this.onPhotoViewGestureListener = onPhotoViewGestureListener;
    }
}
