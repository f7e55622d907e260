/** Stand-in for the host app's ImageScaleType (com.miravex.autohome.common.view.image.core.assist): how a local picture is scaled down when decoded. */
package com.miravex.autohome.common.view.image.core.assist;

public enum ImageScaleType {
    NONE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY
}
