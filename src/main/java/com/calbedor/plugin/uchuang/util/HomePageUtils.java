/*
 * Helpers for the platform home page. handlerPageDetailInvoke sends a tapped item to the detail
 * screen that matches its media type. getSmallVideoScheme builds a small-video link whose index is
 * found by searching the cached small-video list. getBannerCacheData and getActionEntrancesData
 * read the cached home feed JSON and return its banners or entrance menus.
 */
package com.calbedor.plugin.uchuang.util;

import android.support.v4.app.Fragment;

import com.calbedor.net.cache.AHCache;
import com.calbedor.plugin.uchuang.bean.ActionEntrance;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.bean.FeedResultEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoEntitiy;
import com.calbedor.plugin.uchuang.bean.video.SmallVideoResultEntity;
import com.calbedor.plugin.uchuang.manager.SmallVideoManager;
import com.calbedor.plugin.uchuang.servant.operator.CheJiaHaoHomeServant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageUtils {


    /**
     * 平台主页进页面详情
     * @param fragment
     */
    public static void handlerPageDetailInvoke(Fragment fragment, int mediaType, String newsId, String userid, String groupownerid, String showcommentlist, int fromSource, int continueType, String pvid){

        // Every branch uses request code 101 for the result. Media types not listed here, such as
        // 5 or 6, open nothing. The three question and answer types pass userid and groupownerid
        // instead of showcommentlist and pvid.
        switch (mediaType) {
            case 1://长图文
                SchemaInvokeUtil.invokePlatFormLongDetailForResult(fragment,newsId,showcommentlist,""+fromSource,pvid,101);
                break;
            case 2://短图文
                SchemaInvokeUtil.invokePlatFormShortDetailForResult(fragment,newsId,showcommentlist,""+fromSource,pvid,101);
                break;
            case 3://视频
                // Video detail also takes continueType, with a fixed 0 in the next position.
                SchemaInvokeUtil.invokePlatFormVideoDetailForResultWithContinue(fragment,newsId,showcommentlist,continueType,0,""+fromSource,pvid,101);
                break;
            case 4://音频
                SchemaInvokeUtil.invokePlatFormAudioDetailForResult(fragment,newsId,showcommentlist,""+fromSource,pvid,101);
                break;
            case 7://车系
                SchemaInvokeUtil.invokePlatFormCarListDetailForResult(fragment,newsId,showcommentlist,""+fromSource,pvid,101);
                break;
            case 102://回答
                SchemaInvokeUtil.invokePlatFormRiceGroupAnswerForResult(fragment,newsId,userid,groupownerid,""+fromSource,101);
                break;
            case 103://问题
                SchemaInvokeUtil.invokePlatFormRiceQuestionForResult(fragment,newsId,userid,groupownerid,""+fromSource,101);

                break;
            case 104://图文问答
                SchemaInvokeUtil.invokePlatFormRiceGroupPictureForResult(fragment,newsId,userid,groupownerid,""+fromSource,101);
                break;
        }
    }

    /**
     * 获取小视频的索引
     * @param newsId
     * @return
     */
    public static int getSmallVideoIndex(long newsId){
        // The cache key is the same "smallVideo_1_0" that getSmallVideoScheme puts in the link, so
        // the index points into the same list.
        SmallVideoEntitiy smallVideoEntitiy = SmallVideoManager.getInstance().getSmallVideoCacheData("smallVideo_1_0");
        if(smallVideoEntitiy != null){
            SmallVideoResultEntity smallVideoResultEntity = smallVideoEntitiy.getResult();
            if(smallVideoResultEntity != null){
                List<Object> smallVideoListEntitiys = smallVideoResultEntity.getVideolist();
                if(smallVideoListEntitiys != null && smallVideoListEntitiys.size() > 0){
                    for(int i = 0;i < smallVideoListEntitiys.size(); i++){
                        Object smallVideoListEntitiy = smallVideoListEntitiys.get(i);
                        if(smallVideoListEntitiy != null){
                            try {
                                // Each item is serialised back to JSON and its "data" field is
                                // parsed again. If "data" is missing, optString gives "", that
                                // parse throws JSONException, and the item is skipped.
                                JSONObject jsonObject = new JSONObject(JsonParser.toJson(smallVideoListEntitiy));
                                String data = jsonObject.optString("data");
                                JSONObject jsonObject1 = new JSONObject(data);

                                // A missing id reads as 0. The int is widened to long for the
                                // comparison with newsId.
                                int smallVideoId = jsonObject1.optInt("id");
                                if(newsId == smallVideoId){
                                    return i;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }


        // With no cache, no list or no match, the result is 0, which is the same as a match on the
        // first item.
        return 0;
    }

    /**
     * 获取小视频的Schema
     * @param platformCardEntity
     * @return
     */
    public static String getSmallVideoScheme(PlatformCardEntity platformCardEntity){
        return  platformCardEntity.getSchema() + "?source=" + 12
                + "&cachekey=" + "smallVideo_1_0" + "&index=" + getSmallVideoIndex(platformCardEntity.getNewsid()) + "&bsid=5&datatype=5";
    }

    /**
     * 获取banner的缓存数据
     * @return
     */
    public static List<BannerEntity> getBannerCacheData(){
        // Returns null when the cached feed is missing or cannot be parsed. Each call reads and
        // parses the cache again.
        FeedResultEntity feedResultEntity = getFeedResultEntity();
        if(feedResultEntity != null){
            return feedResultEntity.getFocusimgs();
        }
        return null;
    }

    /**
     * 获取活动入口图片数据
     * @return
     */
    public static List<ActionEntrance> getActionEntrancesData(){
        FeedResultEntity feedResultEntity = getFeedResultEntity();
        if(feedResultEntity != null){
            return feedResultEntity.getAppmenus();
        }
        return null;
    }

    /**
     * Reads the home feed cache stored under CheJiaHaoHomeServant.TAG and returns its result part,
     * or null at any missing step.
     */
    private static FeedResultEntity getFeedResultEntity(){
        String cacheBannerJson = AHCache.readCache(CheJiaHaoHomeServant.TAG);
        if (cacheBannerJson != null) {
            NewsPlatformDataResult newsplatFormData = JsonParser.fromJson(cacheBannerJson, NewsPlatformDataResult.class);
            if (newsplatFormData != null) {
                return newsplatFormData.getResult();
            }
        }

        return null;
    }

}
