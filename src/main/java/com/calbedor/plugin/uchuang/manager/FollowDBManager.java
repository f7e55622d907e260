/*
 * Wraps the FollowDB follow table behind a process-wide singleton. Its rows come out as user id
 * lists, as comma-joined id strings, or as JSON replies with returncode, message and result
 * fields. To pick ids, it reads all rows and uses isFollowMore20 to choose between the capped
 * reverse walk in getLatest20FollowUserId and the full forward walk in getFollowUserId. Both walks
 * drop rows whose id equals the logged-in user's. The upsert path first looks up the row by user
 * id, then updates or inserts.
 */
package com.calbedor.plugin.uchuang.manager;

import android.content.Context;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.storage.followsqlite.FollowBean;
import com.calbedor.plugin.uchuang.storage.followsqlite.FollowDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowDBManager {
    /**
     * volatile together with the double null check in getInstance makes sure concurrent first
     * calls create only one instance.
     */
    private static volatile FollowDBManager mInstance;
    private FollowDB mFollowDB;
    //取最近的50个关注
    private volatile static int AT_LASTEST_NUMBER = 50;

    private FollowDBManager(Context context) {
        mFollowDB = new FollowDB(context);
    }

    public static FollowDBManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (FollowDBManager.class) {
                if (null == mInstance) {
                    // Holds the application context rather than the caller's; once the instance
                    // exists, later context arguments are ignored.
                    mInstance = new FollowDBManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入followDB表中
     * @return 插入失败时返回 -1
     */
    public long insertFollowDB(long userId, String userName, String userTitle, String userHeadPic,
                               String introduction, String time) {
        long id = mFollowDB.insertFollowDB(userId, userName, userTitle, userHeadPic, introduction, time);
        return id;
    }

    /**
     * 更新followDB表
     * @return 更新成功时返回值 > 0
     */
    public int updateFollowDBbyUserId(long userId, String userName, String userTitle, String userHeadPic,
                                      String introduction, String time) {
        int msg = mFollowDB.updateFollowDBbyUserId(userId, userName, userTitle, userHeadPic, introduction, time);
        return msg;
    }

    /**
     * 读取followDB表中的所有数据，以List的集合形式返回
     */
    public List<FollowBean> getAllFollowDB() {
        return mFollowDB != null ? mFollowDB.queryFollowAll() : null;
    }

    /**
     * 读取followDB表中的某条数据
     */
    public FollowBean getFollowBaseUserId(long id) {
        FollowBean fData = mFollowDB.queryFollowAll(id);
        return fData;
    }

    /**
     * 删除数据库中的所有数据
     */
    public void deteleFollowDB() {
        List<FollowBean> followDBAll = getAllFollowDB();
        if (null == followDBAll || followDBAll.size() <= 0) {
            return;
        }
        // Each non-null row is deleted by its user id, one call per row.
        for (int i = 0; i < followDBAll.size(); i++) {
            FollowBean followBean = followDBAll.get(i);
            if (null == followBean) {
                continue;
            }
            long userId = followBean.getUserId();
            mFollowDB.deleteFollowData(userId);
        }
    }


    /**
     * 根据用户id，删除数据库中某行数据
     */
    public int deleteFollowDBBaseUserId(long userId) {
        int result = mFollowDB.deleteFollowData(userId);
        return result;
    }

    /**
     * 删除数据库中最近关注的数据（最多AT_LASTEST_NUMBER条）
     */
    public void delete20FollowBaseUserId() {
        // With 50 or fewer rows this list holds every row except the logged-in user's own, so all
        // of those are deleted.
        List<Long> list = getLatest20Follow();
        if (null == list || list.size() <= 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            long id = list.get(i);
            deleteFollowDBBaseUserId(id);
        }
    }

    /**
     * 判断数据库中的数据是否大于50
     */
    public boolean isFollowMore20(List<FollowBean> followDBAll) {
        if (null == followDBAll || followDBAll.size() <= 0) {
            return false;
        }
        // Exactly 50 rows returns false; only 51 or more switches to the capped walk.
        if (followDBAll.size() > AT_LASTEST_NUMBER) {
            return true;
        }
        return false;
    }

    /**
     * 得到最新的50个用户id，返回一个以逗号分隔的字符串
     */
    public String getLatest20FollowUIds() {
        List<Long> lastest20FollowUserId = getLatest20Follow();
        StringBuilder sb = new StringBuilder();
        if (null != lastest20FollowUserId && lastest20FollowUserId.size() > 0) {
            for (int i = 0; i < lastest20FollowUserId.size(); i++) {
                // The last id gets no trailing comma. Example: ids 7, 9, 12 give "7,9,12"; a null
                // or empty list gives an empty string.
                if (i == lastest20FollowUserId.size() - 1) {
                    sb.append(lastest20FollowUserId.get(i));
                    continue;
                }
                sb.append(lastest20FollowUserId.get(i) + ",");
            }
        }
        return sb.toString();
    }


    /**
     * 得到最新的50个用户id,返回一个List<Long> 集合
     * @return 最新关注的用户id集合
     */
    public List<Long> getLatest20Follow() {
        List<FollowBean> followDBAll = getAllFollowDB();
        List<Long> lastestFollowUserId = null;
        // More than 50 rows come back last row first; otherwise the ids follow the list order.
        if (isFollowMore20(followDBAll)) {
            lastestFollowUserId = getLatest20FollowUserId(followDBAll);
        } else {
            lastestFollowUserId = getFollowUserId(followDBAll);
        }
        return lastestFollowUserId;
    }

    /**
     * 满足登陆用户的id与数据库中用户的id不相等时，获取最新的50条关注数据;
     * 如果未登录，则都获取最新的50条关注数据。
     * @return 数据为空时返回null
     */
    public List<Long> getLatest20FollowUserId(List<FollowBean> followDBAll) {
        List<Long> lastestFollowUserId = new ArrayList<Long>();
        if (null == followDBAll || followDBAll.size() <= 0) {
            return null;
        }
        for (int i = followDBAll.size() - 1; i >= 0; i--) {
            // Stops after 50 positions from the end. Example: with 60 rows, i runs from 59 down to
            // 10 and breaks at 9, so rows 10 to 59 are checked. Null rows and the user's own row
            // still use up a position, so fewer than 50 ids can come back.
            if ((followDBAll.size() - i) > AT_LASTEST_NUMBER) { // 只取最近的50条数据
                break;
            }
            FollowBean user = followDBAll.get(i);
            if (null == user) {
                continue;
            }
            // Login state is read again for each row; when no one is logged in, or the user object
            // is null, every id is kept.
            if (!UserHelper.isLogin()) {
                //如果没登陆，就把关注列表添加。
                lastestFollowUserId.add(user.getUserId());
                continue;
            }
            User loginUser = UserHelper.getUser();
            if (null == loginUser) {
                lastestFollowUserId.add(user.getUserId());
                continue;
            }
            // The int id is widened to long before it is compared with the row's user id.
            int uId = loginUser.getUserId();
            //满足登陆用户的id与数据库中用户的id不相等时，添加关注列表
            if (uId != user.getUserId()) {
                lastestFollowUserId.add(user.getUserId());
            }
        }
        return lastestFollowUserId;
    }

    /**
     * 把满足条件的用户id添加到List<Long> 中。
     * 与  getLatest20FollowUserId(List<FollowBean> followDBAll) 方法不同之处在于，
     * 不限制条数，按正序取全部数据。
     * @param followDBAll --->关注列表数据
     * @return --->满足条件的用户id
     */
    public List<Long> getFollowUserId(List<FollowBean> followDBAll) {
        List<Long> lastestFollowUserId = new ArrayList<Long>();
        if (null == followDBAll || followDBAll.size() <= 0) {
            // Unlike getLatest20FollowUserId, empty or null input gives an empty list, not null.
            return lastestFollowUserId;
        }
        for (int i = 0; i < followDBAll.size(); i++) {
            FollowBean user = followDBAll.get(i);
            if (null == user) {
                continue;
            }
            if (!UserHelper.isLogin()) {
                //如果未登陆，把关注列表存入 List<Long> 集合
                lastestFollowUserId.add(user.getUserId());
                continue;
            }
            User loginUser = UserHelper.getUser();
            if (null == loginUser) {
                lastestFollowUserId.add(user.getUserId());
                continue;
            }
            int uId = loginUser.getUserId();
            //满足登陆用户的id与数据库中用户的id不相等时，添加到List<Long> 中
            if (uId != user.getUserId()) {
                lastestFollowUserId.add(user.getUserId());
            }
        }
        return lastestFollowUserId;
    }

    /**
     * 返回封装成JSON格式的查询结果，数据为空时返回null
     */
    public JSONObject getFollowQueryResult() {
        JSONObject result = null;
        List<FollowBean> followDBAll = getAllFollowDB();
        // An empty table gives null, not a reply with an empty result array.
        if (null == followDBAll || followDBAll.size() <= 0) {
            return null;
        }
        try {
            result = new JSONObject();
            result.put("returncode", 0);
            result.put("message", "");
            JSONArray jsonResult = new JSONArray();
            for (int i = 0; i < followDBAll.size(); i++) {
                FollowBean user = followDBAll.get(i);
                if (null == user) {
                    continue;
                }
                JSONObject userJo = new JSONObject();
                userJo.put("imgurl", user.getUserHeadPic());
                userJo.put("time", user.getTime());
                userJo.put("userId", user.getUserId());
                userJo.put("title", user.getUserTitle());
                userJo.put("description", user.getIntroduction());
                userJo.put("userName", user.getUserName());
                jsonResult.put(userJo);
            }
            result.put("result", jsonResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 新增or更新followDB表中的一条数据，并返回执行结果
     */
    public JSONObject getFollowInsertDBResult(long userId, String userName, String userTitle, String userHeadPic,
                                              String introduction, String time) {
        boolean isSuccess = false;
        //通过用户id查询，判断该数据是否存在
        FollowBean fData = FollowDBManager.getInstance(UserHelper.getCurrentActivity()).getFollowBaseUserId(userId);
        if (fData.getUserId() != 0) {//存在则更新
            int updateFollowDBResult = updateFollowDBbyUserId(userId, userName, userTitle, userHeadPic, introduction, time);
            if (updateFollowDBResult > 0) {
                isSuccess = true;
            }
        } else {//不存在则插入
            long insertFollowDBResult = insertFollowDB(userId, userName, userTitle, userHeadPic, introduction, time);
            // The insert returns -1 on failure; any other row id counts as success.
            if (-1 != insertFollowDBResult) {
                isSuccess = true;
            }
        }

        JSONObject result = new JSONObject();
        try {
            // returncode is always 0; success or failure is reported only in result, as 1 or 0.
            result.put("returncode", 0);
            result.put("message", "");
            if (isSuccess) {
                result.put("result", 1);
            } else {
                result.put("result", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 删除数据库中 user id 的数据，并返回执行结果
     * @param uId userId
     */
    public JSONObject deleteFollowBaseUserIDResult(long uId) {
        int result = deleteFollowDBBaseUserId(uId);
        JSONObject jo = new JSONObject();
        try {
            jo.put("returncode", 0);
            jo.put("message", "");
            // A delete count of 0, when no row matched, is still reported as result 1.
            if (result >= 0) {
                jo.put("result", 1);
            } else {
                jo.put("result", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
