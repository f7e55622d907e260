/** Stand-in for the operation SDK's OperateResponseBean (com.calbedor.operatesdk.common.bean): a reply of the operation protocol: return code, message, the "result" object and the raw body for the page to parse. H and E are the head and extension types of the page (Void when unused). */
package com.calbedor.operatesdk.common.bean;

import org.json.JSONObject;

public class OperateResponseBean<H, E> {
    public int returncode;
    public String message;
    /** The "result" object of the reply (empty when there is none). */
    public JSONObject result = new JSONObject();
    /** The whole reply body. */
    public String json;
    public H head;
    public E ext;
}
