/** Stand-in for the ad library's NewsAdvertResult (com.calbedor.advertlib.business.request.bean): an older-protocol ad reply: banner slots and news-list slots. */
package com.calbedor.advertlib.business.request.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsAdvertResult {
    public ArrayList<NewsPagerAdvertEntity> focusimgList = new ArrayList<NewsPagerAdvertEntity>();
    public List<NewsAdvertEntity> informationList = new ArrayList<NewsAdvertEntity>();
}
