/*
 * Both parts start as empty objects rather than null, ready to be filled field by field.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * JS支持返回的结果
 */
public class CommonPageJsResEntity {
    public ShareInfoEntity shareInfo = new ShareInfoEntity();
    public ArticlePropertyEntity articleProperty = new ArticlePropertyEntity();
}
