/*
 * Public-field record for one article detail: id, author, counts, content, time, images, layout
 * heights, operation entries, media info and red-envelope data, with no behaviour.
 */
package com.calbedor.plugin.uchuang.bean.result;

import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.MediaInfoEntity;
import com.calbedor.plugin.uchuang.bean.OperationEntity;

import java.util.List;

public class ChejiahaoDetailEntity {

    public int newsid;
    public AuthorEntity author;
    /**
     * Counts are kept as strings, so arithmetic or sorting needs parsing first.
     */
    public String browsecount;
    public String billUrl;
    public String content;
    public String praisecount;
    public String replycount;
    public String seriesids;
    public String time;
    public String thumbnailpic;
    public String title;
    public String followActivityFolder;
    /**
     * Ints default to 0 when not assigned.
     */
    public int scrollheight;
    public int commentheight;
    public List<OperationEntity> operations;
    public int hasAdvert;//是否有调查
    public MediaInfoEntity media;
    public boolean envelopeNow;//是否获取到红包
    public String envelopeImgUrl;//红包图片地址
}
