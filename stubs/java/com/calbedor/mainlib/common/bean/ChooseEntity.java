/** Stand-in for the host app's ChooseEntity (com.calbedor.mainlib.common.bean): one option of a filter drop-down. */
package com.calbedor.mainlib.common.bean;

public class ChooseEntity {
    private int mId;
    private String mName;
    private boolean mChecked;

    public int getId() { return mId; }
    public void setId(int id) { mId = id; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public boolean isChecked() { return mChecked; }
    public void setChecked(boolean checked) { mChecked = checked; }

    @Override
    public String toString() {
        return mName == null ? "" : mName;
    }
}
