/*
 * An AspectJ around-closure for the fragment's onCreateView: run unpacks the saved state array and
 * passes the fragment, inflater, container, bundle and join point to onCreateView_aroundBody0.
 */
package com.calbedor.plugin.uchuang.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnerCollectUChuangFragment$AjcClosure1 extends AroundClosure {
   public OwnerCollectUChuangFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = super.state;
      // State slots are cast by position, so the array must hold exactly this order.
      return OwnerCollectUChuangFragment.onCreateView_aroundBody0((OwnerCollectUChuangFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
   }
}
