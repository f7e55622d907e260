/*
 * Sends a batch follow request for a list of user ids as a POST. getRequestParams stores the list
 * in mFollowBeens and starts the request. getPostParams then turns that field into form
 * parameters, so the list must be set before getData runs. parseData maps the reply's returncode,
 * message and result.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FollowServant extends BaseServant<FellowOrUnFellowVUserReturnEntity>
{
    /** 
     * @Fields : 用户列表 
     */
    private List<Long> mFollowBeens;

    /** 
     * <p>Title: getRequestParams</p> 
     * <p>Description: 请求接口，拿到用户的集合</p> 
     * @param followBeens 用户集合
     * @param listener 回调
     */
    public void getRequestParams(List<Long> followBeens,ResponseListener<FellowOrUnFellowVUserReturnEntity> listener){
        mFollowBeens = followBeens;
        getData("https://follow-api.example/OpenUserService.svc/BatchFollow" , listener);
    }

    /**
     * 1 selects POST for this request.
     */
    public int getMethod()
    {
        // POST
        return 1;
    }

    /** 
     * <p>Title: getPostParams</p> 
     * <p>Description: 拼装参数，返回集合</p> 
     * @return 
     */
    public Map<String, String> getPostParams() {
        
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // The user token goes under "pcpopclub"; a logged-out user sends an empty string.
        postParams.add(new BasicNameValuePair("pcpopclub",UserHelper.getUser()==null?"":UserHelper.getUser().getUserToken()));
        
        // With a null or empty list neither userIds nor _appid is added, only the token.
        if(mFollowBeens!=null && mFollowBeens.size()>0){
            StringBuilder sb = new StringBuilder();
            // Joins ids with commas and no trailing comma, e.g. [11, 22, 33] gives "11,22,33".
            for (int i = 0; i < mFollowBeens.size(); i++)
            {
                Long userid = mFollowBeens.get(i);
                if(i==mFollowBeens.size()-1){
                    sb.append(userid);
                }
                else{
                    sb.append(userid+",");
                }
            }
            
            postParams.add(new BasicNameValuePair("userIds", sb.toString()));
            postParams.add(new BasicNameValuePair("_appid", "app.android"));
        }
        
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    @Override
    public FellowOrUnFellowVUserReturnEntity parseData(String data) throws Exception {
        FellowOrUnFellowVUserReturnEntity de = null;
        // An empty or null body yields null rather than an entity. returncode defaults to 0 if
        // absent, but a missing message or result throws JSONException.
        if(!TextUtils.isEmpty(data)){
            de = new FellowOrUnFellowVUserReturnEntity();
            JSONObject jsonObject = new JSONObject(data);
            de.setReturnCode(jsonObject.optInt("returncode"));
            de.setMessage(jsonObject.getString("message"));
            de.setResult(jsonObject.getInt("result"));
        }
        return de;
    }
}
