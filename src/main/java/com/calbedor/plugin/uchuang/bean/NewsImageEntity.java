/*
 * Public-field holder for a set of images: the image list starts empty rather than null, alongside
 * order, total and index numbers.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsImageEntity {
    public int serializeOrders;
    public int total;
    public List<ImageEntity> imageEnties = new ArrayList<ImageEntity>();
    public int index;
}
