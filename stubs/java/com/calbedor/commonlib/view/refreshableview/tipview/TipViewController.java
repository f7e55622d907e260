/** Stand-in for the host app's TipViewController (com.calbedor.commonlib.view.refreshableview.tipview): shows a tip text on a tip view for a while. */
package com.calbedor.commonlib.view.refreshableview.tipview;

public class TipViewController {
    public static void showTip(AHTipView tipView, String text, long duration) {
        if (tipView != null) {
            tipView.show(text, duration);
        }
    }

    public static void showTip(RefreshableTopViewHolder holder, String text, long duration) {
        if (holder != null) {
            showTip(holder.getRefreshableTopView(), text, duration);
        }
    }
}
