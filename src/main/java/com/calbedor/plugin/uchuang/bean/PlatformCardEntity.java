/*
 * Holds one feed card as a plain mutable bean: type codes (mediatype, cardType, identifiertype,
 * vtype), content such as title, image lists and video ids, author and follow state, moderation
 * status, share and tracking values, and nested objects for small-video data, a recommended
 * author, feedback options and an expansion entity. Apart from getVIcon and toString, every method
 * only stores or returns one field unchanged. Fields are read and written independently, so
 * nothing checks that combinations such as cardType and mediatype agree. Lists and nested objects
 * are kept by reference and stay null until set.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.feedback.NewFeedbackNegativeElement;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoListEntitiy;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;

import java.util.List;

/**
 * Several fields are declared below their accessors; Java resolves fields across the whole class
 * body, so that order does not affect behaviour.
 */
public class PlatformCardEntity extends BaseEntity {

    /**
     *  获取卡片类型
     * cardType=0  图文
     * cardType=1  视频或者视频集合
     * cardType=2  云视频集合
     * cardType=4  直播
     * cardType=18 盘点
     * cardType=6    投票
     * cardType=51 新投票
     *
     * 微视频cardType s:SmallvideoCardView
     * 长视频cardType L:VideoCardView
     * 多视频广告 D MulitPartCardView
     *
     *  获取卡片信息类型
     * mediatype=1 图文 表示本地图文/ugc图文/无图图文/问答/多图抽屉/论坛图文；
     * mediatype=2 资讯，表示此时返回的数据是从资讯返回的正常卡片(cardType = 1/2), 此类卡片有资讯皮肤；
     * mediagtype=4 直播
     */
    private String identifiertype;
    /**
     * Stored and returned as-is with no range check; an unset card reads 0, which is not one of
     * the codes listed above.
     */
    private int mediatype;
    /**
     * As a primitive long it reads 0 when never set, which cannot be told apart from an explicit
     * 0.
     */
    private long newsid;  //文章id
    private String title; //标题
    /**
     * The list reference is stored and returned directly, so a caller that mutates it changes this
     * card's list too.
     */
    private List<String> thumbnailpics; //小图
    private String videoid; //视频id
    private String playtime; //视频播放时间
    /**
     * Kept as text; nothing here parses or validates the time format.
     */
    private String publishtime;
    /**
     * Counts are kept as strings, so no numeric check happens here and a caller that does
     * arithmetic must parse them first.
     */
    private String praisenum;   //点赞数
    private String replycount;   //评论数
    private String description;  //描述
    /**
     * Width and height both default to 0 when unset, so a caller computing an aspect ratio must
     * guard against zero, e.g. 300 / 0 in int math throws ArithmeticException.
     */
    private int imagewidth; //图片宽
    private int imageheight; //图片高
    /**
     * Any int is accepted; the listed positions are not enforced.
     */
    private int ident; //面图位置 1,2,3,4,0
    private String updatetime;   //更新时间
    /**
     * Passed through unchanged; the underscore name is kept as it stands in the accessor names.
     */
    private String session_id;  //取数据session
    private List<String> pics; //大图
    private String mediaid; //视频集id

    /**
     * Reads 0 when no author id was set.
     */
    private long userid;
    private String username; //用户名
    private String userpic; //头像
    /**
     * Starts at -1 rather than 0, so a card whose follow state was never set can be told apart
     * from one that was set to any non-negative value.
     */
    private int isattention = -1; //是否关注

    /**
     * Int flag rather than boolean; 0 when unset.
     */
    private int iscandelete;  //是否可删除
    /**
     * status, statusStr and statusNote are three separate fields; setting one does not update the
     * others.
     */
    private int status; //是否正常，主要是对ugc，图文而言
    private String statusStr;  //是否正常，主要是对ugc，图文而言
    private String statusNote;  //是否正常，主要是对ugc，图文而言
    private String shareurl;  //分享地址

    //视频起播播放
    private boolean isPlayNow = true;
    /**
     * Starts false and changes only through setLoginClickApproal.
     */
    private boolean isLoginClickApproal = false;
    /**
     * Stored by reference, null until set.
     */
    private List<MediaPlayerEntitiy> copieslist;
    /**
     * Int flag; 0 when unset.
     */
    private int recommendShowBigImg;//官方推荐展示大图

    private String cropImgPath;

    /**
     * 0 when unset, so an unset card reads the same as the first position.
     */
    private int horizontalIndex; //横向卡片位置
    /**
     * SCHEME UCarAppLive  直播，Halfwebloc  半屏H5 fullwebloc 全屏H5，UCarApp  800系列App内
     */
    private String schema;
    //直播type 0直播 1 预约
    private int liveType;
    /**
     * isRead表示是否已读，ture为已读
     */
    private boolean isRead;
    /**
     * isActivity 是否是tab活动卡片 1是，0否
     */
    private int isActivity;
    /***是否是新闻/视频/文章 (0:视频, 1:文章, 2:新闻)**/
    private String vtype;
    /**小视频和视屏扩展字段**/
    private SmallVideoListEntitiy microVideoVO;
    /**微视频CardType类型2、长视频类型无**/
    private int cardType;

    /**
     * Held as one string; nothing here splits it into separate ids.
     */
    private String  seriesids;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public int getIsattention() {
        return isattention;
    }

    public void setIsattention(int isattention) {
        this.isattention = isattention;
    }

    public long getNewsid() {
        return newsid;
    }

    public void setNewsid(long newsid) {
        this.newsid = newsid;
    }

    public String getIdentifiertype() {
        return identifiertype;
    }

    public void setIdentifiertype(String identifiertype) {
        this.identifiertype = identifiertype;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the indexdetail field declared just below these accessors.
     */
    public List<String> getIndexdetail() {
        return indexdetail;
    }

    public void setIndexdetail(List<String> indexdetail) {
        this.indexdetail = indexdetail;
    }

    /**
     * Detail text lines, null until setIndexdetail is called.
     */
    private List<String> indexdetail; //详情介绍

    public List<String> getThumbnailpics() {
        return thumbnailpics;
    }

    public void setThumbnailpics(List<String> thumbnailpics) {
        this.thumbnailpics = thumbnailpics;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImagewidth() {
        return imagewidth;
    }

    public void setImagewidth(int imagewidth) {
        this.imagewidth = imagewidth;
    }

    public int getImageheight() {
        return imageheight;
    }

    public void setImageheight(int imageheight) {
        this.imageheight = imageheight;
    }

    public int getIdent() {
        return ident;
    }

    public void setIdent(int ident) {
        this.ident = ident;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public int getIscandelete() {
        return iscandelete;
    }

    public void setIscandelete(int iscandelete) {
        this.iscandelete = iscandelete;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getStatusNote() {
        return statusNote;
    }

    public void setStatusNote(String statusNote) {
        this.statusNote = statusNote;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Starts true, so a card reads as start-playing unless a setter cleared it.
     */
    public boolean isPlayNow() {
        return isPlayNow;
    }

    /**
     * Writes the same field as setPlayNow further down; either may be used and the last call wins.
     */
    public void setIsPlayNow(boolean isPlayNow) {
        this.isPlayNow = isPlayNow;
    }

    /**
     * False by default.
     */
    public boolean isLoginClickApproal() {
        return isLoginClickApproal;
    }

    public void setLoginClickApproal(boolean loginClickApproal) {
        isLoginClickApproal = loginClickApproal;
    }

    public List<MediaPlayerEntitiy> getCopieslist() {
        return copieslist;
    }

    public void setCopieslist(List<MediaPlayerEntitiy> copieslist) {
        this.copieslist = copieslist;
    }

    public int getRecommendShowBigImg() {
        return recommendShowBigImg;
    }

    public void setRecommendShowBigImg(int recommendShowBigImg) {
        this.recommendShowBigImg = recommendShowBigImg;
    }

    public String getCropImgPath() {
        return cropImgPath;
    }

    public void setCropImgPath(String cropImgPath) {
        this.cropImgPath = cropImgPath;
    }


    /**
     * Returns the raw scheme string; the values listed on the field are not checked.
     */
    public String getSchema() {
        return schema;
    }

    /**
     * The default 0 means a card whose type was never set reads as live rather than reservation.
     */
    public int getLiveType() {
        return liveType;
    }

    /**
     * Starts false, so a card counts as unread until setRead(true) is called.
     */
    public boolean isRead() { return isRead; }

    public void setRead(boolean read) { isRead = read; }

    /**
     * 0 by default, so cards are not activity cards unless set.
     */
    public int getIsActivity() { return isActivity; }

    public void setIsActivity(int isActivity) { this.isActivity = isActivity; }

    /**
     * Computed on every call rather than stored: passes the current raw vtype string, which may
     * still be null, to VSystemTypeEnum.getVSystem and returns that int, so the result tracks
     * later setVtype calls.
     */
    public int getVIcon(){
        return VSystemTypeEnum.getVSystem(vtype);
    }

    /**
     * Returns the raw vtype string, unlike getVIcon which maps it.
     */
    public String getvType() { return vtype; }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public SmallVideoListEntitiy getMicroVideoVO() {
        return microVideoVO;
    }

    public void setMicroVideoVO(SmallVideoListEntitiy microVideoVO) {
        this.microVideoVO = microVideoVO;
    }

    /**
     * 0 when unset.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getSeriesids() {
        return seriesids;
    }

    public void setSeriesids(String seriesids) {
        this.seriesids = seriesids;
    }

    /***
     * 作者数据
     */
    private AuthorModule recommendAuthor;

    /**
     * Second setter for isPlayNow, equivalent to setIsPlayNow.
     */
    public void setPlayNow(boolean playNow) {
        isPlayNow = playNow;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public AuthorModule getRecommendAuthor() {
        return recommendAuthor;
    }

    public void setRecommendAuthor(AuthorModule recommendAuthor) {
        this.recommendAuthor = recommendAuthor;
    }


    /**短视频pv字段**/
    private String pv;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /**
     * 当前卡片置顶类型
     */
    private int toptype;
    /**
     * The field is toptype; these camel-case accessors are the only way to reach it, and it reads
     * 0 when unset.
     */
    public void setTopType(int topType) {
        this.toptype = topType;
    }
    public int getTopType() {
        return toptype;
    }

    /**
     *  pvid
     */
    private String p;
    /**
     * Holds the value exactly as given; nothing here generates or checks it.
     */
    public void setP(String p) {
        this.p = p;
    }
    public String getP() {
        return p;
    }

    /**
     * ios 终端 返回的 数据类型
     */
    private String dataType;
    /**
     * Plain string passed through unchanged.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    public String getDataType() {
        return dataType;
    }

    /**
     * A String, while PlatformExpandCardEntity keeps its own int sourceid; the two are separate
     * fields and neither updates the other.
     */
    private String sourceid;
    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    /**
     * Stored by reference; null until set.
     */
    private List<NewFeedbackNegativeElement> feedbacks;  //多系列用户反馈
    public void setFeedbacks(List<NewFeedbackNegativeElement> feedbacks) {
        this.feedbacks = feedbacks;
    }
    public List<NewFeedbackNegativeElement>  getFeedbacks() {
        return feedbacks;
    }

    /**
     * Null until setExpandEntity is called, so a chained read such as getExpandEntity().getPvid()
     * needs a null check first.
     */
    private PlatformExpandCardEntity expandEntity;
    public void setExpandEntity(PlatformExpandCardEntity entity) {
        this.expandEntity = entity;
    }
    public PlatformExpandCardEntity getExpandEntity() {
        return expandEntity;
    }

    /**
     * One-line accessors for the horizontalIndex field declared near the top.
     */
    public void setHorizontalIndex(int horizontalIndex) { this.horizontalIndex = horizontalIndex; }
    public int getHorizontalIndex() { return horizontalIndex; }

    /**排行榜箭头文案 区分连续第一天，升降，活动期间文案**/
    private String topSpeedMark;
    public String getTopSpeedMark() {
        return topSpeedMark;
    }

    public void setTopSpeedMark(String topSpeedMark) {
        this.topSpeedMark = topSpeedMark;
    }
    /**
     * Writes the fansavaters field declared a few lines below; the list is stored by reference.
     */
    public void setFansavaters(List<String> fansavaters) {
        this.fansavaters = fansavaters;
    }

    public List<String> getFansavaters() {
        return fansavaters;
    }

    public void setFansnumberdesc(String fansnumberdesc) {
        this.fansnumberdesc = fansnumberdesc;
    }

    public String getFansnumberdesc() {
        return fansnumberdesc;
    }



    private String ricegrouptheme;//饭圈库卡片传回的话题名称

    private List<String> fansavaters;//饭圈库卡片传回的关注用户的头像

    private String fansnumberdesc;//饭圈库卡片传回的视频的播放数

    public String getRicegrouptheme() {
        return ricegrouptheme;
    }

    public void setRicegrouptheme(String ricegrouptheme) {
        this.ricegrouptheme = ricegrouptheme;
    }

    /**
     * Writes groupownerid, declared below; as a long it reads 0 when unset.
     */
    public void setGroupownerid(long groupownerid) {
        this.groupownerid = groupownerid;
    }

    public long getGroupownerid() {
        return groupownerid;
    }

    private long groupownerid;

    /**
     * Prints only username and mediatype; every other field is left out.
     */
    @Override
    public String toString() {
        // mediatype is quoted although it is an int; for username "a" and mediatype 4 this yields
        // PlatformCardEntity{username='a', mediatype='4'}, and a null username prints as null.
        return "PlatformCardEntity{" +
                "username='" + username + '\'' +
                ", mediatype='" + mediatype + '\'' +
                '}';
    }
}
