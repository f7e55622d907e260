package com.calbedor.plugin.uchuang.bean;

/**
 * @desc： 底部栏的操作类型
 */

public enum CommentBottomToolBarType {
    PostComment(1),//发表评论
    CommentIcon(2),//评论icon
    FavoriteIcon(3),//收藏icon
    ShareIcon(4),//分享icon
    OperationIcon(5),//跳转iconurl
    AnswerIcon(6),//问答按钮
    HandIcon(7),//表情按钮
    /**
     * Values are not contiguous: no constant has value 8, so ThemeIcon is 9.
     */
    ThemeIcon(9); //讨论按钮

    private int value = 0;

    CommentBottomToolBarType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

}
