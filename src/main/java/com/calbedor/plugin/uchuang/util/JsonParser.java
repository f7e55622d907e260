/*
 * Gson-based helpers that turn JSON text into objects, lists or maps and objects into JSON.
 * fromJson and parserJsonToMap return null on failure. fromJson logs the error and parserJsonToMap
 * prints the stack trace.
 */
package com.calbedor.plugin.uchuang.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 功能说明:Json数据处理类。主要响应服务器请求之后，json数据的解析
 * */
public class JsonParser {

	/**将json串用对应的类型来序列化*/
	public static <T> T fromJson(String json, Class<T> classOfT) {
		T result = null;
		try{
			Gson gson = new Gson();
			result = gson.fromJson(json, classOfT);
		}catch(Exception e){
			com.calbedor.mainlib.common.util.LogUtil.e(JsonParser.class.getSimpleName(), "json can not convert to " + classOfT.getName(), e);
		}
		return result;
	}
	
	/**将对象转化成json串*/
	public static String toJson(Object srcObject){
		Gson gson = new Gson();
		return gson.toJson(srcObject);
	}


	/**
	 * 将josn字符串转化成list集合
	 * jsonString json字符串
	 * clazz 集合类元素的class
	 * 
	 * */
	@SuppressWarnings("unchecked")
	public static<T> List<T> parserJsonToList(String jsonString,Class<T> clazz) throws Exception{
		List<T> list = null;
		// For String elements, Gson parses the whole array at once. For any other class, each
		// array element's string form goes through fromJson, so an element that can't be converted
		// becomes a null entry rather than an error.
		if(clazz.equals("a".getClass())){
			Gson gson = new Gson();
			list = gson.fromJson(jsonString, new TypeToken<ArrayList<String>>(){}.getType());
		}else{
			// Input that is not a JSON array throws JSONException out of this method, unlike the
			// other parsers here.
			JSONArray jsonArray = new JSONArray(jsonString);
			list = new ArrayList<T>();
			for (int i = 0;i < jsonArray.length() ; i++) {
				list.add(JsonParser.fromJson(jsonArray.getString(i), clazz));
			}
		}
		return list;
	}
	
	
	/**
	 * 将json串转成map
	 * @param jsonstring json格式的字符串
	 * */
	@SuppressWarnings("unchecked")
	public static<K extends Object,V extends Object> Map<K,V> parserJsonToMap(String jsonstring){
		Map<K,V> map = null;
		try {
			// K and V are type variables here, so the token carries no concrete types, and Gson
			// fills the map with its default types for each value.
			Type type = new TypeToken<Map<K,V>>(){}.getType();
			Gson gson = new Gson();
			map = gson.fromJson(jsonstring, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
