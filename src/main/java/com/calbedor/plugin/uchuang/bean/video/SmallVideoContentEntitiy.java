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

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailpic() {
        return thumbnailpic;
    }

    public void setThumbnailpic(String thumbnailpic) {
        this.thumbnailpic = thumbnailpic;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
