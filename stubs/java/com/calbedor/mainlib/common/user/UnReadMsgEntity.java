/** Stand-in for the host app's UnReadMsgEntity (com.calbedor.mainlib.common.user): unread count of one message type. */
package com.calbedor.mainlib.common.user;

public class UnReadMsgEntity {
    private String mTypeId;
    private String mCount;

    public String getTypeId() { return mTypeId; }
    public void setTypeId(String typeId) { mTypeId = typeId; }
    public String getCount() { return mCount; }
    public void setCount(String count) { mCount = count; }
}
