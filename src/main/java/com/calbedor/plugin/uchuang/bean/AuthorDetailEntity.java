/*
 * Holds an author's profile: id, avatar, nickname, relation name, fan count, description and
 * verification type.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 作者信息
 *
 */
public class AuthorDetailEntity extends BaseEntity {
    /**
     * userid is 0 until set, and the string fields stay null.
     */
    private long userid;//用户id
    private String userpic; //用户头像
    private String username;//用户昵称


    private String userelationname;
    /**
     * The fan count is kept as text, so it must be parsed before it can be used as a number.
     */
    private String fansnum;//粉丝数

    private String userdesc;//描述
    private String vtype;//认证类型


    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String   getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserelationname() {
        return userelationname;
    }

    public void setUserelationname(String userelationname) {
        this.userelationname = userelationname;
    }

    public String getFansnum() {
        return fansnum;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }

    public String getUserdesc() {
        return userdesc;
    }

    public void setUserdesc(String userdesc) {
        this.userdesc = userdesc;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }
}
