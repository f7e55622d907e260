/** Stand-in for the host library's RequestExecutor (com.calbedor.business.permission): continues or cancels a permission request after its rationale. */
package com.calbedor.business.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
