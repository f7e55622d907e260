/*
 * Keeps pending BaseServant requests in a SparseArray, keyed by the servant's hashCode unless an
 * index is given, so cancelAll or onDestroy can cancel each and forget them.
 */
package com.calbedor.plugin.uchuang.manager;

import android.util.SparseArray;

import com.calbedor.mainlib.common.net.BaseServant;

public class RequestManager {

	protected SparseArray<BaseServant> allRequest = new SparseArray<BaseServant>();

	public void holdOneRequest(BaseServant servant) {
		holdOneRequest(servant.hashCode(), servant);
	}

	/**
	 * A second servant put under an existing index replaces the first, which cancelAll then never
	 * reaches.
	 */
	public void holdOneRequest(int index, BaseServant servant) {
		allRequest.put(index, servant);
	}

	public void removeOneRequest(BaseServant servant) {
		removeOneRequest(servant.hashCode());
	}

	public void removeOneRequest(int index) {
		allRequest.remove(index);
	}

	public void cancelAll() {
		for (int i = 0; i < allRequest.size(); i++) {
			int id = allRequest.keyAt(i);
			BaseServant bn = allRequest.get(id);
			if (bn != null) {
				bn.cancel();
			}
		}
		allRequest.clear();
	}

	public void onDestroy() {
		cancelAll();
	}

}
