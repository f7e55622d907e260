/*
 * Holds the profile and live-room state of one user: numeric ids and type codes, display names,
 * avatar, announcement, scheme, enabled and visible flags, and nested video and small-video data.
 * Every field is private and paired with a getter and setter that copy the value in or out with no
 * validation, so nothing in this class checks the range of any code.
 */
package com.calbedor.plugin.uchuang.bean;

public class LiveUserResultEntity extends BaseBean {
    private int admintypeid;
    private String announcement;
    private int authortype;//  作者类型ID(type=2为车型)
    private int autohomeuserid;
    private String autohomeusername;
    private String avator;
    private int gender;
    /**
     * Boolean fields default to false and int fields to 0, so an object that was never filled
     * reads isenabled and isvisible as false and every numeric id as 0.
     */
    private boolean isenabled;
    /**
     * istester is stored as an int rather than a boolean, so it can carry more than two values.
     */
    private int istester;
    private int liveid;
    private int livelineid;
    private String scheme;
    private int livepublishstatus;
    private String liveroomno;
    private String nickname;
    private String truename;
    private boolean isvisible;


    //-----------视频相关字段
    private VideoUserData video;
    /**
     * video and smallvideo are separate nested objects; each stays null until its own setter runs.
     */
    private SmallVideoUserData smallvideo;

    public int getAdmintypeid() {
        return admintypeid;
    }

    public void setAdmintypeid(int admintypeid) {
        this.admintypeid = admintypeid;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * The getter returns the raw code; this class maps no code to a meaning.
     */
    public int getAuthortype() {
        return authortype;
    }

    public void setAuthortype(int authortype) {
        this.authortype = authortype;
    }

    public int getAutohomeuserid() {
        return autohomeuserid;
    }

    public void setAutohomeuserid(int autohomeuserid) {
        this.autohomeuserid = autohomeuserid;
    }

    public String getAutohomeusername() {
        return autohomeusername;
    }

    public void setAutohomeusername(String autohomeusername) {
        this.autohomeusername = autohomeusername;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Named isIsenabled so that, under JavaBeans rules, the boolean property reads as isenabled,
     * matching the field and its setter.
     */
    public boolean isIsenabled() {
        return isenabled;
    }

    public void setIsenabled(boolean isenabled) {
        this.isenabled = isenabled;
    }

    public int getIstester() {
        return istester;
    }

    public void setIstester(int istester) {
        this.istester = istester;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public int getLivelineid() {
        return livelineid;
    }

    public void setLivelineid(int livelineid) {
        this.livelineid = livelineid;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getLivepublishstatus() {
        return livepublishstatus;
    }

    public void setLivepublishstatus(int livepublishstatus) {
        this.livepublishstatus = livepublishstatus;
    }

    public String getLiveroomno() {
        return liveroomno;
    }

    public void setLiveroomno(String liveroomno) {
        this.liveroomno = liveroomno;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    /**
     * Same pattern as isIsenabled: the bean property name here is isvisible.
     */
    public boolean isIsvisible() {
        return isvisible;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public VideoUserData getVideo() {
        return video;
    }

    public void setVideo(VideoUserData video) {
        this.video = video;
    }

    public SmallVideoUserData getSmallvideo() {
        return smallvideo;
    }

    public void setSmallvideo(SmallVideoUserData smallvideo) {
        this.smallvideo = smallvideo;
    }
}
