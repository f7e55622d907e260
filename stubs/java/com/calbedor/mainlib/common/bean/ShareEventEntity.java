/** Stand-in for the host app's ShareEventEntity (com.calbedor.mainlib.common.bean): what a share event is about, for the share statistics. */
package com.calbedor.mainlib.common.bean;

public class ShareEventEntity {
    public int objecttypeid;
    public int objectid;
    public String seriesid;
    public String specid;
}
