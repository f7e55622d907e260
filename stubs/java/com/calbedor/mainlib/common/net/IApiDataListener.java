/** Stand-in for the host app's IApiDataListener (com.calbedor.mainlib.common.net): the older result-callback type; the plug-in only passes it (as null) and results go through ResponseListener. */
package com.calbedor.mainlib.common.net;

public interface IApiDataListener {
}
