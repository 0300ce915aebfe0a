/*
 * Popup offering four dialing-code options. The caller can hide the option matching the current
 * selection, and a tap hands the chosen code and label to the listener, then closes the popup.
 * Views are inflated and wired in the constructor, so the window is ready as soon as it is built.
 */
package com.norbetra.play.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetra.play.R;
import com.norbetra.play.interf.StateCodeSelectedListener;

public class StateCodeWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView mTvHkCode;
    private TextView mTvMcCode;
    private TextView mTvZhCode;
    private TextView mTvTwCode;

    /**
     * Set this before the user taps: while it is null, taps report nothing and the window stays
     * open.
     */
    private StateCodeSelectedListener stateCodeSelectedListener;

    public void setStateCodeSelectedListener(StateCodeSelectedListener stateCodeSelectedListener) {
        this.stateCodeSelectedListener = stateCodeSelectedListener;
    }

    private View mDividerZh;
    private View mDividerHk;
    private View mDividerMc;

    public StateCodeWindow(Context context) {
        this(context, null);
    }

    public StateCodeWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StateCodeWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the popup's size comes from the two dimension resources
        // below rather than from the layout root.
        View view = LayoutInflater.from(context).inflate(R.layout.expressreader_window_tel_code, null);

        mTvZhCode = view.findViewById(R.id.tv_tel_code_zh);
        mDividerZh = view.findViewById(R.id.view1);
        mTvZhCode.setOnClickListener(this);

        mTvHkCode = view.findViewById(R.id.tv_tel_code_hk);
        mDividerHk = view.findViewById(R.id.view2);
        mTvHkCode.setOnClickListener(this);

        mTvMcCode = view.findViewById(R.id.tv_tel_code_mc);
        mDividerMc = view.findViewById(R.id.view3);
        mTvMcCode.setOnClickListener(this);

        mTvTwCode = view.findViewById(R.id.tv_tel_code_tw);
        mTvTwCode.setOnClickListener(this);

        setContentView(view);
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_147));
        setWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_129));
        // Being both outside-touchable and focusable lets an outside tap or the back key dismiss
        // the popup, and the transparent drawable adds no background of its own.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Hides the option whose label equals stateText exactly, along with a divider, so the current
     * choice is not offered again. Unmatched text changes nothing, and null throws
     * NullPointerException from the String switch. Nothing restores hidden options, so repeated
     * calls on one window keep hiding more.
     */
    public void setStateText(String stateText) {
        switch (stateText) {
            case "大陸 +86":
                mTvZhCode.setVisibility(View.GONE);
                mDividerZh.setVisibility(View.GONE);
                break;
            case "香港 +852":
                mTvHkCode.setVisibility(View.GONE);
                mDividerHk.setVisibility(View.GONE);
                break;
            case "澳門 +853":
                mTvMcCode.setVisibility(View.GONE);
                mDividerMc.setVisibility(View.GONE);
                break;
            case "台灣 +886":
                mTvTwCode.setVisibility(View.GONE);
                mDividerMc.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Views are matched by reference. The code is sent without its plus sign, together with the
     * row's displayed label; for example, a Hong Kong tap sends "852" and that row's text.
     */
    @Override
    public void onClick(View view) {
        if (view == mTvHkCode) {
            if (stateCodeSelectedListener != null) {
                stateCodeSelectedListener.onTelCode("852", mTvHkCode.getText().toString());
                dismiss();
            }
        } else if (view == mTvMcCode) {
            if (stateCodeSelectedListener != null) {
                stateCodeSelectedListener.onTelCode("853", mTvMcCode.getText().toString());
                dismiss();
            }
        } else if (view == mTvTwCode) {
            if (stateCodeSelectedListener != null) {
                stateCodeSelectedListener.onTelCode("886", mTvTwCode.getText().toString());
                dismiss();
            }
        } else if (view == mTvZhCode) {
            if (stateCodeSelectedListener != null) {
                stateCodeSelectedListener.onTelCode("86", mTvZhCode.getText().toString());
                dismiss();
            }
        }
    }
}
