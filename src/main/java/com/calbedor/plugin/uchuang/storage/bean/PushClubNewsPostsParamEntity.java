/*
 * Carries an authorization string and seven FavoriteUpParamEntity lists, one per content category,
 * as a single request parameter object. Every list starts as null and stays null until its setter
 * is called, so readers must check each getter for null rather than expect an empty list.
 */
package com.calbedor.plugin.uchuang.storage.bean;

import java.util.ArrayList;

public class PushClubNewsPostsParamEntity{
	private String authorization;
	/**
	 * Getters return the stored list itself, not a copy, so changes made through a returned list
	 * show up in this object and in anything else holding it.
	 */
	private ArrayList<FavoriteUpParamEntity> bbslist = null;
	private ArrayList<FavoriteUpParamEntity> topiclist = null;
	private ArrayList<FavoriteUpParamEntity> articlelist = null;
	private ArrayList<FavoriteUpParamEntity> videolist = null;
	private ArrayList<FavoriteUpParamEntity> koubeilist = null;
	private ArrayList<FavoriteUpParamEntity> shuokelist = null;
	private ArrayList<FavoriteUpParamEntity> newslist = null;

	/**
	 * The authorization value is stored exactly as given; nothing here checks or formats it.
	 */
	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public ArrayList<FavoriteUpParamEntity> getBbslist() {
		return bbslist;
	}

	public void setBbslist(ArrayList<FavoriteUpParamEntity> bbslist) {
		this.bbslist = bbslist;
	}

	public ArrayList<FavoriteUpParamEntity> getTopiclist() {
		return topiclist;
	}

	public void setTopiclist(ArrayList<FavoriteUpParamEntity> topiclist) {
		this.topiclist = topiclist;
	}

	public ArrayList<FavoriteUpParamEntity> getArticlelist() {
		return articlelist;
	}

	public void setArticlelist(ArrayList<FavoriteUpParamEntity> articlelist) {
		this.articlelist = articlelist;
	}

	public ArrayList<FavoriteUpParamEntity> getVideolist() {
		return videolist;
	}

	public void setVideolist(ArrayList<FavoriteUpParamEntity> videolist) {
		this.videolist = videolist;
	}

	public ArrayList<FavoriteUpParamEntity> getKoubeilist() {
		return koubeilist;
	}

	public void setKoubeilist(ArrayList<FavoriteUpParamEntity> koubeilist) {
		this.koubeilist = koubeilist;
	}

	public ArrayList<FavoriteUpParamEntity> getShuokelist() {
		return shuokelist;
	}

	public void setShuokelist(ArrayList<FavoriteUpParamEntity> shuokelist) {
		this.shuokelist = shuokelist;
	}

    /**
     * Like the other six lists, newslist is returned as null when never set.
     */
    public ArrayList<FavoriteUpParamEntity> getNewslist() {
        return newslist;
    }

    public void setNewslist(ArrayList<FavoriteUpParamEntity> newslist) {
        this.newslist = newslist;
    }
}
