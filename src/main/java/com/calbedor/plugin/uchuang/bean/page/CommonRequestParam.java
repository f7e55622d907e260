package com.calbedor.plugin.uchuang.bean.page;

public class CommonRequestParam {

    public int id;
    //参数变化标识号
    public String url;
    //请求地址
    public String cookie;
    //设备uuid，必须传递。用于区分设备。
    public int userId;
    //用户Id，必须传递。
    public String scheme;
    //页面地址https或http。
    public String host;
    //页面主域名。
    public String port;
    //页面端口号。
    public String href;
    //页面地址完整路径。
    public String userAgent;
    //设备信息，必须传递。
    public int timeout;//超时时间。
    public String referer;//页面地址。
    public String method;//请求方法。
    public boolean async;//默认为false。
}
