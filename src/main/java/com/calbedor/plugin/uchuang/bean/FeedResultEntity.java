/*
 * Holds one page of the feed response. It covers news cards and banners, paging ids, share
 * information, service entries, hot-author lists and labels, toast and bubble messages, and user
 * info. It also holds the bsdata, pvid and pageid strings and optional topic, circle group,
 * red-envelope and small-video sections. Every list and object field stays null until set, and
 * toString prints only newslist. The class is Serializable with a fixed version id, so serializing
 * an instance needs each non-null field's object to be Serializable as well.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoInfoEntity;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;

import java.io.Serializable;
import java.util.List;

/**
 * FeedResult信息
 *
 */
public class FeedResultEntity implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized feeds readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 45934781L;
    private String lastid;//当前页的最后一条资讯id
    private String firstpageid;//第一条资讯的id，避免阅读记录接口性能问题，只有第一页会传该值
    /**
     * focusimgs and newslist are public as well as having accessors, so direct writes and the
     * setters change the same field.
     */
    public List<BannerEntity> focusimgs; //Banner

    public List<PlatformCardEntity> newslist;


    /**
     * isloadmore is typed Object, so it holds whatever value was stored; callers must check its
     * runtime type before reading it as a flag or a number.
     */
    private Object isloadmore;

    private ShareInfoNativeEntity shareinfo; //它根据shareshowtype这个类型，请平台从中取，而这个shareinfo是实验接口会原样返回

    private List<ActionEntrance> appmenus; //服务入口

    /**
     * hotvuserindex and hotvusercardtype are 0 until set, so a missing value cannot be told apart
     * from an explicit 0.
     */
    private int hotvuserindex;
    private int hotvusercardtype;
    private List<AuthorInfoLabel> labels;

    private List<AuthorModule> hotvuser;//主编列表
    private List<AuthorModule> vuserlist;//主编文章列表

    private String toastmessage;//实验toast
    private String bubblemessage;//泡泡

    private UserInfoEntity userinfo;//用户信息

    /**
     * bsdata, pvid and pageid are kept as plain strings and are not parsed here.
     */
    private String bsdata;
    private String pvid;
    private String pageid;


    private  ThematicInfoEntity topic;//话题
    private RiceCircleGroupInfoEntity groupDetail;//圈子

    private ActivityInfoEntity activityEnvelopeInfoVo;//状态

    /**
     * smallvideo, like topic, groupDetail and activityEnvelopeInfoVo, is an optional section that
     * stays null until set.
     */
    private SmallVideoInfoEntity smallvideo;


    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getFirstpageid() {
        return firstpageid;
    }

    public void setFirstpageid(String firstpageid) {
        this.firstpageid = firstpageid;
    }

    public List<BannerEntity> getFocusimgs() {
        return focusimgs;
    }

    public void setFocusimgs(List<BannerEntity> focusimgs) {
        this.focusimgs = focusimgs;
    }

    public List<PlatformCardEntity> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<PlatformCardEntity> newslist) {
        this.newslist = newslist;
    }

    public List<AuthorModule> getHotvuser() {
        return hotvuser;
    }

    public void setHotvuser(List<AuthorModule> hotvuser) {
        this.hotvuser = hotvuser;
    }

    public UserInfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoEntity userinfo) {
        this.userinfo = userinfo;
    }


    /**
     * Returns the stored object as is; no conversion to a boolean happens here.
     */
    public Object getIsloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(Object isloadmore) {
        this.isloadmore = isloadmore;
    }

    public ShareInfoNativeEntity getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareInfoNativeEntity shareinfo) {
        this.shareinfo = shareinfo;
    }

    public List<AuthorInfoLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<AuthorInfoLabel> labels) {
        this.labels = labels;
    }

    public int getHotvuserindex() {
        return hotvuserindex;
    }

    public void setHotvuserindex(int hotvuserindex) {
        this.hotvuserindex = hotvuserindex;
    }

    public int getHotvusercardtype() {
        return hotvusercardtype;
    }

    public void setHotvusercardtype(int hotvusercardtype) {
        this.hotvusercardtype = hotvusercardtype;
    }

    public List<ActionEntrance> getAppmenus() {
        return appmenus;
    }

    public void setAppmenus(List<ActionEntrance> appmenus) {
        this.appmenus = appmenus;
    }

    public String getToastmessage() {
        return toastmessage;
    }

    public void setToastmessage(String toastmessage) {
        this.toastmessage = toastmessage;
    }


    public String getBubblemessage() {
        return bubblemessage;
    }

    public void setBubblemessage(String bubblemessage) {
        this.bubblemessage = bubblemessage;
    }

    public String getBsdata() {
        return bsdata;
    }

    public void setBsdata(String bsdata) {
        this.bsdata = bsdata;
    }

    public List<AuthorModule> getVuserlist() {
        return vuserlist;
    }

    public void setVuserlist(List<AuthorModule> vuserlist) {
        this.vuserlist = vuserlist;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }


    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getPageid() {
        return pageid;
    }


    public ThematicInfoEntity getTopic() {
        return topic;
    }

    public void setTopic(ThematicInfoEntity topic) {
        this.topic = topic;
    }

    public RiceCircleGroupInfoEntity getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(RiceCircleGroupInfoEntity groupDetail) {
        this.groupDetail = groupDetail;
    }

    public ActivityInfoEntity getActivityEnvelopeInfoVo() {
        return activityEnvelopeInfoVo;
    }

    public void setActivityEnvelopeInfoVo(ActivityInfoEntity activityEnvelopeInfoVo) {
        this.activityEnvelopeInfoVo = activityEnvelopeInfoVo;
    }

    public void setSmallvideo(SmallVideoInfoEntity smallvideo) {
        this.smallvideo = smallvideo;
    }

    public SmallVideoInfoEntity getSmallvideo() {
        return smallvideo;
    }

    /**
     * Only newslist is printed, through the list's own toString, so the other fields never appear
     * in output from this method.
     */
    @Override
    public String toString() {
        return "FeedResultEntity{" +
                "newslist=" + newslist +
                '}';
    }
}
