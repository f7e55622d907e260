/*
 * Keeps a debug-only table that maps domains to IP addresses and uses it to rewrite request URLs.
 * setOperate rebuilds the table from the stored host text, with the built-in list placed in front
 * when the fix-host flag is on. changeHost swaps a known domain in a URL for its IP. It returns
 * the URL unchanged until setOperate has filled the table.
 */
package com.calbedor.plugin.uchuang.fragment.config.util;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HostOperateUtil {

  /**
   * Maps each domain to its IP. If a domain appears twice, the later line wins.
   */
  private Map<String, String> mHostMap = new HashMap<>();

  private static HostOperateUtil mInstance;

  private HostOperateUtil() {}

  public static HostOperateUtil getInstance() {

    if (mInstance == null) {
      synchronized (HostOperateUtil.class) {
        if (mInstance == null) {
          mInstance = new HostOperateUtil();
        }
      }
    }

    return mInstance;
  }

  public void setOperate() {

    if (!LogUtil.isDebug()) {
      return ;
    }

    // Cleared first, so lines the user deleted stop applying.
    mHostMap.clear();

    String host = UChuangSpHelper.getChejiahaoHost();

    if (UChuangSpHelper.isFixHostOpen()) {
      // The built-in list ends with a newline, so the stored text starts on a line of its own.
      host = fixHostString() + host;
    }

    if (!TextUtils.isEmpty(host)) {
      String[] hostSplit = host.split("\n");
      for (String hostString : hostSplit) {
        if (!TextUtils.isEmpty(hostString)) {
          // each line is "ip-domain"
          String[] arrs = hostString.trim().split("-");
          // A line "A-B" gives key B and value A. A line with more or fewer than one dash, such as
          // a domain containing a hyphen, is skipped.
          if (EmptyUtil.isNotEmpty(arrs) && arrs.length == 2) {
            mHostMap.put(arrs[1], arrs[0]);
          }
        }
      }
    }
  }

  public String changeHost(String hostUrl) {
    if (LogUtil.isDebug()) {
      if (EmptyUtil.isNotEmpty(mHostMap)) {
        try {
          URL url = new URL(hostUrl);
          String host = url.getHost();
          if (mHostMap.containsKey(host)) {
            String value = mHostMap.get(host);
            hostUrl = hostUrl.replace("https://", "http://");
            hostUrl = hostUrl.replace(host, value);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return hostUrl;
  }

  public String fixHostString() {

    return "10.27.79.79-articles.app.example\n"
        + "10.27.79.79-articlesnc.app.example\n"
        + "10.27.200.129-community.api.example\n"
        ;
  }
}
