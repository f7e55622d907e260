/*
 * Passes a page's back result to the one PageBackListener currently registered, through a
 * singleton created when the class loads.
 */
package com.calbedor.plugin.uchuang.manager;

import com.calbedor.plugin.uchuang.bean.pageback.PageBackEntity;
import com.calbedor.plugin.uchuang.listener.PageBackListener;

/**
 * 页面返回结果传递
 */
public class BackPageManager {
    private static BackPageManager ourInstance = new BackPageManager();
    private PageBackListener mPageBackListener;
    public static BackPageManager getInstance() {
        return ourInstance;
    }

    private BackPageManager() {
    }

    /**
     *
     * @param fromPageId //页面id
     * @param callBackMethod  // 回调方法
     * @param object  // 回调内容
     */
    public void backResult(int fromPageId,String callBackMethod,PageBackEntity object){
        if(mPageBackListener!=null){

            // With no listener registered, the result is dropped without notice.
            mPageBackListener.pageBackResult(fromPageId,callBackMethod,object);
        }
    }
    public void register(PageBackListener listener){
        // Replaces any earlier listener, so only the most recent one receives results.
        this.mPageBackListener=listener;
    }

    public void unRegister(){
        // Clears the listener no matter which caller registered it.
        mPageBackListener=null;
    }
}
