package com.calbedor.plugin.uchuang.view.cardview;

/**
 * Key for one cached value of a view, filled from CardMethod getters.
 */
public enum CardAttribute {
	// 文本
	TEXT,
	// 文本颜色
	TEXT_COLOR,
	// 图片Url
	IMAGE_URL,
	// 本地图片资源Id
	IMAGE_DRAWABLE,
	// visibility
	VISIBILITY,
	BOOLEAN1,
	BOOLEAN2,
	// 常量1
	CONSTANT1,
	// 常量2
	CONSTANT2
}
