/** Stand-in for the host app's FaceEntity (com.calbedor.mainlib.business.ui.picture.bean): one face of the face picker: the code put into the text and the emoji shown for it. */
package com.calbedor.mainlib.business.ui.picture.bean;

public class FaceEntity {
    public String faceCode;
    public String faceText;

    public FaceEntity(String faceCode, String faceText) {
        this.faceCode = faceCode;
        this.faceText = faceText;
    }
}
