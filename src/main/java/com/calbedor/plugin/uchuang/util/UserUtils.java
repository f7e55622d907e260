/*
 * Both methods read the cached author-info JSON from DataSourceUtil, parse it into
 * UserInfoResultEntitiy and look at its result. Any exception along the way gives the default
 * value: false for isVUser and null for getAuthorResult.
 */
package com.calbedor.plugin.uchuang.util;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.bean.AuthorResultEntitiy;
import com.calbedor.plugin.uchuang.bean.UserInfoResultEntitiy;

public class UserUtils {

    /**
     * 检测用户是否是v认证用户。
     * app上展示的v认证显示规则在这里
     * @return
     */
    public static boolean isVUser() {
        boolean isVuser = false;
        try {
            String json = DataSourceUtil.getAuthorInfo();
            if (!TextUtils.isEmpty(json)) {
                UserInfoResultEntitiy infoEntity = JsonParser.fromJson(json, UserInfoResultEntitiy.class);
                if (infoEntity != null) {
                    AuthorResultEntitiy entity = infoEntity.getResult();
                    if (entity != null) {
                        String nikeName = entity.getNickname();
                        int venable = entity.getVenable();
                        int isvuser = entity.getIsvuser();
                        // Example: nickname "a", isvuser 1 and venable 1 give true. venable 0
                        // gives false. An empty nickname gives false whatever the two flags are.
                        if (!TextUtils.isEmpty(nikeName)) {
                            if (isvuser == 1 && venable == 1){
                                isVuser = true;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            return isVuser;
        }

        return isVuser;
    }

    public static AuthorResultEntitiy getAuthorResult(){
        try {
            String json = DataSourceUtil.getAuthorInfo();
            if (!TextUtils.isEmpty(json)) {
                UserInfoResultEntitiy infoEntity = JsonParser.fromJson(json, UserInfoResultEntitiy.class);
                if (infoEntity != null) {
                    AuthorResultEntitiy entity = infoEntity.getResult();
                    return entity;
                }
            }
        }catch (Exception e){

        }
        // Reached for empty JSON, a null parse result or any exception. A non-null parse can still
        // return null, if its result is null.
        return null;
    }

}
