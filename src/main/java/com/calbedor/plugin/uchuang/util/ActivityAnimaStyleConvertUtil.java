/*
 * Maps an animation type code to a style number: 1 gives 17, 2 gives 1, and 0 or any unknown value
 * gives 0.
 */
package com.calbedor.plugin.uchuang.util;

public class ActivityAnimaStyleConvertUtil {
    private static final int ANIMATION_TYPE_NONE = 0; //不区分
    private static final int ANIMATION_TYPE_RIGHTTOLEFT = 1; //右到左
    private static final int ANIMATIONTYPE_BOTTOMTOTOP = 2; //下到上

    public static int getActivityAnimationStyle(int animaType) {
        int style;
        switch (animaType) {
            case ANIMATION_TYPE_RIGHTTOLEFT: {
                style = 17;
                break;
            }
            case ANIMATIONTYPE_BOTTOMTOTOP: {
                style = 1;
                break;
            }
            // Unknown codes such as 5 or -1 share the result of the no-direction case.
            case ANIMATION_TYPE_NONE:
            default: {
                style = 0;
                break;
            }
        }
        return style;
    }
}
