package com.calbedor.plugin.uchuang.bean;

public class PhotoAlbumEntity {
	public String name;//图片名字
	public String path;//图片地址
	/**
	 * A long that reads 0 until assigned.
	 */
	public long modityTime;//修改时间
}
