/*
 * Carries a captured onCreateView call for an AspectJ around advice. The inherited state array
 * holds the fragment, inflater, container, saved-instance Bundle and JoinPoint in that order. run
 * casts each slot back to its type and returns whatever the fragment's onCreateView_aroundBody0
 * returns for them.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlatformArticlePageFragment$AjcClosure1 extends AroundClosure {
    public PlatformArticlePageFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return PlatformArticlePageFragment.onCreateView_aroundBody0(
                (PlatformArticlePageFragment) closureState[0],
                (LayoutInflater) closureState[1],
                (ViewGroup) closureState[2],
                (Bundle) closureState[3],
                (JoinPoint) closureState[4]);
    }
}
