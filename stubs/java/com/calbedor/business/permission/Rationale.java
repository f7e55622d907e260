/** Stand-in for the host library's Rationale (com.calbedor.business.permission): explains a permission before it is asked for. */
package com.calbedor.business.permission;

import android.content.Context;

public interface Rationale<T> {
    /** Shows why the permission is needed; calls executor.execute() to go on or executor.cancel() to give up. */
    void showRationale(Context context, T data, RequestExecutor executor);
}
