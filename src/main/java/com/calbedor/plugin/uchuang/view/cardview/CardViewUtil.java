package com.calbedor.plugin.uchuang.view.cardview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.plugin.uchuang.view.cardview.CardViewHolder.CardConstant;
import com.calbedor.plugin.uchuang.view.cardview.CardViewHolder.CardMethod;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection helpers that read CardConstant fields and CardMethod getters from a data object.
 */
public class CardViewUtil {
	
	/**
	 * 绑定远程常量数据
	 * 
	 * @param data 逻辑数据对象
	 * @param childs 卡片子View集合
	 */
	public static void bindRemoteConstantData(Object data, SparseArray<View> childs) {
		if (data == null || childs == null) {
			return;
		}
		
		// getDeclaredFields sees only fields declared on the object's own class. Annotated fields
		// inherited from a superclass are skipped.
		Class<?> cls = data.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(CardConstant.class)) {
				// 常量字段注解对象
				CardConstant cardConstantAnnotation = field.getAnnotation(CardConstant.class);
				// 拿到对应控件
				int viewId = cardConstantAnnotation.value();
				// An id with no matching child view is ignored.
				View view = childs.get(viewId);
				if (view != null) {
					// 获取字段值
					String value = getFieldStringValue(field, data);
					// A null field becomes "". Only TextView and RemoteImageView are filled; other
					// view types are left untouched.
					if (view instanceof TextView) {
						((TextView) view).setText(value);
					} else if (view instanceof RemoteImageView) {
						((RemoteImageView) view).setImageUrl(value);
					}
				}
			}
		}
	}
	
	/**
	 * 获取字段对应常量字符串
	 * 
	 * @param field 字段
	 * @param data 逻辑数据对象（字段对应）
	 * @return 对应常量字符串
	 */
	public static String getFieldStringValue(Field field, Object data) {
		Object value = getFieldObjectValue(field, data);
		String text = "";
		if (value != null) {
			text = value.toString();
		}
		return text;
	}
	
	/**
	 * 获取字段对应常量对象
	 * 
	 * @param field 字段
	 * @param data 逻辑数据对象（字段对应）
	 * @return 对应常量对象
	 */
	public static Object getFieldObjectValue(Field field, Object data) {
		Object value = null;
		
		if (field == null || data == null) {
			return value;
		}
		
		// 取消Java语言访问检查，使私有字段可读
		field.setAccessible(true); 
		try {
			value = field.get(data);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * 获取逻辑数据对象中所有展示数据
	 * 
	 * @param data 逻辑数据对象
	 * @return 逻辑数据对象中所有展示数据
	 */
	public static SparseArray<HashMap<CardAttribute, Object>> getLogicData(Object data) {
		SparseArray<HashMap<CardAttribute, Object>> values = new SparseArray<HashMap<CardAttribute,Object>>();
		
		if (data == null) {
			return values;
		}
		
		// 逻辑数据对象类型
		Class<?> cls = data.getClass();
		// Only methods declared on the class itself are seen, and annotated methods are called
		// with no arguments.
		Method[] methods = cls.getDeclaredMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(CardMethod.class)) {
				CardMethod cardMethodAnnotation = method.getAnnotation(CardMethod.class);
				// 控件View Id
				int viewId = cardMethodAnnotation.viewId();
				HashMap<CardAttribute, Object> attrMap = values.get(viewId);
				if (attrMap == null) {
					attrMap = new HashMap<CardAttribute, Object>();
					values.put(viewId, attrMap);
				}
				// 属性类型
				CardAttribute type = cardMethodAnnotation.attrType();
				// 方法返回值
				Object methodReturn = invokeMethod(method, data);
				// Two getters with the same viewId and attrType overwrite each other, and
				// getDeclaredMethods order is unspecified, so which one wins is not fixed. A null
				// return is stored and read back as the typed getter's default.
				attrMap.put(type, methodReturn);
			}
		}
		
		return values;
	}
	
	/**
	 * 获取属性对应String型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * @param values 属性-值 映射
	 * @return String类型值
	 */
	public static String getAttrStringValue(Integer viewId, CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		String text = "";
		Object value = getAttrObjectValue(viewId, attr, values);
		if (value != null && value instanceof String) {
			text = (String) value;
		}
		return text;
	}
	
	/**
	 * 获取属性对应Integer型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * @param values 属性-值 映射
	 * @return Integer类型值
	 */
	public static Integer getAttrIntegerValue(Integer viewId, CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		// Returns -1 when the value is absent or not an Integer, e.g. a getter returning Long also
		// yields -1.
		Integer text = -1;
		Object value = getAttrObjectValue(viewId, attr, values);
		if (value != null && value instanceof Integer) {
			text = (Integer) value;
		}
		return text;
	}
	
	/**
	 * 获取属性对应boolean型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * @param values 属性-值 映射
	 * @return boolean类型值
	 */
	public static boolean getAttrBooleanValue(Integer viewId, CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		// Returns false when the value is absent or not a Boolean.
		boolean text = false;
		Object value = getAttrObjectValue(viewId, attr, values);
		if (value != null && value instanceof Boolean) {
			text = (Boolean) value;
		}
		return text;
	}
	
	/**
	 * 获取属性对应Object型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * @param values 属性-值 映射
	 * @return Object类型值
	 */
	public static Object getAttrObjectValue(Integer viewId, CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		Object text = null;
		// viewId is null-checked here because it is unboxed to int for the SparseArray lookup.
		if (viewId == null || attr == null || values == null) {
			return text;
		}
		HashMap<CardAttribute, Object> attrMap = values.get(viewId);
		if (attrMap != null) {
			text = attrMap.get(attr);
		}
		return text;
	}
	
	/**
	 * 调用方法
	 * 
	 * @param method 方法对象
	 * @param data 逻辑数据对象
	 * @return 方法return值
	 */
	private static Object invokeMethod(Method method, Object data) {
		Object methodReturn = null;
		if (data == null || method == null) {
			return methodReturn;
		}
		
		try {
			// 取消Java语言检查，获取此Method对象表示的方法
			method.setAccessible(true);
			// 调用方法
			methodReturn = method.invoke(data);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return methodReturn;
	}
}
