/** Stand-in for the host library's ScreenUtils (com.calbedor.commontools.android): the same screen size and dp conversion as commonlib.tools' one. */
package com.calbedor.commontools.android;

public class ScreenUtils extends com.calbedor.commonlib.tools.ScreenUtils {
}
