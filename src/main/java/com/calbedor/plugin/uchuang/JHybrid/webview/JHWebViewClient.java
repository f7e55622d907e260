/*
 * Handles navigation and load events for a JHWebView and logs every callback it overrides.
 * onPageStarted resets the view's ready flag and records the URL and a start time. onPageFinished
 * uses that start time to log the load duration, then measures the view, notifies the optional
 * delegate and unblocks network images. Failed loads become error reports through reportErrorLog,
 * or a delegate call plus a switch to about:blank. Callbacks cast the WebView to JHWebView inside
 * try blocks, so any other WebView only yields a printed stack trace.
 */
package com.calbedor.plugin.uchuang.JHybrid.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybridEntrance.inteface.LocalStorageInterface;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;
import com.calbedor.plugin.uchuang.util.CheJiaHaoReportUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;

import java.io.File;

@SuppressLint("DefaultLocale")
public class JHWebViewClient extends WebViewClient {

	private static final String TAG = JHWebViewClient.class.getSimpleName();
	/**
	 * Written in onPageStarted and read in onPageFinished for the duration log; if a second load
	 * starts before the first finishes, it overwrites this value.
	 */
	private long mLoadWebViewTime;
	private OnWebViewClientDelegate mOnDelegate;
	private OnLayerTypeDelegate mOnLayerTypeDelegate;

	public JHWebViewClient() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView aWebView, String aUrl) {
		LogUtil.d("hybridlog", "JHWebViewClient shouldOverrideUrlLoading:" + aUrl);
		try {
			if(aUrl.contains("iqiyi://")){
				return false;
			}
			((JHWebView) aWebView).loadUrlExt(aUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * If filterInvalidUrl throws, the navigation is still consumed, so nothing loads.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		LogUtil.d("hybridlog", "JHWebViewClient shouldOverrideUrlLoading");
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				return filterInvalidUrl(view, request.getUrl().toString());
			}else {
				return filterInvalidUrl(view, request.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private boolean filterInvalidUrl(WebView view, String url) {
		boolean interceptResult = true;
		if (TextUtils.isEmpty(url) || !url.contains("://") || url.startsWith("autohome")) {
			interceptResult = false;
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			view.loadUrl(url);
		} else {
			reportErrorLog("0", 0, "0", view.getUrl(), "车家号H5Load错误日志", url);
		}
		return interceptResult;
	}

	@Override
	public void onPageCommitVisible(WebView view, final String url) {
		LogUtil.d("hybridlog", "JHWebViewClient onPageCommitVisible");
		super.onPageCommitVisible(view, url);
	}

	/**
	 * Clears the previous page's ready state and URL on the view before the new document exists.
	 */
	@Override
	public void onPageStarted(WebView aWebView, String aUrl, Bitmap aFavicon) {
		try {
			mLoadWebViewTime = System.currentTimeMillis();
			LogUtil.d("hybridlog", "JHWebViewClient onPageStarted:" + aUrl);
			super.onPageStarted(aWebView, aUrl, aFavicon);
			JHWebView webView = (JHWebView) aWebView;
			webView.documentReady(false);
			webView.mUrl = aUrl;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPageFinished(final WebView aWebView, final String aUrl) {

		LogUtil.d("hybridlog", "JHWebViewClient onPageFinished loadTime：" + (System.currentTimeMillis() - mLoadWebViewTime) + " url:" + aUrl);
		try {
			JHWebView webView = (JHWebView) aWebView;
			super.onPageFinished(aWebView, aUrl);

			// Size-0 UNSPECIFIED specs let the view measure to its content's natural height
			// instead of a parent bound.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			//webview测量和不断变化的内容高度
			webView.measure(w, h);

			if (mOnDelegate != null) {
				mOnDelegate.onPageFinished();
			}

			//页面加载完成后，允许加载网络图片
			aWebView.getSettings().setBlockNetworkImage(false);
			// Objects injected this way reach page JavaScript only from the next page load onward,
			// not in the page that just finished.
			aWebView.addJavascriptInterface(new LocalStorageInterface(aWebView.getContext()), "videoList");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports the current page rather than the failing sub-resource, because the URL comes from
	 * view.getUrl(). Empty and about:blank pages, including the blank page the legacy callback
	 * loads, are skipped. newsid and page stay empty unless the URL contains newsid. For
	 * index.html pages, getFileResult's diagnostic text replaces the URL. The user id is 0 when
	 * UserHelper returns no user.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		LogUtil.d("hybridlog", "JHWebViewClient onReceivedError:" + request.getUrl());
		try {
			User user = UserHelper.getUser();
			if (view != null) {
				String url = view.getUrl();
				if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
					String newsid = "";
					String page = "";
					if (url.contains("newsid")) {
						Uri uri = Uri.parse(url);
						newsid = uri.getQueryParameter("newsid");
						page = uri.getQueryParameter("page");
					}

					if (url.contains("index.html")){
						url = getFileResult(view.getContext(),url);
					}

					if (user != null) {
						reportErrorLog(newsid, user.getUserId(), page, url, "车家号H5错误日志", error!=null? error.getDescription().toString() : "");
					}else {
						reportErrorLog(newsid, 0, page, url, "车家号H5错误日志", error!=null? error.getDescription().toString() : "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onReceivedError(view, request, error);
	}

	/**
	 * Only host-lookup, connect and timeout failures reach the delegate and blank the page; other
	 * codes are just logged.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LogUtil.d("hybridlog", "JHWebViewClient onReceivedError:" + errorCode);
		super.onReceivedError(view, errorCode, description, failingUrl);

		if(errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT){
			try {
				if (mOnDelegate != null)
					mOnDelegate.onReceivedError();
				view.loadUrl("about:blank");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		LogUtil.d("hybridlog", "JHWebViewClient onReceivedHttpError " + request.getUrl().toString() + " errorResponse:" + errorResponse.getStatusCode());
		super.onReceivedHttpError(view, request, errorResponse);
		try {
			if (mOnDelegate != null)
				mOnDelegate.onReceivedHttpError(view, request, errorResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		LogUtil.d("hybridlog", "JHWebViewClient onReceivedSslError:");
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onLoadResource(WebView aWebView, String aUrl) {
		LogUtil.d("hybridlog", "JHWebViewClient onLoadResource:" + aUrl);
		super.onLoadResource(aWebView, aUrl);
	}

	/**
	 * Detaches the crashed view and destroys it, so it must not be used afterwards. Returning true
	 * tells the system the loss was handled, which keeps the app process alive.
	 */
	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		LogUtil.d("hybridlog", "JHWebViewClient onRenderProcessGone");
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.destroy();
		return true;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView aWebView,WebResourceRequest request) {
		LogUtil.d("hybridlog", "JHWebViewClient shouldInterceptRequest 21:" + request.getUrl());
		return super.shouldInterceptRequest(aWebView, request);
	}

	public void setOnLayerType(OnLayerTypeDelegate layerTypeDelegate) {
		mOnLayerTypeDelegate = layerTypeDelegate;
	}

	/**
	 * 上报错误日志
	 */
	private static void reportErrorLog(String newsId, long userId, String page, String url, String tag, String errorDescription) {
		// The url and the description are joined into one message string; the tag goes to the
		// reporter unchanged.
		ErrorReporterEntity entity = new ErrorReporterEntity();
		entity.setNewsId(newsId);
		entity.setUserId(userId);
		entity.setPage(page);
		entity.setMsgContent("  url:" + url + "   errorDescription：" + errorDescription);
		CheJiaHaoReportUtils.getInstance().reportErrorLog(entity, tag);
	}

	private String getFileResult(Context context,String url){

		String result = "h5版本" + HtmlUpdateHelper.getInstance().getRequestVerson() + "==";

		if (!TextUtils.isEmpty(url)) {

			String s =  url.replace("file://","");
			if (s.contains("html")) {
				int h = s.indexOf("html");
				String h5Path = s.substring(0, h - 1);
				result = result + h5Path;
				File h5File = new File(h5Path);
				if (new File(h5Path).exists()){
					result = result+"==html文件存在==";

					if (s.contains("index.html")){
						int i = s.indexOf("index.html");
						String indexPath = s.substring(0, i - 1);
						if (new File(indexPath).exists()){
							result = result+"index文件存在";
						}else {
							result = result+"index文件不存在";
						}
					}
				}else{
					result = result+"==html文件不存在";
				}
			}
		}
		return result;
	}

	public void setOnWebViewClient(OnWebViewClientDelegate layerTypeDelegate) {
		mOnDelegate = layerTypeDelegate;
	}

	public interface OnLayerTypeDelegate {
		void setLayerType();
	}

	public interface OnWebViewClientDelegate {
		void onPageFinished();
		void onReceivedError();
		void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
	}
}
