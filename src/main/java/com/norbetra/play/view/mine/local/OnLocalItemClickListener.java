/*
 * Callbacks from the local list adapter for item clicks, check-count changes and reloads.
 */
package com.norbetra.play.view.mine.local;

/**
 * 本地资源fragment收藏列表子项点击接口
 */
public interface OnLocalItemClickListener<T> {

    void onItemClick(T item);

    void onItemChecked(int checkedCount);

    void onRefresh();

}
