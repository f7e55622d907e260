package com.calbedor.plugin.uchuang.adapter;

/**
 * 拖动Gridview Adapter接口
 */
public interface DragGridBaseAdapter {

    /**
     * 互换拖动元素的位置
     *
     * @param oldPosition
     * @param newPosition
     */
    public void reorderItems(int oldPosition, int newPosition);

    /**
     * 隐藏拖动的元素
     *
     * @param position
     */
    public void setHideItem(int position);

}
