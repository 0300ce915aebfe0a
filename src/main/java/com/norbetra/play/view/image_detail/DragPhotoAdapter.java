/*
 * A pager adapter that builds one page per image URL. Each page loads its image with Glide, shows
 * a progress bar until the load ends, then shows either the photo or an error text. Clicks on the
 * photo or its page, and drag-exits of the photo, reset any zoom and report to a single
 * OnPhotoTapListener with an isExit flag. setPrimaryItem records the page ViewPager currently
 * shows, and getPrimaryItem returns the DragPhotoView inside it for the activity's animations and
 * zoom resets.
 */
package com.norbetra.play.view.image_detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.DragPhotoView;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnPhotoTapListener;

import java.util.List;

public class DragPhotoAdapter extends PagerAdapter {

    private List<String> mImgUrl;
    private Context mContext;
    private View mPrimaryItem;
    private OnPhotoTapListener onPhotoTapListener;

    DragPhotoAdapter(Context context, List<String> imgUrls) {
        mContext = context;
        mImgUrl = imgUrls;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mImgUrl == null ? 0 : mImgUrl.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without attaching; the view is added to the container below and returned as the
        // page key that isViewFromObject compares by identity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_pager_item_drag_photo, container, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pd_drag_photo_progress);
        final TextView tvImageLoadError = (TextView) view.findViewById(R.id.tv_photo_load_error);
        final DragPhotoView photoView = (DragPhotoView) view.findViewById(R.id.dpv_drag_photo);
        // Both listener callbacks return false, so Glide still goes on to its own handling of the
        // result for the target.
        GlideApp
                .with(photoView)
                .load(mImgUrl.get(position))
                .priority(Priority.HIGH)
                .transition(new DrawableTransitionOptions())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        tvImageLoadError.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // The photo is made visible only once its drawable is ready.
                        photoView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PhotoAdapter", "onClick: >>> ");
                // Zoom is reset without animation before notifying the listener, so any exit
                // starts from the unzoomed image.
                if (photoView.getScale() != photoView.getMinScale()) {
                    photoView.setScale(1f, false);
                }
                if (onPhotoTapListener != null) {
                    onPhotoTapListener.onViewTap(position, photoView, false);
                }
            }
        });
        // Drag movement needs no handling here; only the exit callback below matters.
        photoView.setOnDragListener(new DragPhotoView.OnDragListener() {
            @Override
            public void onDrag(DragPhotoView view, float xOffset, float yOffset) {

            }
        });
        photoView.setOnExitListener(new DragPhotoView.OnExitListener() {
            @Override
            public void onExit(DragPhotoView view, float x, float y, float w, float h, int duration) {
                Log.d("PhotoAdapter", "onExit: >>> ");
                if (photoView.getScale() != photoView.getMinScale()) {
                    photoView.setScale(1f, false);
                }
                if (onPhotoTapListener != null) {
                    // isExit true tells the activity to animate the photo back into the source
                    // rectangle.
                    onPhotoTapListener.onViewTap(position, photoView, true);
                }
            }
        });
        // Taps on the page area outside the photo also count as a plain, non-exit tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PhotoAdapter", "onClick: >>> ");
                if (photoView.getScale() != photoView.getMinScale()) {
                    photoView.setScale(1f, false);
                }
                if (onPhotoTapListener != null) {
                    onPhotoTapListener.onViewTap(position, photoView, false);
                }
            }
        });
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Only a NullPointerException is swallowed and logged; any other exception still
        // propagates.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Log.d("", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    //就是PagerAdapter里面的这个方法
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this with the current page's object, so the field is overwritten on each
        // call and tracks the visible page.
        mPrimaryItem = (View) object;
    }

    //你只需要自己写一个这个方法获取对应的View
    DragPhotoView getPrimaryItem() {
        // Returns null until ViewPager has chosen a primary page; callers must check for that.
        if (mPrimaryItem != null) {
            return mPrimaryItem.findViewById(R.id.dpv_drag_photo);
        }
        return null;
    }

    /**
     * Holds one listener; a later call replaces it, and null turns off forwarding because every
     * call site checks for null.
     */
    void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }
}
