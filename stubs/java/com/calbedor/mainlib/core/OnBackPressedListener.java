/** Stand-in for the host app's OnBackPressedListener (com.calbedor.mainlib.core): lets a fragment consume the back key of its BaseFragmentActivity. */
package com.calbedor.mainlib.core;

public interface OnBackPressedListener {
    /** @return true when the press was handled and the activity must not go back. */
    boolean onBackPressed();
}
