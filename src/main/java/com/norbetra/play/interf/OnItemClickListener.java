package com.norbetra.play.interf;

/**
 * An item clicked in a list, or a refresh asked for from the list.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T t);

    void onRefresh();
}
