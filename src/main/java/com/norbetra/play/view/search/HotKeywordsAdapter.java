/*
 * Shows the hot search keywords as a RecyclerView list, one keyword per row, and reports a tapped
 * keyword through an optional listener. The activity builds it with the keyword list and then sets
 * the listener. onBindViewHolder fills each row from mTags, widens even rows, and wires the row's
 * root so a tap hands the keyword at that position to the listener.
 */
package com.norbetra.play.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetra.play.R;
import com.norbetra.play.interf.OnItemClickListener;

import java.util.List;

/**
 * 热搜关键字适配器
 */
public class HotKeywordsAdapter extends RecyclerView.Adapter<HotKeywordsAdapter.HotTagHolder> {
    private Context mContext;
    private List<String> mTags;
    private OnItemClickListener<String> onItemClickListener;

    HotKeywordsAdapter(Context context, List<String> tags) {
        this.mContext = context;
        this.mTags = tags;
    }

    @NonNull
    @Override
    public HotTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_recycler_item_hot_tag, parent, false);
        return new HotTagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotTagHolder holder, final int position) {
        holder.mTvTag.setText(mTags.get(position));

        // Even positions (0, 2, 4, …) get the text view's width set to the root layout's current
        // width minus one pixel. Odd positions keep the width from the layout file.
        if (position % 2 == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTvTag.getLayoutParams();
            layoutParams.width = holder.mLlTagRoot.getWidth() - 1;
            holder.mTvTag.setLayoutParams(layoutParams);
        }

        holder.mLlTagRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing before setOnItemClickListener is called or after it is given
                // null.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mTags.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is stored as given rather
        // than copied.
        return mTags.size();
    }

    static class HotTagHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlTagRoot;
        private TextView mTvTag;

        HotTagHolder(@NonNull View itemView) {
            super(itemView);
            mLlTagRoot = itemView.findViewById(R.id.ll_item_hot_tag);
            mTvTag = itemView.findViewById(R.id.tv_item_hot_tag);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
