/*
 * Holds the two values of a report: the article's seriesids string and sourcefrom, the numeric
 * entry point the report came from.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

public class ReportEntity implements Serializable {

    /**
     * A fixed id keeps serialized instances compatible while the field layout stays the same.
     */
    private static final long serialVersionUID = -6797293249L;


    private String seriesids;// 文章seriesids
    private int sourcefrom; //举报来源 1.首页举报入口 2.demo举报入口

    public String getSeriesids() {
        return seriesids;
    }

    public void setSeriesids(String seriesids) {
        this.seriesids = seriesids;
    }

    public int getSourcefrom() {
        return sourcefrom;
    }

    public void setSourcefrom(int sourcefrom) {
        this.sourcefrom = sourcefrom;
    }
}
