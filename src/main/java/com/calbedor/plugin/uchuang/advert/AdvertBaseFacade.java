/*
 * Abstract show/hide hooks that AdvertUIObserver calls when a registered advert screen appears or
 * disappears.
 */
package com.calbedor.plugin.uchuang.advert;

public abstract class AdvertBaseFacade {

    public abstract void visible();

    public abstract void invisible();

}
