/** Stand-in for the host app's IVoicePage (com.calbedor.mainlib.business.voicesdk.base): a page that tells the voice player whether to show its floating panel over it. */
package com.calbedor.mainlib.business.voicesdk.base;

public interface IVoicePage {
    /** 0 show the floating panel on this page, 1 hide it. */
    int getVoicePageDisplayPolicy();
}
