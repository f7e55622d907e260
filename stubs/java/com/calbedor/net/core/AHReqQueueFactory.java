/** Stand-in for the host app's AHReqQueueFactory (com.calbedor.net.core): named request queues, each a single background thread that runs its requests in order. */
package com.calbedor.net.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHReqQueueFactory {
    private static final Map<String, ExecutorService> sQueues = new HashMap<>();

    public static synchronized ExecutorService getRequestQueue(String name) {
        ExecutorService q = sQueues.get(name);
        if (q == null) {
            q = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "ahnet-queue-" + name);
                t.setDaemon(true);
                return t;
            });
            sQueues.put(name, q);
        }
        return q;
    }
}
