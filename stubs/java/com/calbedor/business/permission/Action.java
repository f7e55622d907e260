/** Stand-in for the host library's Action (com.calbedor.business.permission): callback of a permission request. */
package com.calbedor.business.permission;

public interface Action<T> {
    void onAction(T data);
}
