/*
 * Holds one sync response from the server: a return code and message plus four lists, three typed
 * FaNewsListEntity and one typed FaVUserInfoListEntity, each reached through a plain getter and
 * setter pair.
 */
package com.calbedor.plugin.uchuang.storage.bean;

/**
 * 服务器返回的同步数据
 */
public class FavoriteAllTypeEntity {
    /**
     * The fields have no access modifier, so classes in this package can read and write them
     * directly as well as through the accessors.
     */
    int returnCode;
    String message;
    FaNewsListEntity faNewsList;
    /**
     * The video and shuoke lists reuse the news list type, so code handling FaNewsListEntity
     * serves all three fields.
     */
    FaNewsListEntity faVideoList;
    FaNewsListEntity faShuokeList;
    FaVUserInfoListEntity youChuangList;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FaNewsListEntity getFaNewsList() {
        return faNewsList;
    }

    public void setFaNewsList(FaNewsListEntity faNewsList) {
        this.faNewsList = faNewsList;
    }

    public FaNewsListEntity getFaVideoList() {
        return faVideoList;
    }

    public void setFaVideoList(FaNewsListEntity faVideoList) {
        this.faVideoList = faVideoList;
    }

    public FaNewsListEntity getFaShuokeList() {
        return faShuokeList;
    }

    public void setFaShuokeList(FaNewsListEntity faShuokeList) {
        this.faShuokeList = faShuokeList;
    }

    public FaVUserInfoListEntity getYouChuangList() {
        return youChuangList;
    }

    public void setYouChuangList(FaVUserInfoListEntity youChuangList) {
        this.youChuangList = youChuangList;
    }
}
