/*
 * Carries one page of article comments as plain mutable beans: the top-level result holds the
 * reply status, the paging state and the total count, and owns a list of titled groups, each of
 * which owns its own list of comment items. Callers read paging through getPageid and isIsloadmore
 * and reach the groups through the live list that getmGroupLists returns. A group's count is
 * computed from its list rather than stored. No setter checks the values it is given.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments of the older native article page, in groups (hot comments, latest
 * comments), with the total count, the page id to send for the next page and whether there is one.
 */
public class CommentResultBean {
    /**
     * Stored as received; this bean attaches no meaning to any returncode value.
     */
    private int returncode;
    private String message;
    /**
     * Kept as opaque text; the bean neither parses it nor checks it against isloadmore, so a null
     * or empty pageid can sit beside isloadmore true.
     */
    private String pageid;
    private boolean isloadmore;
    /**
     * Stored apart from the groups and never recomputed from them, so it can differ from the sum
     * of the groups' counts, for example "120" here while two groups hold 10 and 20 items.
     */
    private String commentCount;
    /**
     * Starts as an empty ArrayList and has no setter, so a bean made with new always hands out a
     * list; getmGroupLists returns this same list rather than a copy, and adding groups to it
     * changes this bean.
     */
    private List<CommentGroupBean> mGroupLists = new ArrayList<CommentGroupBean>();

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public boolean isIsloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(boolean isloadmore) {
        this.isloadmore = isloadmore;
    }

    /** The total comment count as the reply gives it (text of a number). */
    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentGroupBean> getmGroupLists() {
        return mGroupLists;
    }

    /** A titled group of comments. */
    public static class CommentGroupBean {
        private String title;
        /**
         * Starts empty, but setmCommentLists can replace it with any list or with null, which is
         * why the count below guards against null.
         */
        private List<CommentBean> mCommentLists = new ArrayList<CommentBean>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CommentBean> getmCommentLists() {
            return mCommentLists;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes made through either
         * reference show in this group.
         */
        public void setmCommentLists(List<CommentBean> mCommentLists) {
            this.mCommentLists = mCommentLists;
        }

        /** The number of comments in this group. */
        public int getCommentCount() {
            // Counts from the list at call time: with three items it returns 3, and after
            // setmCommentLists(null) it returns 0 instead of throwing.
            return mCommentLists == null ? 0 : mCommentLists.size();
        }

        /** One comment: text, floor, time, author with card and V flag, the quoted comment, likes and pictures. */
        public static class CommentBean {
            private int id;
            private int floor;
            private String replycontent;
            private String replytime;
            private int userId;
            private String username;
            private String userHead;
            private String carName;
            private int isCarAuth;
            private int isBusinessAuth;
            private int isSocialize;
            private boolean platVUser;
            private String sourcecontent;
            /**
             * sourcename, sourcecontent and sourcenameId are three separate fields; a comment that
             * quotes nothing leaves them at null, null and 0, since no flag marks whether they are
             * present.
             */
            private String sourcename;
            private int sourcenameId;
            private int upCount;
            private int sourceUpCount;
            private boolean hotcomment;
            /**
             * chatCount and showChat are stored independently: nothing ties them, so showChat
             * stays false unless it is set, even when chatCount is 5.
             */
            private int chatCount;
            private boolean showChat;
            private String smallPicUrl;
            private String bigPicUrl;
            /**
             * Primitive boolean, so it reads false until setIsadd(true) is called; its getter uses
             * the get prefix, giving the property name isadd.
             */
            private boolean isadd;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getFloor() {
                return floor;
            }

            public void setFloor(int floor) {
                this.floor = floor;
            }

            public String getReplycontent() {
                return replycontent;
            }

            public void setReplycontent(String replycontent) {
                this.replycontent = replycontent;
            }

            public String getReplytime() {
                return replytime;
            }

            public void setReplytime(String replytime) {
                this.replytime = replytime;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUserHead() {
                return userHead;
            }

            public void setUserHead(String userHead) {
                this.userHead = userHead;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public int getIsCarAuth() {
                return isCarAuth;
            }

            public void setIsCarAuth(int isCarAuth) {
                this.isCarAuth = isCarAuth;
            }

            public int getIsBusinessAuth() {
                return isBusinessAuth;
            }

            public void setIsBusinessAuth(int isBusinessAuth) {
                this.isBusinessAuth = isBusinessAuth;
            }

            public void setIsSocialize(int isSocialize) {
                this.isSocialize = isSocialize;
            }

            public boolean getPlatVUser() {
                return platVUser;
            }

            public void setPlatVUser(boolean platVUser) {
                this.platVUser = platVUser;
            }

            public String getSourcecontent() {
                return sourcecontent;
            }

            public void setSourcecontent(String sourcecontent) {
                this.sourcecontent = sourcecontent;
            }

            public String getSourcename() {
                return sourcename;
            }

            public void setSourcename(String sourcename) {
                this.sourcename = sourcename;
            }

            public int getSourcenameId() {
                return sourcenameId;
            }

            public void setSourcenameId(int sourcenameId) {
                this.sourcenameId = sourcenameId;
            }

            public int getUpCount() {
                return upCount;
            }

            public void setUpCount(int upCount) {
                this.upCount = upCount;
            }

            public void setSourceUpCount(int sourceUpCount) {
                this.sourceUpCount = sourceUpCount;
            }

            public boolean isHotcomment() {
                return hotcomment;
            }

            public void setHotcomment(boolean hotcomment) {
                this.hotcomment = hotcomment;
            }

            public int getChatCount() {
                return chatCount;
            }

            public void setChatCount(int chatCount) {
                this.chatCount = chatCount;
            }

            public boolean isShowChat() {
                return showChat;
            }

            public void setShowChat(boolean showChat) {
                this.showChat = showChat;
            }

            public String getSmallPicUrl() {
                return smallPicUrl;
            }

            public void setSmallPicUrl(String smallPicUrl) {
                this.smallPicUrl = smallPicUrl;
            }

            public String getBigPicUrl() {
                return bigPicUrl;
            }

            public void setBigPicUrl(String bigPicUrl) {
                this.bigPicUrl = bigPicUrl;
            }

            public boolean getIsadd() {
                return isadd;
            }

            public void setIsadd(boolean isadd) {
                this.isadd = isadd;
            }
        }
    }
}
