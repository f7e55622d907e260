/*
 * Adds to a sized cropper shape the paint to draw it and a path built for a given layer.
 */
package com.calbedor.plugin.uchuang.enjoycrop.core.clippath;

import android.graphics.Paint;
import android.graphics.Path;

import com.calbedor.plugin.uchuang.enjoycrop.core.ILayer;
import com.calbedor.plugin.uchuang.enjoycrop.core.IShape;

/**
 * clip path cropper shape
 */
public interface IClipPathShape extends IShape {
    Paint createShapePaint();

    Path createShapePath(ILayer layer);
}
