package com.calbedor.plugin.uchuang.pictureselectorlib;

import android.content.Intent;

import com.calbedor.plugin.uchuang.pictureselectorlib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture selector's options (intent extras) and the reading of its result.
 */
public final class PictureSelector {

    /** How many pictures the caller already holds; the selector allows MAX_SELECT_NUM minus that many. */
    public static final String EXTRA_SELECTED_COUNT = "imgSelectCount";
    /** Present: pick one video cover, which goes on to CropImageActivity instead of back as a result. */
    public static final String EXTRA_COVER_MODE = "videoPublishToImgSelect";
    /** The chosen pictures in the result intent: an ArrayList of LocalMedia, in the order chosen. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final int MAX_SELECT_NUM = 9;

    private PictureSelector() {
    }

    /** The pictures chosen in PictureSelectorActivity, or an empty list. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent aData) {
        List<LocalMedia> result = new ArrayList<>();
        Serializable list = aData == null ? null : aData.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                if (o instanceof LocalMedia) {
                    result.add((LocalMedia) o);
                }
            }
        }
        return result;
    }
}
