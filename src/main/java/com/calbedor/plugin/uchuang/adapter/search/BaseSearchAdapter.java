/*
 * Keeps its own copy of the latest suggestion items with the keyword that produced them, and gives
 * subclasses highlight to colour that keyword inside row text.
 */
package com.calbedor.plugin.uchuang.adapter.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Suggestion list of the search page: the items of the last answer (authors, rice groups or
 * themes) and the keyword they answer, which the rows highlight.
 */
public abstract class BaseSearchAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<Object> mDataList = new ArrayList<>();
    protected String mSearchKeyWord = "";

    public BaseSearchAdapter(Context context) {
        mContext = context;
    }

    public void setSearchData(List<?> dataList, String keyWord) {
        // Copies the list, so clear never touches the caller's list. A null keyword becomes empty,
        // which turns highlighting off.
        mDataList = dataList == null ? new ArrayList<>() : new ArrayList<Object>(dataList);
        mSearchKeyWord = keyWord == null ? "" : keyWord;
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        mSearchKeyWord = "";
        notifyDataSetChanged();
    }

    /** text with every literal occurrence of the keyword in the given colour. */
    protected CharSequence highlight(String text, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mSearchKeyWord)) {
            return text == null ? "" : text;
        }
        SpannableString span = new SpannableString(text);
        // Pattern.quote matches the keyword literally, so a keyword like "a+b" isn't read as a
        // regex; matching is case-sensitive.
        Matcher m = Pattern.compile(Pattern.quote(mSearchKeyWord)).matcher(text);
        // Matches don't overlap: keyword "aa" in "aaa" colours only the first two letters.
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
