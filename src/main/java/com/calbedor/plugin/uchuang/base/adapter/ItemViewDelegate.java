package com.calbedor.plugin.uchuang.base.adapter;

/**
 * Item视图委托
 *
 * @param <T>
 */
public interface ItemViewDelegate<T> {
    /**
     * Item视图布局ID
     *
     * @return
     */
    int getItemViewLayoutId();

    /**
     * True when this delegate should render the item at this position.
     */
    boolean isForViewType(T item, int position);

    /**
     * 创建Item
     *
     * @param holder
     * @param position
     */
    void convert(ViewHolder holder, T t, int position);
}
