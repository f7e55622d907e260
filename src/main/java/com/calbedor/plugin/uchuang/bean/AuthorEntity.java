package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Author of a detail page as the page hands it over in JSON (keys userid, username, userpic, iconVType).
 */
public class AuthorEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private long userid;
    private String username;
    private String userpic;
    private String iconVType;

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getIconVType() {
        return iconVType;
    }
}
