/*
 * Parsed image-list reply: status code, message, cache value and image entity.
 */
package com.calbedor.plugin.uchuang.bean;

public class NewsImageDataResult{

    public int success;

    public String message;
    public int cache;

    public NewsImageEntity newsImageEntity = new NewsImageEntity();
}
