/** Stand-in for the host app's RefreshableTopViewHolder (com.calbedor.commonlib.view.refreshableview.tipview): a page that owns a RefreshableTopView. */
package com.calbedor.commonlib.view.refreshableview.tipview;

public interface RefreshableTopViewHolder {
    RefreshableTopView getRefreshableTopView();
}
