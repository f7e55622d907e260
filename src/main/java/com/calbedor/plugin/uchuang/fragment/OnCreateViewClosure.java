/*
 * Lets around advice proceed into the fragment's view creation: the constructor stores the five
 * call arguments as state, and run unpacks them to call createView.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the fragment's view creation inside the around advice.
 */
public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(java.lang.Object[] args) {
        super(args);
    }

	public java.lang.Object run(java.lang.Object[] args) {
		// Reads the stored state, not run's own args, so this order must match the array built in
		// onCreateView.
		Object[] state = (Object[]) this.state;
		return UCChatHistoryFragment.createView((UCChatHistoryFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint) state[4]);
	}
}
