/** Stand-in for the host app's UnReadMsgListEntity (com.calbedor.mainlib.common.user): total unread messages and the count per type. */
package com.calbedor.mainlib.common.user;

import java.util.ArrayList;

public class UnReadMsgListEntity {
    private int mTotal;
    private ArrayList<UnReadMsgEntity> mMsgList = new ArrayList<>();

    public int getTotal() { return mTotal; }
    public void setTotal(int total) { mTotal = total; }
    public ArrayList<UnReadMsgEntity> getMsgList() { return mMsgList; }
    public void setMsgList(ArrayList<UnReadMsgEntity> msgList) { mMsgList = msgList; }
}
