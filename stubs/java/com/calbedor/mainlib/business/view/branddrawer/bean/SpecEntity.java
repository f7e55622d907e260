/** Stand-in for the host app's SpecEntity (com.calbedor.mainlib.business.view.branddrawer.bean): a car spec picked in the brand drawer: id, name and series name. */
package com.calbedor.mainlib.business.view.branddrawer.bean;

public class SpecEntity {
    private int mId;
    private String mName;
    private String mSeriesName;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSeriesName() {
        return mSeriesName;
    }

    public void setSeriesName(String seriesName) {
        mSeriesName = seriesName;
    }
}
