/*
 * Uploads the favorite changes stored locally for one content type to the collection sync URL.
 * isHaveLocalData reads that type's rows from FavoritesDb through creatParamFromDB. It turns each
 * row into a JSON object of id, time and action, and appends the JSON arrays plus the app,
 * authorization and user-agent fields to the shared params list. pushClubNewsPosts starts the
 * request through BaseServant.getData. getPostParams returns those same fields signed by
 * SignHelper with a timestamp, and parseData only logs the reply. isHaveLocalData must therefore
 * run before pushClubNewsPosts on the same instance.
 */
package com.calbedor.plugin.uchuang.storage.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.bean.FavoriteUpParamEntity;
import com.calbedor.plugin.uchuang.storage.bean.PushClubNewsPostsParamEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushClubNewsPostsServant extends BaseServant<Void> {

    /**
     * Becomes true the first time rows are found and is never set back to false here, so later
     * calls on the same instance return true even when the table is empty.
     */
    private boolean isHaveLocalData = false;
    /**
     * Every call to isHaveLocalData that finds rows appends to this list and nothing in this class removes
     * entries. Whatever is here when the request is built is what gets signed and posted.
     */
    List<NameValuePair> params = new ArrayList<>();

    /**
     * Reads pending sync rows for one typeid and turns them into POST fields. It must run before
     * pushClubNewsPosts, because getPostParams only signs what this method has added.
     * creatParamFromDB returns an entity even when the table has no rows, so the fields below are
     * added only when one of its lists holds rows.
     */
    public boolean isHaveLocalData(int typeid){

        // Never null, because creatParamFromDB always builds a new entity; at most one of its four
        // lists is set, chosen by typeid.
        PushClubNewsPostsParamEntity upParam = creatParamFromDB(typeid);

        // An unknown typeid, or a type with no pending rows, leaves every list null, so nothing is
        // added and the method returns the current flag.
        if (upParam!=null&&(hasRows(upParam.getArticlelist())||hasRows(upParam.getVideolist())
                ||hasRows(upParam.getShuokelist())||hasRows(upParam.getNewslist()))){

            isHaveLocalData = true;

            // These three fields go in on every call that finds rows, so two such calls on one
            // instance add each of them twice.
            params.add(new BasicNameValuePair("_appid","app"));
            // The token is set only when the user is logged in, so for a guest this value is
            // whatever the entity holds by default.
            params.add(new BasicNameValuePair("authorization", upParam.getAuthorization()));
            params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));

            // Of the four blocks below, only the one whose list creatParamFromDB set does any
            // work; the others see null and are skipped.
            if (upParam!=null&&upParam.getArticlelist()!=null){

                JSONArray articlelist = new JSONArray();
                for (int i = 0; i < upParam.getArticlelist().size() ; i++) {

                    FavoriteUpParamEntity articleEntity = upParam.getArticlelist().get(i);

                    JSONObject articleObj = new JSONObject();
                    try {
                        // id and action are sent as strings and time as its own type, so a row
                        // with id 12 and action 1 becomes {"id":"12","time":<time>,"action":"1"}.
                        articleObj.put("id",String.valueOf(articleEntity.getId()));
                        articleObj.put("time",articleEntity.getTime());
                        articleObj.put("action",String.valueOf(articleEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    articlelist.put(articleObj);

                }

                // Only a non-empty array becomes a field, so an empty list sends no articlelist
                // key at all.
                if (upParam.getArticlelist().size()>0){

                    params.add(new BasicNameValuePair("articlelist",articlelist.toString()));

                }


            }

            if (upParam!=null&&upParam.getVideolist()!=null){

                JSONArray videolist = new JSONArray();
                for (int i = 0; i < upParam.getVideolist().size() ; i++) {

                    FavoriteUpParamEntity articleEntity = upParam.getVideolist().get(i);

                    JSONObject videoObj = new JSONObject();
                    try {
                        videoObj.put("id",String.valueOf(articleEntity.getId()));
                        videoObj.put("time",articleEntity.getTime());
                        videoObj.put("action",String.valueOf(articleEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    videolist.put(videoObj);

                }

                if (upParam.getVideolist().size()>0){

                    // Video rows are sent under the key StVideo, not under a name ending in list.
                    params.add(new BasicNameValuePair("StVideo",videolist.toString()));

                }


            }

            if (upParam!=null&&upParam.getShuokelist()!=null){

                JSONArray shuokelist = new JSONArray();
                for (int i = 0; i < upParam.getShuokelist().size() ; i++) {

                    FavoriteUpParamEntity articleEntity = upParam.getShuokelist().get(i);

                    JSONObject shuokeObj = new JSONObject();
                    try {
                        shuokeObj.put("id",String.valueOf(articleEntity.getId()));
                        shuokeObj.put("time",articleEntity.getTime());
                        shuokeObj.put("action",String.valueOf(articleEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shuokelist.put(shuokeObj);

                }

                if (upParam.getShuokelist().size()>0){

                    params.add(new BasicNameValuePair("shuokelist",shuokelist.toString()));

                }


            }

            if (upParam!=null&&upParam.getNewslist()!=null){

                JSONArray newsList = new JSONArray();
                // Rows for the PlatForm type land here, while News rows go to articlelist, so the
                // field names do not follow the enum names.
                ArrayList<FavoriteUpParamEntity> newsLists = upParam.getNewslist();
                for (int i = 0; i < newsLists.size() ; i++) {

                    FavoriteUpParamEntity newsEntity = newsLists.get(i);

                    JSONObject newsObj = new JSONObject();
                    try {
                        newsObj.put("id",String.valueOf(newsEntity.getId()));
                        newsObj.put("time",newsEntity.getTime());
                        newsObj.put("action",String.valueOf(newsEntity.getAction()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    newsList.put(newsObj);

                }

                if (upParam.getNewslist().size()>0){

                    params.add(new BasicNameValuePair("newslist",newsList.toString()));

                }


            }

        }

        return isHaveLocalData;
    }

    /**
     * getData posts whatever params holds at this moment, so the fields added by isHaveLocalData
     * are what the server receives.
     */
    public void pushClubNewsPosts(ResponseListener<Void> responseListener){
        getData(UrlConstant.URL_SYNC_COLLECTION, responseListener);
    }

    public int getMethod() {
        return 1;
    }

    /**
     * SignHelper receives the whole accumulated params list, including any fields repeated across
     * several isHaveLocalData calls.
     */
    public Map<String, String> getPostParams() {

        return SignHelper.makePostParamsWithTimeStamp(params);

    }

    @Override
    public Void parseData(String jsonTxt) throws Exception {

        // The reply is written to the debug log only; the servant is typed Void and keeps nothing
        // from it.
        LogUtil.d("PushClubNewsPostsServant"+jsonTxt);

        return null;
    }

    /**
     * Builds the upload entity for one type: the token comes from UserHelper and the rows from
     * FavoritesDb.getUpReqParam.
     */
    private PushClubNewsPostsParamEntity creatParamFromDB(int typeid){

        PushClubNewsPostsParamEntity reqClubNewsPostsUpParam=new PushClubNewsPostsParamEntity();
        FavoritesDb fadb=FavoritesDb.getInstance();
        if(UserHelper.isLogin()){
            reqClubNewsPostsUpParam.setAuthorization(UserHelper.getUser().getUserToken());
        }
        ArrayList<FavoriteUpParamEntity> paramlist=fadb.getUpReqParam(typeid);

        // A null or empty result returns the entity with the token but no lists, which
        // isHaveLocalData treats as nothing to send.
        if (paramlist==null||paramlist.isEmpty()){
            return reqClubNewsPostsUpParam;
        }

        // Maps typeid to a list: News to articlelist, Video to videolist, ShuoKe to shuokelist and
        // PlatForm to newslist; any other value sets no list.
        if(DBTypeEnum.News.value()==typeid){

            reqClubNewsPostsUpParam.setArticlelist(paramlist);

        }else if(DBTypeEnum.Video.value()==typeid){

            reqClubNewsPostsUpParam.setVideolist(paramlist);

        }else if(DBTypeEnum.ShuoKe.value()==typeid){

            reqClubNewsPostsUpParam.setShuokelist(paramlist);

        }else if(DBTypeEnum.PlatForm.value()==typeid){

            reqClubNewsPostsUpParam.setNewslist(paramlist);

        }

        return reqClubNewsPostsUpParam;

    }

    /**
     * Treats null and empty the same, so a list counts only when it holds at least one row.
     */
    private static boolean hasRows(List<FavoriteUpParamEntity> list){
        return list!=null&&!list.isEmpty();
    }

}
