/*
 * Flattens sections into one list where each section takes a header row and then its items. Every
 * BaseAdapter call is answered by walking the sections from the start to find which one a position
 * falls in. For two sections of 2 and 3 items, position 0 is a header, 1–2 are items, 3 is a
 * header and 4–6 are items, so getCount is 7. Each lookup takes time in proportion to the section
 * count.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter made of sections, each a header row followed by its items (the hot and the latest
 * comments of the native article page). Subclasses give the sections, the item and header
 * views; this class maps list positions to (section, position in section). PinnedHeaderListView
 * keeps the current section's header at the top.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        // Header ids are -1 - section, so -1, -2 and so on.
        return isSectionHeader(position) ? -1 - section : getItemId(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get view type 0 and items type 1, so a recycled header view is only handed back
        // to getSectionHeaderView.
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : HEADER_VIEW_TYPE + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows can't be clicked or selected.
        return !isSectionHeader(position);
    }

    public boolean isSectionHeader(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == start) {
                return true;
            }
            start += getCountForSection(i) + 1;
            // Positions after the header but before the next section's start are items of section
            // i.
            if (position < start) {
                return false;
            }
        }
        return false;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        // A position past the end maps to the last section, and an adapter with no sections gives
        // section 0.
        return Math.max(0, getSectionCount() - 1);
    }

    /** Index of the item inside its section (-1 for the header row). */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                // Position 4 in the example of two sections: 4 - 3 - 1 gives item 0 of section 1.
                return position - start - 1;
            }
            start = end;
        }
        // -1 also for positions past the end.
        return -1;
    }
}
