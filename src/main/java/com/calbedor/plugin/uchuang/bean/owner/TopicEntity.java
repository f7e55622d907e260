/*
 * Record of one forum topic: ids, title, author, dates, view and reply counts, board details,
 * image and read flags, plus search-only fields. jumpTo holds the tap target and defaults to
 * JUMP_TOPIC (0), but the class does not restrict it to the three JUMP_ codes. jumpUrl and isAD
 * carry the ad-page data. Most fields are private behind accessors. The public fields isClosed and
 * isHavePic also have accessors, while isJingHuaTopic has none.
 */
package com.calbedor.plugin.uchuang.bean.owner;

import com.calbedor.plugin.uchuang.bean.BaseEntity;

public class TopicEntity extends BaseEntity {
    /**
     * Codes stored in jumpTo; nothing in this class checks that jumpTo holds one of them.
     */
    public static final int JUMP_TOPIC = 0;
    public static final int JUMP_ADPAGE = 1;
    public static final int JUMP_BROWSER = 2;
    /**
     * Public, and also reached through isClosed() and setClosed(), so both paths read and write
     * the same value.
     */
    public boolean isClosed = false;
    /**
     * An int flag read through getIsHavePic, kept apart from the boolean hasPic used for search
     * filtering.
     */
    public int isHavePic = 0;
    public int isJingHuaTopic = 0;
    private int isView;
    private int viewCounts;
    private int replyCounts = 0;
    private int topicId;
    private int bbsId;
    private String title;
    private String redtitle;
    private String postUserName;
    private String postTopicDate;
    private String lastReplyDate;
    private String bbsType;
    private String topicType;
    /**
     * Starts non-null, unlike the other text fields, which stay null until set.
     */
    private String replyid = "";
    private String bbsName;
    private String imgUrl;
    private int posindex;
    /**
     * Defaults to 0 when no floor is given.
     */
    private int floor = 0;
    /**
     * The default of 0 equals JUMP_TOPIC, so an entity whose target is never set resolves to the
     * topic case.
     */
    private int jumpTo = 0;                  //由于到帖子达详情页有三种不同的结果，上个页面跳到该位置后，要跳到该位置，用该成员变量进行区分
    private boolean searchClub = false;                // 从搜索结果点击进来时，如果多出字段含有bbs类型时 searchClub 为true;
    /**
     * 用于搜索 帖子 有图片才进行搜索 searchTopic.json has_pic属性
     */
    private boolean hasPic = false;
    private boolean isSearchJingXuan = false;
    /**
     * False until setHaveRead is called.
     */
    private boolean haveRead;
    /**
     * searchTopic.json 接口返回bbsId和topicId为空
     * 需获取keyword关键字，再次分页时筛选用
     */
    private String keyword;
    /**
     * 广告页链接
     */
    private String jumpUrl;
    /**
     * 是否为广告
     */
    private boolean isAD;

    public int getIsHavePic() {
        return isHavePic;
    }

    public void setIsHavePic(int isHavePic) {
        this.isHavePic = isHavePic;
    }

    public boolean isSearchJingXuan() {
        return isSearchJingXuan;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it, as setClosed and setAD do for
     * their fields.
     */
    public void setSearchJingXuan(boolean searchJingXuan) {
        isSearchJingXuan = searchJingXuan;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public boolean isSearchClub() {
        return searchClub;
    }

    public void setSearchClub(boolean searchClub) {
        this.searchClub = searchClub;
    }

    public String getBbsName() {
        return bbsName;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public int getPosindex() {
        return posindex;
    }

    public void setPosindex(int posindex) {
        this.posindex = posindex;
    }

    public String getPostTopicDate() {
        return postTopicDate;
    }

    public void setPostTopicDate(String postTopicDate) {
        this.postTopicDate = postTopicDate;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }

    public int getViewCounts() {
        return viewCounts;
    }

    public void setViewCounts(int viewCounts) {
        this.viewCounts = viewCounts;
    }

    public int getReplyCounts() {
        return replyCounts;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public String getLastReplyDate() {
        return lastReplyDate;
    }

    public void setLastReplyDate(String lastReplyDate) {
        this.lastReplyDate = lastReplyDate;
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getRedtitle() {
        return redtitle;
    }

    public void setRedtitle(String redtitle) {
        this.redtitle = redtitle;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean isClosed) {
        // this. is required because the parameter has the same name as the field; without it the
        // assignment would change only the parameter.
        this.isClosed = isClosed;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public int getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean AD) {
        // The parameter is named AD, so it does not shadow the field and no this. is needed.
        isAD = AD;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Stored unchanged; callers reuse it to filter later result pages when the topic and board ids
     * are empty.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
