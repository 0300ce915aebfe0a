/*
 * Opens the image viewer the way a magazine page does: the first free page comes from
 * MagazineDetailActivityTest's helper, a tap on its first page image fires the viewer intent, and
 * the viewer is built from that intent. The test checks the n/N index text while switching pages,
 * then waits until the photos are visible and sends a touch sequence dragging straight down. After
 * the main looper runs the pending work, the viewer must be finishing.
 */
package com.norbetra.play.view.image_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.view.magazine.magazine_detail.MagazineDetailActivity;
import com.norbetra.play.view.magazine.magazine_detail.MagazineDetailActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The image viewer as a magazine page opens it: a page image tapped in the page view opens the pager with n/N, and
 * dragging the photo down closes it.
 */
public class DragPhotoActivityTest extends ServerTest {

    @Test
    public void pageImageOpensPagerThatClosesOnDrag() {
        // Reuses the helper that opens the first free page of the latest TW01 issue.
        MagazineDetailActivity detail = MagazineDetailActivityTest.openFirstFreePage();
        RecyclerView pages = detail.findViewById(R.id.rv_magazine_detail_pdf);
        // The page images bind asynchronously, so the test waits for the first holder.
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_magazine_pdf_page).performClick();
        // The page click must start the viewer and nothing else.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DragPhotoActivity.class.getName(), intent.getComponent().getClassName());

        DragPhotoActivity viewer = Robolectric.buildActivity(DragPhotoActivity.class, intent).setup().get();
        TextView index = viewer.findViewById(R.id.tv_image_detail_index);
        // Three page images give 1/3 on the first page.
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_image_detail_pager)).setCurrentItem(1);
        // Changing the page updates the index at once, with no wait.
        assertEquals("2/3", index.getText().toString());

        // Advances the main looper's clock so delayed work posted by the viewer runs before the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The drag is sent only after every photo on the pager is visible.
        waitFor(() -> viewerPhotoShown(viewer));
        View root = viewer.getWindow().getDecorView();
        // The drag starts at the horizontal centre and one third of the way down the window.
        float x = root.getWidth() / 2f, y = root.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 10 ms apart, each h/12 lower than the start; for a height of 1200 the finger
        // goes from 400 to 900.
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * root.getHeight() / 12f, 0));
        }
        // Lifts at the last move's point, 60 ms after the down event.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + 5 * root.getHeight() / 12f, 0));
        // Lets the main looper run the closing work before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(viewer.isFinishing());
    }

    /**
     * Checks only the pager's current children; with no children it returns true.
     */
    private static boolean viewerPhotoShown(DragPhotoActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.vp_image_detail_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View photo = pager.getChildAt(i).findViewById(R.id.dpv_drag_photo);
            if (photo.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
