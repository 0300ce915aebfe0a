/*
 * Runs the search screen. A SearchView sits on top, and a container below shows either the history
 * panel or the result panel, one at a time. A submitted query that is not blank is stored as the
 * keyword, recorded through the presenter and passed on to the result panel, which reads it back
 * through getSearchKeyword. History tags come in through onQueryTextSubmit, which replays them
 * into the SearchView so they take the same submit path. Each panel is tagged with its simple
 * class name, so after a restore initFragment picks up the existing instances instead of adding
 * second copies.
 */
package com.norbetra.play.view.search_view;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.utils.ScreenUtils;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.view.search_view.search_history.SearchHistoryFragment;
import com.norbetra.play.view.search_view.search_result.SearchResultFragment;

public class SearchViewActivity extends BaseActivity<SearchProxy, SearchPresenter> implements SearchProxy {

    private SearchView mSearchView;

    private FragmentManager mFragmentManager;

    /**
     * Last submitted query; it stays null until the first submit that is not blank, and result
     * panels read it through getSearchKeyword.
     */
    private String mKeyword;

    /**
     * Panel now in the container; switchFragment hides it before showing the next one and then
     * replaces it with that one.
     */
    private Fragment mCurrentFragment;
    private SearchHistoryFragment mSearchHistoryFragment;
    private SearchResultFragment mSearchResultFragment;

    /**
     * The same instance initPresenter returns, kept so the query listener can record keywords.
     */
    private SearchPresenter mSearchPresenter;

    @Override
    protected SearchPresenter initPresenter() {
        mSearchPresenter = new SearchPresenter(this);
        return mSearchPresenter;
    }

    @Override
    protected void initView() {
        initSearchView();
        initFragment();
    }

    /**
     * 配置SearchView
     */
    private void initSearchView() {
        mSearchView = findViewById(R.id.sv_search_view);
        // Reaches into the SearchView's own layout by the support library's view ids to set the
        // query text to 14sp.
        TextView searchText = mSearchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        View searchPlate = mSearchView.findViewById(R.id.search_plate);
        // Removes the plate's own background; the null check lets the setup go on if that view is
        // absent.
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        mSearchView.setIconified(true);

        // 根据不同的平台重新设置关闭按钮View的大小
        if (ScreenUtils.isPad(mContext)) {
            int dimens = getResources().getDimensionPixelOffset(R.dimen.dp_25);
            ImageView ivCloseBtn = mSearchView.findViewById(R.id.search_close_btn);
            // The cast expects the close button's parent to give LinearLayout params; on a pad the
            // button becomes dp_25 square.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCloseBtn.getLayoutParams();
            layoutParams.height = dimens;
            layoutParams.width = dimens;
            ivCloseBtn.setLayoutParams(layoutParams);
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query that is null, empty or only whitespace, such as "   ", just raises a
                // toast; nothing is stored or searched.
                if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
                    ToastUtils.showL(mContext, R.string.expressreader_search_query_empty);
                } else {
                    // Dropping focus hides the keyboard before the results appear.
                    mSearchView.clearFocus();
                    // The keyword is stored before any panel is told, because the result panel
                    // pulls it through getSearchKeyword when it loads.
                    mKeyword = query;
                    mSearchPresenter.addSearchKey(query);

                    // When the result panel is already on screen, it only has to reload for the
                    // new keyword.
                    if (mCurrentFragment instanceof SearchResultFragment) {
                        mSearchResultFragment.notifyKeywordChanged();
                    } else {
                        // A result panel restored with the screen has loaded already, so it is
                        // told as well.
                        if (mSearchResultFragment.isAdded()) {
                            mSearchResultFragment.notifyKeywordChanged();
                        }
                        switchFragment(mSearchResultFragment);
                    }
                }
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });

        //点击cancel后关闭搜索页面
        TextView cancelBtn = findViewById(R.id.tv_search_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves through the same path as the back key.
                onBackPressed();
            }
        });

        // Focus is requested last, after the listeners are in place.
        mSearchView.requestFocus();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_search_view2;
    }

    private void initFragment() {
        // The lookups below use the simple class names that switchFragment adds panels under; if
        // one is changed without the other, a restore adds a second copy of the panel.
        mFragmentManager = getSupportFragmentManager();

        //获取已存在的历史记录Fragment
        Fragment historyFragment = mFragmentManager.findFragmentByTag(SearchHistoryFragment.class.getSimpleName());
        if (historyFragment instanceof SearchHistoryFragment) {
            mSearchHistoryFragment = (SearchHistoryFragment) historyFragment;
        } else {
            mSearchHistoryFragment = SearchHistoryFragment.newInstance();
        }

        // 获取已存在的搜索结果Fragment
        Fragment resultFragment = mFragmentManager.findFragmentByTag(SearchResultFragment.class.getSimpleName());
        if (resultFragment instanceof SearchResultFragment) {
            mSearchResultFragment = (SearchResultFragment) resultFragment;
            // A restored result panel is hidden when the history is shown below.
            mCurrentFragment = resultFragment;
        } else {
            // No restored result panel, so a fresh one is made; it is not added until the first
            // submit switches to it.
            mSearchResultFragment = new SearchResultFragment();
        }

        // 默认加载 历史记录Fragment
        switchFragment(mSearchHistoryFragment);

    }

    /**
     * Hides the current panel and brings the given one into the container: it is added under its
     * simple class name the first time and shown on later calls; null is ignored.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if (!fragment.isAdded()) {
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }

                // 添加新Fragment
                transaction.add(R.id.fl_search_container, fragment, fragment.getClass().getSimpleName());
            } else {
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }

                // 显示需要切换的Fragment
                transaction.show(fragment);
            }

            // The current panel is updated before the commit so the next switch hides the right
            // one.
            mCurrentFragment = fragment;
            transaction.commit();
        }
    }

    @Override
    public void onQueryTextSubmit(String query) {
        if (mSearchView != null) {
            // Passing true submits the text, which runs the query listener above just as a typed
            // submit would, blank check included.
            mSearchView.setQuery(query, true);
        }
    }

    @Override
    public String getSearchKeyword() {
        return mKeyword;
    }
}
