/*
 * Shows a bottom sheet with a horizontal, snapping strip of magazine page images. It is built
 * completely in the constructor, so a listener and a scroll position can be set before it is
 * shown. Tapping an item reports its position to the listener and closes the sheet, and tapping
 * the spacer view also closes it. The dialog registers itself as its own show and dismiss listener
 * to track in mState whether it is open and to forward both events.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norbetra.play.R;
import com.norbetra.play.interf.OnItemClickListener;
import com.norbetra.play.utils.ScreenUtils;

/**
 * 杂志预览一览
 */
public class MazGalleryBottomSheetDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Values for mState; the dialog starts closed, and only onShow and onDismiss change it.
     */
    public final static int STATE_CLOSE = 1;
    public final static int STATE_SHOWING = 2;

    private int mState = STATE_CLOSE;

    private RecyclerView mRvPreviewGallery;
    private MagazineGalleryAdapter mMazGalleryAdapter;
    private LinearLayoutManager mLinearGalleryManager;
    private View viewPadding;

    private Context mContext;

    private String urlPrefix;

    private int totalPage;

    private int turnType;

    public MazGalleryBottomSheetDialog(@NonNull Context context,
                                       String urlPrefix, int totalPage, int turnType) {
        super(context, R.style.ExpressReader_PreviewLightDialog);
        mContext = context;
        this.urlPrefix = urlPrefix;
        this.totalPage = totalPage;
        this.turnType = turnType;

        // init runs inside the constructor, so the adapter already exists when
        // setOnBottomSheetDialogListener or scrollToPosition is called.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialogHeight serves only as a zero check. If screen height minus status bar height is 0,
        // the window fills its parent; otherwise its height is screenHeight - 10. For a 2000 px
        // screen with a 60 px status bar, that gives 1990 px.
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
        int dialogHeight = screenHeight - statusBarHeight;

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight == 0 ?
                    ViewGroup.LayoutParams.MATCH_PARENT : screenHeight - 10);
        }
    }

    private void init() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.expressreader_dialog_magazine_preview, null);
        mRvPreviewGallery = dialogView.findViewById(R.id.rv_magazine_gallery);
        setContentView(dialogView);

        // The spacer view is also a tap target that closes the sheet, and setPadding sets its
        // height.
        viewPadding = dialogView.findViewById(R.id.view_magazine_preview);
        viewPadding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRvPreviewGallery.setHasFixedSize(true);

        final int offset = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_11);
        mRvPreviewGallery.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // The base call zeroes the rect, so each item, including the first, gets only a
                // left gap of dp_11 and no other offset.
                super.getItemOffsets(outRect, view, parent, state);

                outRect.left = offset;
            }
        });

        // Snaps the item nearest the centre into place after a scroll or fling.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRvPreviewGallery);

        // turn type 2 lays the gallery out in reverse
        if (turnType == 2) {
            // With reverseLayout true, position 0 sits at the right end and later pages run to the
            // left.
            mLinearGalleryManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        } else {
            mLinearGalleryManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        }
        mRvPreviewGallery.setLayoutManager(mLinearGalleryManager);
        mMazGalleryAdapter = new MagazineGalleryAdapter(mContext, urlPrefix, totalPage);
        mRvPreviewGallery.setAdapter(mMazGalleryAdapter);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The dialog is its own show and dismiss listener; replacing either listener from outside
        // would stop mState and the forwarded callbacks from updating.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private MazGalleryBottomSheetDialog.OnBottomSheetDialogListener onBottomSheetDialogListener;

    public void setOnBottomSheetDialogListener(OnBottomSheetDialogListener onBottomSheetDialogListener) {
        this.onBottomSheetDialogListener = onBottomSheetDialogListener;

        // Each call replaces the adapter's item click handler. The handler reads the listener
        // field at click time, so with a null listener a tap still closes the sheet.
        mMazGalleryAdapter.setOnItemClickListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer position) {
                if (MazGalleryBottomSheetDialog.this.onBottomSheetDialogListener != null) {
                    MazGalleryBottomSheetDialog.this.onBottomSheetDialogListener.onScrollToPosition(position);
                }
                dismiss();
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * Marks the position as current in the adapter, then scrolls to it with an offset of 6 raw
     * pixels, not dp.
     */
    public void scrollToPosition(int position) {
        if (mLinearGalleryManager != null) {
            mMazGalleryAdapter.setCurrentPosition(position);
            mLinearGalleryManager.scrollToPositionWithOffset(position, 6);
        }
    }

    /**
     * Returns STATE_CLOSE until the first onShow, then switches with each show and dismiss.
     */
    public int getState() {
        return mState;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mState = STATE_CLOSE;

        if (onBottomSheetDialogListener != null) {
            onBottomSheetDialogListener.onDismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mState = STATE_SHOWING;

        if (onBottomSheetDialogListener != null) {
            onBottomSheetDialogListener.onShowing();
        }
    }

    /**
     * The spacer height is half of shadowHeight, truncated to whole pixels; for example, 301.0 gives 150.
     * The spacer's layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    public void setPadding(float shadowHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPadding.getLayoutParams();
        layoutParams.height = (int) (shadowHeight / 2.0f);
        viewPadding.setLayoutParams(layoutParams);
    }

    /**
     * onScrollToPosition receives the tapped adapter position just before the sheet dismisses, so
     * onDismiss follows it.
     */
    public interface OnBottomSheetDialogListener {

        void onScrollToPosition(int position);

        void onDismiss();

        void onShowing();
    }
}
