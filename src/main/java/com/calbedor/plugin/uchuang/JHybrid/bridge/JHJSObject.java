/*
 * Abstract base whose subclasses each report their JavaScript object name through getJSObjectName.
 */
package com.calbedor.plugin.uchuang.JHybrid.bridge;

public abstract class JHJSObject {
    public abstract String getJSObjectName();
}
