/*
 * Shows stored search keywords as tags with a clear-all icon and passes taps back to the hosting
 * search screen. Its HistoryPresenter loads the keywords in lazyFetchData and answers through
 * getHistoryKeywords and removeSearchKeyResult, which toggle the title and icon. A tapped tag goes
 * to the host's onQueryTextSubmit, so it follows the same path as a typed query.
 */
package com.norbetra.play.view.search_view.search_history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseFragment;
import com.norbetra.play.view.search_view.SearchProxy;
import com.norbetra.play.view.widget.cloud_tag.TagLayout;
import com.norbetra.play.view.widget.cloud_tag.TagView;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment<HistoryView,HistoryPresenter> implements HistoryView{

    private TextView mTvHistoryTitle;
    private ImageView mIvClearHistory;
    private TagLayout mTagLayout;

    /**
     * Set in onAttach only when the host implements SearchProxy; tag taps depend on it.
     */
    private SearchProxy mSearchProxy;
    private HistoryPresenter mHistoryPresenter;

    public static SearchHistoryFragment newInstance() {
        return new SearchHistoryFragment();
    }


    /**
     * 获取Activity的实例
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof SearchProxy){
            mSearchProxy = (SearchProxy) context;
        }
    }

    @Override
    protected HistoryPresenter createFragmentPresenter() {
        mHistoryPresenter = new HistoryPresenter(this);
        return mHistoryPresenter;
    }

    @Override
    protected void findView() {
        initTagLayout();
    }

    /**
     * 配置历史记录标签布局
     */
    private void initTagLayout() {
        mTvHistoryTitle = mContentView.findViewById(R.id.tv_search_history);
        mIvClearHistory = mContentView.findViewById(R.id.iv_clear_tags);
        mIvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags leave the layout at once, before the database call reports back; a failed
                // delete brings back only the title and icon, not the tags.
                mTagLayout.removeAllTags();
                // 清空数据库中所有的搜索记录
                mHistoryPresenter.removeAllSearchKey();

            }
        });

        mTagLayout = mContentView.findViewById(R.id.tcl_search_tag);
        mTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // 跳转搜索结果页
                mSearchProxy.onQueryTextSubmit(text);
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
    }

    @Override
    protected void lazyFetchData() {
        //查询历史搜索纪录
        mHistoryPresenter.getSearchHistories();
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.expressreader_fragment_search_history;
    }

    @Override
    public void getHistoryKeywords(List<String> keywords) {
        // An empty or null list hides the title and icon and leaves the tag layout as it was.
        if (keywords == null || keywords.size() == 0) {
            mTvHistoryTitle.setVisibility(View.GONE);
            mIvClearHistory.setVisibility(View.GONE);
        } else {
            mTvHistoryTitle.setVisibility(View.VISIBLE);
            mIvClearHistory.setVisibility(View.VISIBLE);
            mTagLayout.setTags(keywords);
        }
    }

    @Override
    public void removeSearchKeyResult(boolean isSuccess) {
        // On success the header disappears to match the tags already cleared; on failure it is
        // shown again.
        if (isSuccess) {
            mTvHistoryTitle.setVisibility(View.GONE);
            mIvClearHistory.setVisibility(View.GONE);
        } else {
            // 删除失败
            mTvHistoryTitle.setVisibility(View.VISIBLE);
            mIvClearHistory.setVisibility(View.VISIBLE);
        }
    }
}
