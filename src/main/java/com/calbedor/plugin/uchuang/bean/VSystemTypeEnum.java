/*
 * Maps verified-type codes to badge drawables. The four constants hold the codes "1" to "4", and
 * getVSystem compares a given code against each in turn.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.R;

/**
 * v的类型
 *
 */
public enum VSystemTypeEnum {

	V_BLUE("1"),V_GREEN("2"),V_RED("3"),V_YELLOW("4");

	private String value;
	VSystemTypeEnum(String enumerationValue){
		value = enumerationValue;
	}
	
	public String value(){
		return value;
	}

	public static int getVSystem(String vType){
		if(V_BLUE.value.equals(vType))
			return R.drawable.v_icon_blue;
		else if(V_GREEN.value.equals(vType))
			return R.drawable.v_icon_green;
		else if(V_RED.value.equals(vType))
			return R.drawable.v_icon_red;
		else if(V_YELLOW.value.equals(vType))
			return R.drawable.v_icon_yellow;
		// Reached for null or any unknown code such as "5", since equals on the constant's value
		// then returns false.
		return -1;
	}
	
}
