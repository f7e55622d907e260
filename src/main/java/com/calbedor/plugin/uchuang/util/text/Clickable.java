/*
 * Serializable value holding one clickable span's kind, label, color and start and end positions,
 * with the four kind codes also exposed through Companion getters.
 */
package com.calbedor.plugin.uchuang.util.text;

import java.io.Serializable;

public class Clickable implements Serializable {
    /**
     * Kind codes for the type field; the constructor does not check that the type it gets is one
     * of them.
     */
    public static int TYPE_LABEL = 1;

    public static int TYPE_USER_NAME = 2;

    public static int TYPE_PICTURE = 3;

    public static int TYPE_TIME = 4;

    int type;

    /**
     * The empty default is replaced by whatever the constructor receives, null included.
     */
    String label = "";

    int color;

    int start;

    int end;

    public Clickable(int type, String label, int color, int start, int end) {
        this.type = type;
        this.label = label;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public static class Companion {
        public static int getTypeLabel() {
            return TYPE_LABEL;
        }

        public static int getTypeUserName() {
            return TYPE_USER_NAME;
        }

        public static int getTypePicture() {
            return TYPE_PICTURE;
        }

        public static int getTypeTime() {
            return TYPE_TIME;
        }
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

}
