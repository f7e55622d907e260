/** Stand-in for the host app's EDataFrom (com.calbedor.net.core): where a delivered result came from. */
package com.calbedor.net.core;

public enum EDataFrom {
    FromNet, FromCache
}
