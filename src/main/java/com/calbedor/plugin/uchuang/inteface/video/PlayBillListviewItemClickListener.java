/*
 * Reports a list item click by position, plus an isSameVideo flag.
 */
package com.calbedor.plugin.uchuang.inteface.video;

public interface PlayBillListviewItemClickListener {

    void onItemClicked(int position, boolean isSameVideo);

}
