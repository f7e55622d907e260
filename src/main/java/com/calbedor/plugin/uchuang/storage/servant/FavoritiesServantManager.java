/*
 * Keeps favorites in step between the local FavoritesDb and the server, through one shared
 * instance. syncFavorites checks login and then counts unsynced local rows on a pool thread. If
 * there are any, pushClubNews uploads them through pushClubNewsPosts, marks them synced, and then
 * fetches the list; if there are none, it goes straight to getNewsFavoritesList. The list fetch
 * pulls a page with PullFavoritesListServant and stores it with insertYouChuangDB on the
 * ArticleAsyncTask executor, and it reports the data only after that write. syncFavoritesRequest
 * runs the upload alone and reports through Handler messages instead of listener calls.
 */
package com.calbedor.plugin.uchuang.storage.servant;

import android.content.Context;
import android.database.SQLException;
import android.os.Handler;
import android.os.Message;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.bean.FaVUserInfoListEntity;
import com.calbedor.plugin.uchuang.storage.bean.YouChuangEntity;
import com.calbedor.plugin.uchuang.upload.ArticleAsyncTask;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoritiesServantManager {

    /**
     * Created lazily in getInstance; the class holds no other state, so every caller shares this
     * one object.
     */
    private static FavoritiesServantManager mSyncRequestManager = null;

    /**
     * These are the what codes sent to the Handler passed to syncFavoritesRequest: 110 is sent
     * before the upload starts, 111 on success, and 112 on failure, with the error code in arg1
     * and the text in obj.
     */
    public static final int SYNCING_MESSAGEID = 110;

    public static final int SYNC_SUCCESS_MESSAGEID = 111;

    public static final int SYNC_FAILURE_MESSAGEID = 112;

    private final static String TAG = "FavoritiesServantManager";

    private FavoritiesServantManager() {
    }

    /**
     * synchronized, so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized FavoritiesServantManager getInstance() {
        if (mSyncRequestManager == null) {
            mSyncRequestManager = new FavoritiesServantManager();
        }
        return mSyncRequestManager;
    }

    public void syncFavorites(final int typeId, final int pageIndex, final int pageSize,final boolean isRefresh ,
            final ResponseListener<Object> responseListener) {
        // 如果没有登陆
        if (!UserHelper.isLogin()) {
            // When no user is logged in, it fails at once on the caller's thread with an empty
            // AHError and an empty tag, and nothing is queued on the pool.
            responseListener.onFailure(new AHError(), "");
            return;
        }
        
        // 异步执行
        AHThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // The count is read on the pool thread, not on the caller's. Any value above zero
                // means local changes are pending, and these are uploaded before the list is
                // fetched.
                int rowCount = FavoritesDb.getInstance().localUnSyncData();
                LogUtil.d(TAG, "rowCount=" + rowCount);
                if (rowCount > 0) {
                    pushClubNews(typeId, pageIndex, pageSize,isRefresh ,responseListener);
                } else {
                    getNewsFavoritesList(typeId, pageIndex, pageSize,isRefresh, responseListener);
                }
            }
        });
    }

    /**
     * 提交俱乐部收藏数据，再获取数据
     * 
     * @param typeId
     * @param pageIndex
     * @param pageSize
     * @param isRefresh
     * @param resultListener
     */
    private void pushClubNews(final int typeId, final int pageIndex, final int pageSize,final boolean isRefresh ,
            final ResponseListener<Object> resultListener) {
        pushClubNewsPosts(typeId, new ResponseListener<Void>() {
            @Override
            public void onReceiveData(Void data, EDataFrom dataFrom, Object tag) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Marking the rows as synced runs on the ArticleAsyncTask executor. The
                        // list fetch starts only in onComplete, so the page is requested after the
                        // local flags have changed.
                        FavoritesDb.getInstance().updateSyncedListData(typeId);
                    }
                };
                ArticleAsyncTask.executeOnExecutor(runnable,
                        new ArticleAsyncTask.OnCompleteListener() {
                            @Override
                            public void onComplete() {

                                getNewsFavoritesList(typeId, pageIndex, pageSize,isRefresh, resultListener);
                            }
                        });
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // Error codes 121 and 122 show the relogin prompt instead of reporting a failure,
                // so in that case resultListener receives no callback at all.
                if(error.errorcode == 121 || error.errorcode == 122){
                    UserHelper.showRelogin();
                }else{
                    resultListener.onFailure(error, tag);
                }
            }
        });
    }

    /**
     * 发现页自动更新接口收藏、取消收藏的数据到服务器端
     * 
     * @param typeId
     * @param handler
     */
    private void pushClubNews(final int typeId, final Handler handler) {
        pushClubNewsPosts(typeId, new ResponseListener<Void>() {
            @Override
            public void onReceiveData(Void data, EDataFrom dataFrom, Object tag) {
                // Here the synced flags are updated directly on the thread that delivers
                // onReceiveData, unlike the listener path above, which moves the write to the
                // executor.
                FavoritesDb.getInstance().updateSyncedListData(typeId);
                sendMessage(true, handler);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // After super.onFailure, this follows the same 121/122 relogin rule as the
                // listener path; any other error becomes a failure message that carries the code
                // and the text.
                super.onFailure(error, tag);
                if(error.errorcode == 121 || error.errorcode == 122){
                    UserHelper.showRelogin();
                }else{
                    sendMessage(error.errorcode, error.errorMsg, handler);
                }
            }

        });
    }


    /**
     * 提交收藏、取消收藏数据到服务器
     * 
     * @param typeId
     * @param responseListener
     */
    public void pushClubNewsPosts(final int typeId, final ResponseListener<Void> responseListener) {
        // A new servant is made on each call. When it reports no local data for typeId, the
        // listener succeeds at once with null data and FromNet, so callers take the same success
        // path whether or not anything was uploaded.
        PushClubNewsPostsServant pushClubNewsPostsServant = new PushClubNewsPostsServant();
        if (!pushClubNewsPostsServant.isHaveLocalData(typeId)) {
            responseListener.onReceiveData(null, EDataFrom.FromNet, null);
        } else {
            pushClubNewsPostsServant.pushClubNewsPosts(responseListener);
        }
    }


    /**
     * 获取收藏列表
     * 
     * @param type
     * @param pageIndex
     * @param pageSize
     * @param isRefresh，是否是第一页
     * @param responseListener
     */
    @SuppressWarnings("unchecked")
    public void getNewsFavoritesList(final int type, final int pageIndex, final int pageSize, final boolean isRefresh,
            final ResponseListener<Object> responseListener) {
        // Only the PlatForm type sends a request; for any other type the method returns without
        // calling the listener.
        if (DBTypeEnum.PlatForm.value() == type) {
        	// The server is always asked for YOUCHUANG_DATATYPE (14) here, whatever page index,
        	// size or refresh flag is passed.
        	int upType = PullFavoritesListServant.YOUCHUANG_DATATYPE;
            PullFavoritesListServant pfs = new PullFavoritesListServant();
            pfs.pullFavoritesList(upType, getToken(), pageIndex, pageSize, new ResponseListener<Object>() {
                @Override
                public void onStart(Object tag) {
                    responseListener.onStart(tag);
                }

                @Override
                public void onReceiveData(final Object data, final EDataFrom dataFrom, final Object tag) {
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
	                        	// The cast relies on the servant returning a FaVUserInfoListEntity
	                        	// for type 14. A database or cast error is printed and swallowed,
	                        	// so the listener still receives the data.
	                        	if (DBTypeEnum.PlatForm.value() == type) {
	                        		insertYouChuangDB((FaVUserInfoListEntity) data, type, isRefresh);
	                        	} 
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    ArticleAsyncTask.executeOnExecutor(runnable, new ArticleAsyncTask.OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            // This runs only after the database write finishes, so a caller that
                            // reads FavoritesDb in onReceiveData sees the new page.
                            responseListener.onReceiveData(data, dataFrom, tag);
                        }
                    });
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    responseListener.onFailure(error, tag);

                }

                @Override
                public void onCancel(Object tag) {
                    responseListener.onCancel(tag);
                }
            });
        }
    }

    /**
     * Uploads pending changes for typeId without fetching the list. If the user is not logged in
     * or the network is unavailable, it does nothing and sends no message.
     */
    public void syncFavoritesRequest(final int typeId, Handler handler) {
        Context context = PluginContext.getInstance().getContext();
        boolean isNetValiable = SysUtil.isNetworkAvailable(context);
        boolean isLogin = UserHelper.isLogin();
        if (isLogin && isNetValiable) {
            // 同步中
            handler.sendEmptyMessage(SYNCING_MESSAGEID);
            pushClubNews(typeId, handler);
        }
    }

    private void sendMessage(boolean isSuccess, Handler handler) {
        // A null handler drops the result without any message.
        if (null != handler) {
            handler.sendEmptyMessage(isSuccess ? SYNC_SUCCESS_MESSAGEID : SYNC_FAILURE_MESSAGEID);
        }
    }

    /**
     * 失败返回的errorcode和errorMsg
     * 
     * @param errorCode
     * @param message
     * @param handler
     */
    private void sendMessage(int errorCode, String message, Handler handler) {
        if (null != handler) {
            // obtainMessage takes a Message from the shared pool with this handler already set as
            // its target.
            Message msg = handler.obtainMessage();
            msg.what = SYNC_FAILURE_MESSAGEID;
            msg.arg1 = errorCode;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    /**
     * 将列表转换为FavoritesDBEntity对象
     * 
     * @param typeEnum
     * @param list
     * @return
     */
    @SuppressWarnings("unchecked")
    private ArrayList<FavoritesDBEntity> getFavoritesDBEntityList(DBTypeEnum typeEnum, ArrayList<?> list) {

        // Builds one FavoritesDBEntity per item and stores the whole item as Gson JSON in the
        // content field. For News, Video and ShuoKe the elements must be News objects, and for
        // PlatForm they must be YouChuangEntity objects, or the cast throws ClassCastException.
        // Any other type returns an empty list.
        ArrayList<FavoritesDBEntity> fadbEntitylist = new ArrayList<FavoritesDBEntity>();
        Gson gson = new Gson();
        switch (typeEnum) {
        case News:
        case Video:
        case ShuoKe:
            News item1 = null;
            for (int i = 0; i < list.size(); i++) {
                item1 = (News) list.get(i);
                FavoritesDBEntity favoriteDBEntity = getFavoritesDBEntity(typeEnum, item1.getId(), item1.getTime(),
                        gson.toJson(item1));
                fadbEntitylist.add(favoriteDBEntity);
            }
            break;
        case PlatForm:
        	YouChuangEntity item7 = null;
            for (int i = 0; i < list.size(); i++) {
            	item7 = (YouChuangEntity) list.get(i);
                FavoritesDBEntity favoriteDBEntity = getFavoritesDBEntity(typeEnum, item7.getId(), item7.getTime(),
                        gson.toJson(item7));
                fadbEntitylist.add(favoriteDBEntity);
            }
            break;
        default:
            break;
        }

        return fadbEntitylist;
    }

    private FavoritesDBEntity getFavoritesDBEntity(DBTypeEnum typeEnum, int id, String timestamp, String jsonContent) {
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        // Every row built here gets action 0 and isSync 1; only the type, id, timestamp and
        // content come from the item.
        fadbEntity.setTypeId(typeEnum.value());
        fadbEntity.setAction(0);
        fadbEntity.setContentId(id);
        fadbEntity.setIsSync(1);
        fadbEntity.setTimestamp(timestamp);
        fadbEntity.setContent(jsonContent);
        return fadbEntity;
    }

    /**
     * 入库
     *
     * @param bundleEntity
     * @throws SQLException
     * @throws IOException 
     */
    private void insertYouChuangDB(FaVUserInfoListEntity bundleEntity, int type, boolean isRefresh) throws SQLException, IOException {
    	// Copies the page into a typed list and writes it only when it holds at least one item. On
    	// a refresh, rows of type 14 (the same number as YOUCHUANG_DATATYPE) are deleted first. So
    	// a refresh that returns 0 items deletes nothing and inserts nothing, and the old rows
    	// stay.
    	ArrayList<YouChuangEntity> newsList = new ArrayList<YouChuangEntity>();
        FavoritesDb db = FavoritesDb.getInstance();
        if (null != bundleEntity) {
            List<YouChuangEntity> list = bundleEntity.getvUserInfoList();
            for (int i = 0; i < list.size(); i++) {
            	newsList.add((YouChuangEntity) list.get(i));
            }
            if (null != newsList && newsList.size() > 0) {
            	if (isRefresh) {
            		db.deleteBySyncForType(14); //首先清空该类数据
            	}
            	db.insertList(getFavoritesDBEntityList(DBTypeEnum.PlatForm, newsList));
            } 
        }
    }

    // 获取token
    private String getToken() {
        // Returns null when no user is logged in; the value is sent as the au parameter of the
        // list request.
        User user = UserHelper.getUser();
        String token = user == null ? null : user.getUserToken();
        return token;
    }
}
