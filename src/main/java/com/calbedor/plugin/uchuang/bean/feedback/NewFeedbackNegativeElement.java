/*
 * Public-field record grouping ids, display text, an icon URL and several string-coded flags for
 * one feedback option, with no behaviour of its own.
 */
package com.calbedor.plugin.uchuang.bean.feedback;

import java.util.List;

public class NewFeedbackNegativeElement {
    //0-车型标签，1-类型，3-设置使用，4-终端设置使用
    //feedback_type 0-无、1-一键反馈、2-点击垃圾
    //seield_tags/shield_series  0否 1是的车型或者标签ID
    public String id;
    public int type;
    public String title;
    public String summary;
    public String iconurl;
    /**
     * Child options of this same type, so the options form a tree that code must walk recursively;
     * null until assigned.
     */
    public List<NewFeedbackNegativeElement> list;
    public String feedback_type;
    public String seield_tags;
    public String shield_series;
    public String garbage_type;
    public String shield_type;

    public String dimid;//广点通控制id

}
