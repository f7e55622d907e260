/**
 * Stand-in for the host app's UmsAnalytics (com.calbedor.mainlib.business.analysis): the analytics client. Nothing is
 * sent anywhere: each event (kind, id, parameters) is logged and kept in an in-memory list that tests read with
 * getEvents(); page views are kept as a "pv_begin" and a "pv_end" event, the end with its "duration" in ms.
 */
package com.calbedor.mainlib.business.analysis;

import android.content.Context;
import android.util.Log;

import com.calbedor.mainlib.common.user.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UmsAnalytics {
    private static final String TAG = "UmsAnalytics";
    private static final List<Event> sEvents = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, Long> sPvStarts = new HashMap<String, Long>();

    /** One recorded event. */
    public static class Event {
        public final String kind;
        public final String eventId;
        public final Map<String, String> params;
        public final long time;

        Event(String kind, String eventId, Map<String, String> params) {
            this.kind = kind;
            this.eventId = eventId;
            this.params = Collections.unmodifiableMap(params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(params));
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + " " + eventId + " " + params;
        }
    }

    public static List<Event> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<Event>(sEvents);
        }
    }

    public static void clearEvents() {
        sEvents.clear();
    }

    /** The signed-in user's id, 0 when signed out. */
    public static int getUserId() {
        return UserHelper.isLogin() && UserHelper.getUser() != null ? (int) UserHelper.getUser().getUserId() : 0;
    }

    public static void postEvent(Context context, String eventId, String pageName, HashMap<String, String> params) {
        Map<String, String> all = new LinkedHashMap<String, String>();
        if (params != null) {
            all.putAll(params);
        }
        if (pageName != null) {
            all.put("pagename", pageName);
        }
        record("event", eventId, all);
    }

    public static void postEventWithParams(String eventId, UmsParams params) {
        record("click", eventId, params);
    }

    public static void postEventSelectWithParams(String eventId, UmsParams params) {
        record("select", eventId, params);
    }

    public static void postEventWithSuccessParams(String eventId, UmsParams params) {
        record("success", eventId, params);
    }

    public static void postEventWithParamsStatus(String eventId, UmsParams params) {
        record("status", eventId, params);
    }

    public static void postEventWithShowParams(String eventId, UmsParams params) {
        record("show", eventId, params);
    }

    public static void postEventWithSpecialParams(String eventId, UmsParams params) {
        record("special", eventId, params);
    }

    public static void pvBegin(String pvLabel, UmsParams params) {
        synchronized (sPvStarts) {
            sPvStarts.put(pvLabel, System.currentTimeMillis());
        }
        record("pv_begin", pvLabel, params);
    }

    public static void pvEnd(String pvLabel) {
        Long start;
        synchronized (sPvStarts) {
            start = sPvStarts.remove(pvLabel);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (start != null) {
            params.put("duration", String.valueOf(System.currentTimeMillis() - start));
        }
        record("pv_end", pvLabel, params);
    }

    private static void record(String kind, String eventId, UmsParams params) {
        record(kind, eventId, params == null ? null : params.asMap());
    }

    private static void record(String kind, String eventId, Map<String, String> params) {
        Event event = new Event(kind, eventId, params);
        sEvents.add(event);
        Log.d(TAG, event.toString());
    }
}
