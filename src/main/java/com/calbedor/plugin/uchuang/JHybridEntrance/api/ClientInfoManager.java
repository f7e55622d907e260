/*
 * Routes page-information calls from a hybrid web view to the native listener registered for that
 * web view. Listeners sit in one static map shared by every instance and keyed by the web view's
 * hash code, so registration on any instance is visible to the static handlers. Each handler reads
 * named values from the argument list, looks up the listener, and forwards only when it is a
 * PageInfoListener; otherwise the call does nothing. Any exception is printed and swallowed, so a
 * bad argument drops the call without reaching the listener.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.MediaInfoEntity;
import com.calbedor.plugin.uchuang.bean.OperationEntity;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.PageInfoListener;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class ClientInfoManager
{
	/**
	 * Writes are synchronized on this map, but the static lookups and removals below are not.
	 */
	protected static final Map<String, NativeWebViewListener> mKCWebViewMap = new HashMap<String, NativeWebViewListener>();
	
	public void setManagerListener(JHWebView aWebView, NativeWebViewListener listener){
		synchronized (mKCWebViewMap) {
			mKCWebViewMap.put(keyFromWebView(aWebView), listener);
		}
	}
	
	/**
	 * The key is the decimal hash code as text; a hash code of 12345 gives "12345".
	 */
	protected static String keyFromWebView(JHWebView webview){
		return String.valueOf(webview.hashCode());
	}
	
	public static void removeKCWebView(JHWebView webView) {
		if(mKCWebViewMap != null){
			mKCWebViewMap.remove(keyFromWebView(webView));
		}
	}
	
	/**
	 * Accepts only PageInfoListener, the one type the handlers below forward to.
	 */
	public void setListener(JHWebView aWebView, PageInfoListener listener){
		setManagerListener(aWebView, listener);
	}
	
	public static void detail(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			ChejiahaoDetailEntity detailEntity = new ChejiahaoDetailEntity();
			String newsid = aArgList.getString("newsid"); // 车家号文章Id
			String title = aArgList.getString("title"); // 详情标题
			// A missing flag becomes 0.
			int hasAdvert = aArgList.getInt("hasAdvert", 0); // 是否有广告
			String content = aArgList.getString("content"); // 内容
			String seriesids = aArgList.getString("seriesids"); // 车系ids
			// The three counts stay strings and default to "0" rather than being parsed.
			String browsecount = aArgList.getString("browsecount","0"); // 浏览数
			String praisecount = aArgList.getString("praisecount","0"); // 点赞数
			String replycount = aArgList.getString("replycount","0"); // 评论数
			String thumbnailpic = aArgList.getString("thumbnailpic"); // 封面图
			String time = aArgList.getString("time"); // 发布时间
			int scrollheight = aArgList.getInt("scrollheight",0); // 文章滑动高度
			int commentheight = aArgList.getInt("commentheight",0); // 评论高度
			String envelopeImgUrl = aArgList.getString("envelopeImgUrl"); //弹出页面图片
			boolean envelopeNow = aArgList.getBoolean("envelopeNow"); // 用于控制通告弹层
			String billUrl = aArgList.getString("billurl");
			String followActivityFolder = aArgList.getString("followActivityFolder"); // 关注活动折叠信息
			String author = aArgList.getString("author");			
			// Author, operations and media are parsed only from non-empty JSON text; otherwise
			// those entity fields are left unset.
			if(!TextUtils.isEmpty(author)){
				detailEntity.author = JsonParser.fromJson(author, AuthorEntity.class);
			}
			String operation = aArgList.getString("operations");
			if(!TextUtils.isEmpty(operation)){
				detailEntity.operations = JsonParser.parserJsonToList(operation, OperationEntity.class);
			}
			String media = aArgList.getString("media");
			if(!TextUtils.isEmpty(media)){
				detailEntity.media = JsonParser.fromJson(media, MediaInfoEntity.class);
			}
			// An empty id becomes 0; non-numeric text such as "abc" throws here, so the listener
			// is never called.
			detailEntity.newsid = TextUtils.isEmpty(newsid)?0:Integer.valueOf(newsid);
			detailEntity.seriesids = seriesids;
			detailEntity.title = title;
			detailEntity.content = content;
			detailEntity.browsecount = browsecount;
			detailEntity.praisecount = praisecount;
			detailEntity.replycount = replycount;
			detailEntity.thumbnailpic = thumbnailpic;
			detailEntity.time = time;
			detailEntity.scrollheight = scrollheight;
			detailEntity.commentheight = commentheight;
			detailEntity.envelopeImgUrl = envelopeImgUrl;
			detailEntity.envelopeNow = envelopeNow;
			detailEntity.followActivityFolder = followActivityFolder;
			detailEntity.hasAdvert = hasAdvert;
			detailEntity.billUrl = billUrl;
			// The lookup runs only after the entity is fully built, so a parse failure stops
			// before any listener is reached.
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof PageInfoListener && listener != null){
				PageInfoListener pageListener = (PageInfoListener)listener;
				pageListener.pageDetail(aWebView, detailEntity, callbackId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setAttentionState(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			// A missing state becomes 0.
			int state = aArgList.getInt("state",0); // 关注状态
			String url = aArgList.getString("url");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof PageInfoListener && listener != null){
				PageInfoListener pageListener = (PageInfoListener)listener;
				pageListener.setAttentionState(aWebView, callbackId, state, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getVideoBillData(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			// A missing index becomes 0; jscode is passed through unchanged.
			int currentIndex = aArgList.getInt("currentIndex",0);
			String jscode = aArgList.getString("jscode");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof PageInfoListener && listener != null){
				PageInfoListener pageListener = (PageInfoListener)listener;
				pageListener.getVideoBillData(aWebView, callbackId, jscode, currentIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the callback id is forwarded; the listener supplies the user data.
	 */
	public static void getUserInfoData(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof PageInfoListener && listener != null){
				PageInfoListener pageListener = (PageInfoListener)listener;
				pageListener.getUserInfoData(aWebView, callbackId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
