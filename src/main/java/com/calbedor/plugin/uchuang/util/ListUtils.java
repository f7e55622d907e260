package com.calbedor.plugin.uchuang.util;

import java.util.List;

public class ListUtils {
	
	/**
	 * 判断 list 是空
	 * 
	 * @return true if list is null or empty
	 */
	public static boolean equalsNull(List<?> list) {
		return (list == null || list.size() <= 0) ? true : false;
	}
}
