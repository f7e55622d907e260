/** Stand-in for the host app's VideoADUtil (com.calbedor.videoplayer.widget.adview.util): keeps the older players that have played and stops or pauses them for list scrolling and page life cycle. */
package com.calbedor.videoplayer.widget.adview.util;

import android.content.Context;
import android.util.SparseArray;

import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoADUtil {
    private static final List<AHVideoView> sPlayers = new ArrayList<AHVideoView>();
    private static final SparseArray<AHVideoView> sListPlayers = new SparseArray<AHVideoView>();

    /** Called by a player when it starts; other players stop (one plays at a time). */
    public static void register(AHVideoView view) {
        for (AHVideoView other : new ArrayList<AHVideoView>(sPlayers)) {
            if (other != view) {
                other.stopPlay();
            }
        }
        if (!sPlayers.contains(view)) {
            sPlayers.add(view);
        }
    }

    public static void stopPlayer() {
        for (AHVideoView view : sPlayers) {
            view.stopPlay();
        }
    }

    /** A list row at position now holds view: a different player that played at that position is stopped. */
    public static void stopVideoPlayByListView(int position, AHVideoView view) {
        AHVideoView old = sListPlayers.get(position);
        if (old != null && old != view) {
            old.stopPlay();
        }
        sListPlayers.put(position, view);
    }

    /** Players of list rows outside first..last (of context's page) are stopped. */
    public static void notifyVisibleItemRange(Context context, int first, int last) {
        for (int i = 0; i < sListPlayers.size(); i++) {
            int position = sListPlayers.keyAt(i);
            AHVideoView view = sListPlayers.valueAt(i);
            if ((position < first || position > last) && view.getContext() == context) {
                view.stopPlay();
            }
        }
    }

    public static void notifyOnPause(Context context) {
        for (AHVideoView view : sPlayers) {
            if (view.getContext() == context) {
                view.pausePlay();
            }
        }
    }

    public static void notifyOnResume(Context context) {
    }

    /** Stops and forgets the players of context's page. */
    public static void notityOnDestroy(Context context) {
        for (AHVideoView view : new ArrayList<AHVideoView>(sPlayers)) {
            if (view.getContext() == context) {
                view.stopPlay();
                sPlayers.remove(view);
            }
        }
        for (int i = sListPlayers.size() - 1; i >= 0; i--) {
            if (sListPlayers.valueAt(i).getContext() == context) {
                sListPlayers.removeAt(i);
            }
        }
    }
}
