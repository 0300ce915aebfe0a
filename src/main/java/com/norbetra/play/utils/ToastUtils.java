package com.norbetra.play.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norbetra.play.R;

/**
 * Short and long toasts, and the app's own toasts with an icon or a page-turn hint.
 */
public class ToastUtils {

    public static void showS(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showS(Context context, @StringRes int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    public static void showL(Context context, @StringRes int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
    }

    /**
     * A centred toast with an icon above its text: collect results (collect = true) or purchase results.
     */
    public static Toast showPurchaseToast(Context context, @StringRes int strId, @DrawableRes int iconId, boolean collect) {
        TextView view = toastView(context, context.getString(strId));
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        return show(context, view, Gravity.CENTER, 0, collect ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    /**
     * A toast at the top, yOffset below it, telling that the first or last issue is reached.
     */
    public static Toast showLastToast(Context context, @StringRes int strId, int yOffset) {
        return show(context, toastView(context, context.getString(strId)), Gravity.TOP | Gravity.CENTER_HORIZONTAL, yOffset, Toast.LENGTH_SHORT);
    }

    /**
     * A hint of the page-turn direction: turnType 2 turns right, any other left. mode 1 (travel) shows it at the top,
     * mode 0 (magazine) at the bottom.
     */
    public static Toast showIndicatorToast(Context context, int turnType, int yOffset, int mode) {
        TextView view = toastView(context, context.getString(R.string.expressreader_turn_page_hint));
        view.setCompoundDrawablesWithIntrinsicBounds(turnType == 2 ? 0 : R.drawable.expressreader_icon_turn_left, 0,
                turnType == 2 ? R.drawable.expressreader_icon_turn_right : 0, 0);
        int gravity = (mode == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        return show(context, view, gravity, Math.abs(yOffset), Toast.LENGTH_SHORT);
    }

    private static TextView toastView(Context context, String text) {
        TextView view = new TextView(context);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablePadding(padding / 2);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        view.setBackground(background);
        return view;
    }

    @SuppressWarnings("deprecation")
    private static Toast show(Context context, TextView view, int gravity, int yOffset, int duration) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(gravity, 0, yOffset);
        toast.setDuration(duration);
        toast.show();
        return toast;
    }
}
