/*
 * Holds the arguments of VideoPublishFragment.onCreateView for the around advice; run ignores its
 * parameter and unpacks the stored array (fragment at index 0, then inflater, container, bundle
 * and join point at 1 to 4) into onCreateView_aroundBody0.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPublishFragment$AjcClosure1 extends AroundClosure {
    public VideoPublishFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        VideoPublishFragment fragment = (VideoPublishFragment) state[0];
        Object[] args1 = ((Object[]) ((AroundClosure)this).state);
        return VideoPublishFragment.onCreateView_aroundBody0(fragment, (LayoutInflater) args1[1], (ViewGroup) args1[2], (Bundle) args1[3], (JoinPoint) args1[4]);
    }
}
