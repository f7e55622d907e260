package com.calbedor.plugin.uchuang.module.author;

import java.io.Serializable;

/**
 * One recommended author of the home feed (the "hotvuser" / "vuserlist" entries and a card's
 * recommendAuthor), read from JSON by field name: who the author is, the V badge type, the fan
 * count text, a title line, and whether the signed-in user follows the author (1) or not (0).
 */
public class AuthorModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private int userid;
    private String username;
    private String userpic;
    private String vtype;
    private String fansnum;
    private String title;
    private int isattention;

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getVtype() {
        return vtype;
    }

    public String getFansnum() {
        return fansnum;
    }

    public String getTitle() {
        return title;
    }

    public int getIsattention() {
        return isattention;
    }

    public void setIsattention(int isattention) {
        this.isattention = isattention;
    }
}
