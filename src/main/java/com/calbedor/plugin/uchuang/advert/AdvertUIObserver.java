/*
 * Process-wide switchboard that tells one registered AdvertBaseFacade at a time whether its screen
 * is showing. Facades are stored under the hashCode of their screen object. setCurrentUI records
 * which screen is in front, and onResume/onPause report whether the hosting parent is visible. A
 * facade gets visible() only while both hold, and gets invisible() when either stops.
 */
package com.calbedor.plugin.uchuang.advert;

import android.util.SparseArray;

public class AdvertUIObserver {
    private static AdvertUIObserver instance;

    private int currentUIHashCode = 0;

    private boolean isParentVisible;

    private SparseArray<AdvertBaseFacade> advertUIMap = new SparseArray<>();

    private AdvertUIObserver() {

    }

    public static AdvertUIObserver getInstance() {
        if (instance == null) {
            instance = new AdvertUIObserver();
        }
        return instance;
    }

    public void setCurrentUI(Object currentUI) {
        if (null != currentUI)
            setCurrentUI(currentUI.hashCode());
    }


    /**
     * When the parent is hidden, only the new hash is recorded, and the later onResume() shows it.
     * A hash with no registered facade is ignored by both helpers.
     */
    public void setCurrentUI(int hashCode) {
        if (hashCode != currentUIHashCode && isParentVisible) {
            onPause(currentUIHashCode);
            onResume(hashCode);
        }
        currentUIHashCode = hashCode;
    }

    private void onResume(Integer key) {
        final AdvertBaseFacade advertBaseFacade = advertUIMap.get(key);

        if (advertBaseFacade != null) {
            advertBaseFacade.visible();
        }

    }

    private void onPause(final Integer key) {
        final AdvertBaseFacade advertBaseFacade = advertUIMap.get(key);

        if (advertBaseFacade != null) {
            advertBaseFacade.invisible();

        }

    }


    public void onResume() {
        isParentVisible = true;
        onResume(currentUIHashCode);
    }

    public void onPause() {
        isParentVisible = false;
        onPause(currentUIHashCode);
    }


    /**
     * Keyed by hashCode, so a second object with the same hash replaces the earlier facade.
     * unRegisterUI must be given the same object.
     */
    public void registerUI(Object object, AdvertBaseFacade baseFragment) {
        if (null != object)
            advertUIMap.put(object.hashCode(), baseFragment);
    }

    public void unRegisterUI(Object object) {
        if (null != object)
            advertUIMap.remove(object.hashCode());
    }
}
