/*
 * Toast styles, each tied to a fixed int from 0 to 5 that value() returns as a plain number.
 */
package com.calbedor.plugin.uchuang.constant;

public enum  CommonToastType {
    TypeNormal(0),      //单行文本
    TypeSuccess(1),     //成功
    TypeFail(2),        //失败
    Warning(3),         //错误
    Loading(4),         //loading
    Progress(5);        //进度

    private int value;

    CommonToastType(int value){
        this.value = value;
    }

    public int value() {
        return value;
    }
}
