/** Stand-in for the host library's ListUtils (com.calbedor.commonlib.tools): list checks. */
package com.calbedor.commonlib.tools;

import java.util.Collection;

public class ListUtils {
    /** True when the collection is null or empty. */
    public static boolean equalsNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
