/*
 * Holds the plugin's endpoint URLs as static strings, assembled once when the classes are
 * initialized. Each Host root passes through HostOperateUtil.getInstance().changeHost when Host is
 * first initialized, so whatever host mapping is active at that moment stays fixed for the life of
 * the process; later changes to the mapping do not rewrite these fields. Most endpoints join a
 * Host root, a versioned Path segment and a resource path, while a few absolute URLs skip
 * changeHost entirely. The local config base URL is empty if the application context is still null
 * at initialization, and the short-article URL is a format string that expects two %s arguments.
 */
package com.calbedor.plugin.uchuang.constant;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.plugin.uchuang.fragment.config.util.HostOperateUtil;

/**
 * Only a holder of constants; reading any field built from Host triggers Host's initialization and
 * with it the changeHost calls.
 */
public class UrlConstant {
	/**
	 * host
	 */
	public static class Host {
		/**
		 * Each root is rewritten by changeHost exactly once, when Host is first loaded; most roots
		 * end in a slash, so the segments appended below start without one.
		 */
		public static final String HTTPS_NEWS = HostOperateUtil.getInstance().changeHost("https://news.app.example/");
		public static final String HTTPS_CHEJIAHAO_NEWS = HostOperateUtil.getInstance().changeHost("https://content.app.example/");
		/**
		 * The same content host over plain http; within this class only URL_PLATFORM_CHANNEL_STYLE
		 * is built on it.
		 */
		public static final String HTTP_CHEJIAHAO_NEWS = HostOperateUtil.getInstance().changeHost("http://content.app.example/");
		public static final String HTTPS_REPLY = HostOperateUtil.getInstance().changeHost("https://reply.example/");
		public static final String HTTPS_MOBILENC = HostOperateUtil.getInstance().changeHost("https://mobile.app.example/");
		public static final String HTTPS_I_API = HostOperateUtil.getInstance().changeHost("https://i.api.example/");
		public static final String HTTPS_UCHUANG_OPEN = HostOperateUtil.getInstance().changeHost("https://open.api.example/");
		public static final String HTTPS_UCHUANG = HostOperateUtil.getInstance().changeHost("https://content.example/");
		public static final String HTTPS_FANS_OPEN = HostOperateUtil.getInstance().changeHost("https://fans.api.example/");
		/**
		 * Unlike the other roots, this one has no trailing slash, so anything appended to it must
		 * begin with its own slash.
		 */
		public static final String HTTP_FILE = HostOperateUtil.getInstance().changeHost("https://files.cdn.example");
	}

	/**
	 * path
	 */
	public static class Path {
		/**
		 * A compile-time constant, so it is inlined into the code that reads it; its suffix
		 * carries the same version text as Version.VERSION_CHEJIAHAO.
		 */
		public static final String CHEJIAHAO = "chejiahao_v2_1_8";
		public static final String NEWS = "news_v8.1.5";
		/**
		 * Private, yet URL_COLLECT_LIST in the enclosing class can still read it, because nested
		 * members share access within the top-level class.
		 */
		private static final String USER = "user_v8.3.5";


	}
	/**
	 * version
	 */
	public static class Version {
		/**
		 * Bare version strings that match the suffixes of the Path segments; for example,
		 * news_v8.1.5 ends in 8.1.5.
		 */
		public static final String VERSION_CHEJIAHAO="v2_1_8";
		public static final String VERSION_NEWS="8.1.5";
		public static final String VERSION_USER="8.3.5";
	}

	/**
	 * PARAMS_SRC_KEY and PARAMS_SRC_VALUE form the pair src=3 when joined with an equals sign.
	 */
	public static final String PARAMS_CHEPLUS = "cheplus";
	public static final String PARAMS_SRC_KEY = "src";
	public static final String PARAMS_SRC_VALUE = "3";

	/**
	 * A relative path with no host, so a root has to be prefixed before it can be requested.
	 */
	public static final String PATH_VIDEO_UPLOAD = "/api/media/resume/upload";
	/**
	 * qrcode 拼接
	 */
	public static final String QRCODE_URL = "http://qr.api.example/api/Article/GetWxQRcode";

	/**
	 * Folder of the downloaded css/js of the native article page (the host's config folder).
	 */
	public static final String LOCAL_INSIDE_CONFIG_FILE_BASE_URL = AHBaseApplication.getContext() == null ? ""
			: "file://" + FileUtil.getConfigFileDir(AHBaseApplication.getContext()).getAbsolutePath();

	/**
	 * url 长文地址
	 */
	public static final String URL_LONG_ARTICLE = "https://articles.app.example/chejiahao_";
	/**
	 * 微头条举报
	 */
	public static final String URL_RICE_GROUP_REPORT = "http%3a%2f%2freport.m.example%2fComplaintMain%2fCreateCom%2f%3fcfgid%3d5%26appId%3d1002%26objId%3d40353283%26subObjId%3d648864584%26AccusedMId%3d10523774%26isApp%3d1";
	/**
	 * 短文正文地址
	 */
	public static final String URL_SHORT_ARTICLE = URL_LONG_ARTICLE+"%s"+"/newsdetail/npshortarticle-pm2-n%s.json";

	//短视频收藏结果提示
	public static final String
			URL_SHORT_VIDEO_COLLECTION_RESULT_TIP_POST ="https://video.api.example/100/video/collection ";

	/**
	 * An absolute http URL that is not routed through changeHost, so host switching leaves it
	 * unchanged.
	 */
	public static final String URL_SHORT_VIDEO_FOLLOW_RESULT_TIP_POST = "http://member.api.example/api/friendship/follow";
	/**
	 * 语音播报json
	 */
	public static final String URL_VOICE_PLAY ="https://files.cdn.example/ckystatic/longarticletxt/%s.json";

	/**
	 * UGC短视频的详情页
	 */
	public static final String URL_UGC_VIDEO = Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO + "/newspf/npgetvideoaudiosource.json";

	/**
	 * 发现页url
	 */
	public static final String URL_PLATFORM_HOME = Host.HTTPS_CHEJIAHAO_NEWS +Path.CHEJIAHAO+"/newspf/NPNewsListIntelligence.json";

	/**
	 * 平台二级频道列表
	 */
	public static final String URL_PLATFORM_SECOND_CHANNEL = Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO+"/newspf/channelNewsList.json";

	/**
	 * Built on the plain-http content root, unlike the neighbouring channel endpoints, which use
	 * https.
	 */
	public static final String URL_PLATFORM_CHANNEL_STYLE = Host.HTTP_CHEJIAHAO_NEWS + Path.CHEJIAHAO+"/newspf/channelStyle.json";


	/**
	 * 获取视频上传的详细信息
	 */
	public static final String CREATE_VIDEO_INFO = Host.HTTPS_CHEJIAHAO_NEWS+ "chejiahao_v2_1_8/newspf/npcreatemediauploadinfo.ashx";
	/**
	 * 获取视频上传的offset
	 */
	public static final String FETCH_VIDEO_OFFSET = Host.HTTPS_CHEJIAHAO_NEWS+ "chejiahao_v2_1_8/newspf/npgetmediauploadposition.ashx";

	/**
	 * 获取v用户信息
	 */
	public static final String GET_V_INFO_URL = Host.HTTPS_CHEJIAHAO_NEWS+Path.CHEJIAHAO + "/newspf/GetVUserInfo.json";

	public static final String AUTHOR_INFO_DETAIL_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/newspf/getAuthorInfoWithLabel.json";

	/**
	 * Sits under activity_envelope rather than newspf, the only endpoint in this class that uses
	 * that segment.
	 */
	public static final String AUTHOR_ACTIVITY_INFO_DETAIL_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/activity_envelope/getValidateEnvelopeInfo.json";

	public static final String LABEL_TAG_DETAIL_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/newspf/getTagWithLabel.json";

	/**
	 * The rank segment appears only here among these endpoints.
	 */
	public static final String RANK_TAG_DETAIL_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/rank/getRankCategory.json";

	public static final String SECOND_LABEL_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/newspf/getChannelAllNew.json";

	/**
	 * 通用二级菜单路由
	 */
	public static final String GENERAL_SECOND_LABEL_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/newspf/commonLabels/";

	/**
	 * The only endpoint in this class under the video segment of the content root.
	 */
	public static final String LIVE_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/video/getLiveUserApi.json";


	/**
	 * Uses messagecenter in place of the version path, so this URL does not follow Path.CHEJIAHAO
	 * when that version changes.
	 */
	public static final String UPLOAD_EVENT_LOG_URL = Host.HTTPS_CHEJIAHAO_NEWS+ "messagecenter" + "/newspf/uploadInfo";

	/**
	 * 覆盖屏url
	 */
	public static final String OVERLAY_SCREEN_URL = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/activity/getExplodeScreen.json";

	//添加经验值
	public static final String ADD_USER_EXPBY_TYPE = Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO+"/user/adduserexpbytype.json";


	/**
	 * Special-topic list query, which follows the same content root + version + newspf pattern as
	 * the channel endpoints.
	 */
	public static final String URL_SPECIAL_TOPIC = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO +"/newspf/getSpecialTopicListQuery.json";

	/**
	 * 视频短文发布
	 */
	public static final String VIDEO_PUBLISH_URL = Host.HTTPS_UCHUANG_OPEN + "OpenInfoService.svc/AddVideoInfo";
	/**
	 * 图文发布
	 */
	public static final String PICTURE_PUBLISH_URL = Host.HTTPS_UCHUANG_OPEN + "OpenInfoService.svc/AddTextImageInfo";

	//关注
	public static final String FOLLOW_VUSER = Host.HTTPS_CHEJIAHAO_NEWS+Path.CHEJIAHAO + "/user/follow.json";

	/**
	 * Unfollowing goes to the open service root while FOLLOW_VUSER goes to the content root, so
	 * the two actions reach different hosts.
	 */
	public static final String UNFOLLOW_VUSER = Host.HTTPS_UCHUANG_OPEN + "OpenUserService.svc/UnFollow";
	//图片上传
	public static final String UPLOAD_ESSAY_IMAGE = Host.HTTPS_UCHUANG + "FileUpload/SaveImage";

	/**
	 * The reply root plus api/createapp.json, with no version segment in between.
	 */
	public static final String URL_REPLY_POST = Host.HTTPS_REPLY + "api/createapp.json";

	/**
	 * 美化评论却可以带图片的评论
	 */
	public static final String URL_UPLOAD_COMMENT_WITH_FACE_POST = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO+"/newspf/beauti4comments";
	//点赞结果提示
	public static final String URL_APPROVAL_RESULT_TIP_POST = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO+"/like/set.json";

	/**
	 * Reply chat history is fetched from the content root, not from HTTPS_REPLY.
	 */
	public static final String URL_REPLY_CHAT_HISTORY = Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO+"/newspf/chatDetail.json";

	/**
	 * 获取用户信息
	 */
	public static final String URL_USER_NEWS =Host.HTTPS_NEWS + Path.NEWS + "/User/GetUserInfo.ashx";

	/**
	 * 获取收藏列表
	 */
	public static final String URL_COLLECT_LIST =Host.HTTPS_MOBILENC + Path.USER+"/User/GetCollectList.ashx";

	/**
	 * Collection sync sits on the i.api root with no version segment.
	 */
	public static final String URL_SYNC_COLLECTION =Host.HTTPS_I_API+ "api/collection/AppSyncCollection";


	/**
	 * Resolves to the same string as ADD_USER_EXPBY_TYPE; both join the content root,
	 * Path.CHEJIAHAO and /user/adduserexpbytype.json.
	 */
	public static final String  URL_SYNC_COLLECTION_RESULT_TIPS = Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO + "/user/adduserexpbytype.json";

	//h5更新路径
	public static final String URL_HTML_UPTATE_PATH = Host.HTTPS_CHEJIAHAO_NEWS
			+Path.CHEJIAHAO+"/newspf/getHtmlUpdateNew.json";


	/**
	 * The red-dot check lives under the menu segment, the only endpoint here that uses it.
	 */
	public static final String URL_ACTION_ENTRANCE_RED_ICON = Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO+"/menu/checkMenuRedPoint.json";

	/**
	 * Author advert lookup, served under the newsdetail segment of the versioned content path.
	 */
	public static final String URL_AUTHOR_HAS_ADVERT = Host.HTTPS_CHEJIAHAO_NEWS +Path.CHEJIAHAO+"/newsdetail/authorhasad.json";

	public static final String URL_AUTHOR_HAS_MORE_VIDEO = Host.HTTPS_CHEJIAHAO_NEWS +
			Path.CHEJIAHAO+"/newsdetail/NPNewArticleImages.json";
	/**
	 * 察号搜索
	 */
	public static final String URL_AUTHOR_SEARCH =Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO+"/newspf/queryAuthors.json";
	/**
	 * 覆盖屏关闭上报
	 */
	public static final String URL_OVERLAY_CLOSE_POST = Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO+"/newspf/reportCloseExplodeScreen.json";


	/**
	 * 视频榜单url
	 */
	public static final String URL_VIDEO_BILL_LIST = Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO+"/newsdetail";


	/**
	 * 视频话题详情
	 */
	public static final String URL_SUBJECT_INFO_URL =Host.HTTPS_CHEJIAHAO_NEWS+
			Path.CHEJIAHAO+"/fans/getSubjectApi.json";
	/**
	 * 长文
	 */
	public static final String URL_LONG_ARTICLE_URL =Host.HTTPS_CHEJIAHAO_NEWS+ Path.CHEJIAHAO;

	//创建微头条
	public static final String CREATE_TEXT_URL = Host.HTTPS_FANS_OPEN + "topic/createTextImg";
	//发布提问
	public static final String CREATE_QUESTION_URL = Host.HTTPS_FANS_OPEN + "topic/createQuestion";
	//回答提问
	public static final String ANSWER_QUESTION_URL = Host.HTTPS_FANS_OPEN + "topic/answerQuestion";

	/**
	 * The same FileUpload/SaveImage path as UPLOAD_ESSAY_IMAGE but on the fans open root, so the
	 * two differ only by host.
	 */
	public static final String UPLOAD_IMAGE = Host.HTTPS_FANS_OPEN+"FileUpload/SaveImage";

	//加入米粒圈
	public static final String JOIN_RICE_GROUP =
			Host.HTTPS_FANS_OPEN+"group/join";
	//退出米粒圈
	public static final String QUIT_RICE_GROUP =
			Host.HTTPS_FANS_OPEN+"group/quit";

	/**
	 * The group page and the group entrance below both read from the fans segment of the versioned
	 * content path.
	 */
	public static final String URL_RICE_GROUP_PAGE =
			Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/fans/getGroupInfoWithLabel.json";

	/**
	 * Entrance lookup for groups, built from the same root and version segment as
	 * URL_RICE_GROUP_PAGE.
	 */
	public static final String URL_RICE_GROUP_ENTRANCE =
			Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/fans/fansGroupEntrance.json";
	/**
	 * 圈子管理员信息获取接口
	 */
	public static final String URL_RICE_GROUP_MANAGER =
			Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/fans/getGroupManagerLabel.json";

	/**
	 *主题搜索
	 */
	public static final String URL_THEME_SEARCH =
			Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/fans/getUserSubjectsApi.json";

	/**
	 * 米粒圈搜索
	 */
	public static final String URL_RICEGROUP_SEARCH =
			Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/fans/loadUserGroupsSelect.json";

	/**
	 * 活动打卡异步请求
	 */
	public static final String URL_RICEGROUP_COLLECTION_CARD =
			Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/activitycard/clockIn.json";

	/**
	 * 主题智能匹配接口
	 */
	public static final String URL_SMART_TOPIC = Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO +"/newspf/getAutoTopic.json";

	/**
	 * 活动打卡页获取页面接口
	 */
	public static final String URL_CARD_PAGE = Host.HTTPS_CHEJIAHAO_NEWS + Path.CHEJIAHAO+"/activitycard/getCurrentMonthActivityInfo.json";


}
