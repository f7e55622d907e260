/*
 * Wraps a return code, message and optional JSON result; format turns them into a JSON string with
 * keys returncode, message and, only when result is non-null, result.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件返回数据的格式
 *
 */
public class DisposerResult {

	private int returncode = 0;// 返回状态
	private String msg;// 返回消息
	private JSONObject result;// 返回结果数据
	
	public DisposerResult(int code,String msg){
		this.returncode = code;
		this.msg = msg;
	}
	
	public DisposerResult(int code,String msg,JSONObject result){
		this.returncode = code;
		this.msg = msg;
		this.result = result;
	}
	
	public String format(){
		
		JSONObject jsonroot = new JSONObject();
		try {
			jsonroot.put("returncode", returncode);
			jsonroot.put("message", msg);
			if(result != null){
				jsonroot.put("result", result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonroot.toString();
	}
}
