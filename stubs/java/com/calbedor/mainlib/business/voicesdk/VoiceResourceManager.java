/** Stand-in for the host app's VoiceResourceManager (com.calbedor.mainlib.business.voicesdk): the items the voice player reads. */
package com.calbedor.mainlib.business.voicesdk;

public class VoiceResourceManager {
    /** One text to read: title, body and the address it came from. */
    public static class VoiceBean {
        public String title;
        public String content;
        public String schema;
    }
}
