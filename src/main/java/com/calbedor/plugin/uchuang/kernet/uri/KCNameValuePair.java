/*
 * Holds an immutable key/value pair. It renders the pair as "key=value" text passed to
 * KCUtilURI.normalize with a fixed set of allowed characters, and orders pairs by key and then by
 * value.
 */
package com.calbedor.plugin.uchuang.kernet.uri;

public class KCNameValuePair implements Comparable<KCNameValuePair> {
	public KCNameValuePair(final String aKey, final String aValue) {
		mKey = aKey;
		mValue = aValue;
	}

	@Override
	public String toString() {
		StringBuffer nvp = new StringBuffer();
		nvp.append(mKey!=null?mKey:"");
		// The '=' appears only when both parts exist, so key "a" with a null value yields "a", and
		// a null key with value "b" yields "b".
		nvp.append(mKey!=null&&mValue!=null?'=':"");
		nvp.append(mValue!=null?mValue:"");
		return KCUtilURI.normalize(nvp.toString(),"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"+"-._~"+"!$&'()*+;="+"%/?");
	}

	@Override
	public int compareTo(KCNameValuePair aRhs) {
		int compare = compareNullable(mKey, aRhs.mKey);
		if(compare==0) {
			compare = compareNullable(mValue, aRhs.mValue);
		}
		return compare;
	}

	/**
	 * A null sorts before any string and two nulls compare equal, so sorting does not fail on
	 * missing keys or values.
	 */
	private static int compareNullable(String aLhs, String aRhs) {
		if(aLhs==null) {
			return aRhs==null?0:-1;
		}
		if(aRhs==null) {
			return 1;
		}
		return aLhs.compareTo(aRhs);
	}

	public final String mKey;
	public final String mValue;
}
