package com.calbedor.plugin.uchuang.bean.video;

import java.io.Serializable;

/**
 * One small video of the small-video strip: id, title, cover, play count, author and the scheme it opens.
 */
public class SmallVideoContentEntitiy implements Serializable {
    private static final long serialVersionUID = 1L;
    private String videoid;
    private String title;
    private String thumbnailpic;
    private String playcount;
    private String username;
    private String userpic;
    private String scheme;

    public String getVideoid() {
        return videoid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailpic() {
        return thumbnailpic;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getScheme() {
        return scheme;
    }
}
