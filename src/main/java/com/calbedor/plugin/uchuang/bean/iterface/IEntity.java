/*
 * Contract for objects that fill their own fields from a JSON object; parseJSON may throw any
 * checked exception, which callers must catch or propagate.
 */
package com.calbedor.plugin.uchuang.bean.iterface;

import org.json.JSONObject;

public interface IEntity {

    public void parseJSON(JSONObject jsonObject) throws Exception;

}
