/*
 * Loads one page of the comment conversation between two users about a single object and parses it
 * into a ChatHistoryResult with one ChatHistoryEntity per comment. getChatHistoryList sends the
 * login token, device id and paging values. The URL is built by URLFormatter and passed through
 * HttpHttpsManager.getCurrentUrl before getData. parseData reads the isloadmore flag and the
 * lastid cursor, which a caller passes back as lastId to get the next page. It marks each comment
 * written by the current analytics user id. MeDataChecker accepts a reply only when returncode and
 * message are both present and returncode is 0.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.uchuang.bean.ChatHistoryEntity;
import com.calbedor.plugin.uchuang.bean.result.ChatHistoryResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论对话列表
 * 
 *
 */
public class UCChatHistoryServant extends BaseServant<ChatHistoryResult> {
	
	/**
	 * 获取评论对话列表
	 * @param appId  应用ID
	 * @param lastId 下一页的起始id
	 * @param pageSize 每页加载的数据条数
	 * @param objId 互动关联的内容ID
	 * @param usera 互动的双方id
	 * @param userb  互动的双方id
	 * @param tp 评论所属的类型
	 * @param responseListener
	 */
	public void getChatHistoryList(int appId, String lastId, int pageSize, String objId, int usera, int userb, String tp,
			ResponseListener<ChatHistoryResult> responseListener) {
		List<NameValuePair> param = new LinkedList<>();
		
		// With no logged-in user the au token is sent empty.
		String token = "";
        if(UserHelper.getUser() != null){
            token = UserHelper.getUser().getUserToken();
        }
		param.add(new BasicNameValuePair("au", token));
		param.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
		
		// Numeric arguments are converted with String.valueOf. A null lastId, objId or tp is
		// passed into the pair as it stands.
		param.add(new BasicNameValuePair("appid", String.valueOf(appId)));
		param.add(new BasicNameValuePair("lastid", lastId));
		param.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		param.add(new BasicNameValuePair("objid", objId));
		param.add(new BasicNameValuePair("usera", String.valueOf(usera)));
		param.add(new BasicNameValuePair("userb", String.valueOf(userb)));
		param.add(new BasicNameValuePair("tp", tp));
		setTag(null);
		
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
				URLFormatter.EParamInfo.A_PM_V, param, UrlConstant.URL_REPLY_CHAT_HISTORY);
		String url = urlFormatter.getFormatUrl();
		url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
	}

	@Override
	public ChatHistoryResult parseData(String jsonStr) throws Exception {
		ChatHistoryResult mChatHistory = new ChatHistoryResult();
		
		JSONObject jsonObject = new JSONObject(jsonStr);
		int returncode = jsonObject.optInt("returncode");
		mChatHistory.setReturncode(returncode);
		mChatHistory.setMessage(jsonObject.optString("message"));
		
		// Paging data and comments are only read for returncode 0; any other code keeps just the
		// code and message.
		if(returncode == 0) {
			JSONObject result = jsonObject.optJSONObject("result");
			mChatHistory.setLoadMore(result.optBoolean("isloadmore")); // 是否还有更多
			// The lastid read here is the cursor for the next page's lastId argument.
			mChatHistory.setLastid(result.optString("lastid")); // 下一页的起始id
			
			// getJSONArray throws a JSONException when commentlist is absent or not an array, and
			// that exception leaves parseData.
			JSONArray commentsJsonList = result.getJSONArray("commentlist");
			// An empty comment array leaves the comment list unset on the result.
			if (commentsJsonList != null && commentsJsonList.length() > 0) {
				int dataSize = commentsJsonList.length();
				// The current user id is read once before the loop and compared with each
				// comment's nameid.
				int userid = UmsAnalytics.getUserId(); // 获取当前用户ID
				// The list is presized to the array length, since every array element adds exactly
				// one entity.
				ArrayList<ChatHistoryEntity> commentList = new ArrayList<>(dataSize);
				
				for (int i = 0; i < dataSize; i++) {
					JSONObject commentJson = commentsJsonList.getJSONObject(i);
					ChatHistoryEntity comment = new ChatHistoryEntity();
					// optInt gives 0 for a missing nameid, which the check below relies on.
					int nameId = commentJson.optInt("nameid");
					
					comment.setId(commentJson.optInt("id"));
					comment.setUserid(nameId); // 用户ID
					comment.setName(commentJson.optString("name")); // 用户名
					comment.setHeadPortrait(commentJson.optString("namepic")); // 头像
					comment.setIscarowner(commentJson.optInt("iscarowner")); // 是否车主
					comment.setIsbusinessauth(commentJson.optInt("isbusinessauth"));
					comment.setCarownerlevels(commentJson.optInt("carownerlevels")); // 车主等级
					comment.setCommentTime(commentJson.optString("time")); // 评论发表时间
					comment.setContent(commentJson.optString("content")); // 评论的内容
					comment.setIsdel(commentJson.optBoolean("isdel")); // 是否能删除
					
					// Source 1 means the current user's own comment. Example: userid 42 and nameid
					// 42 give 1; nameid 7 gives 0. With userid 0 and a missing nameid, both values
					// are 0, but the userid != 0 test still gives 0.
					if(userid == nameId && userid != 0) { // 如果是当前用户的评论，标注为自己的评论
						comment.setSource(1);
					} else {
						comment.setSource(0);
					}
					commentList.add(comment);
				}
				mChatHistory.setCommentlist(commentList);
			}
		}
		
		return mChatHistory;
	}

	@Override
	public IDataChecker getDataChecker() {
		return new MeDataChecker();
	}

	/**
	 * Same decision rules as the checker in SpecialTopicServant. A reply needs both keys and
	 * returncode 0 to pass; otherwise the code, or -1 for a missing key or a parse error, comes
	 * back with a message.
	 */
	static class MeDataChecker implements IDataChecker {

		@Override
		public CheckerResult checkData(String data) {
			CheckerResult result;
			try {
				JSONObject jsonObject = new JSONObject(data);
				// return code
				if (jsonObject.has("returncode")) {
					int returncode = jsonObject.optInt("returncode");
					// message
					if (jsonObject.has("message")) {

						String msg = jsonObject.optString("message");

						//在这里校验返回值是否正常
						if (returncode == 0) {
							result= new CheckerResult(true, 0, "");
						}else{
							// The server's own returncode and message are passed through unchanged
							// on failure, e.g. {"returncode":5,"message":"m"} gives (false, 5,
							// "m").
							result = new CheckerResult(false, returncode, msg);
						}
					} else {
						result = new CheckerResult(false, -1,
								"data has no 'message' param!");
					}
				} else {
					result = new CheckerResult(false, -1,
							"data has no 'returncode' param!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// JSON parse errors become a failed result with code -1 and the exception text,
				// instead of being thrown.
				result = new CheckerResult(false, -1, e.getMessage());
			}
			return result;
		}

	}
}
