/** Stand-in for the operation SDK's OperateItemBean (com.calbedor.operatesdk.common.bean): the operation data of a card or banner: the analytics event ids of its exposure and click and their parameters. */
package com.calbedor.operatesdk.common.bean;

import java.util.HashMap;

public class OperateItemBean {
    /** Event id reported when the item is shown. */
    public String showpv;
    /** Event id reported when the item is clicked. */
    public String clickpv;
    /** Parameters of both reports. */
    public HashMap<String, String> pvdata;

    @Override
    public String toString() {
        return "OperateItemBean{show=" + showpv + ", click=" + clickpv + ", " + pvdata + "}";
    }
}
