/*
 * Supplies the pages of the video publishing pager: a recording page at position 0 and an album
 * chooser at position 1. The page count and titles come from the given title list. On two listed
 * device models, or below API 21, every page is a chooser instead.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.uchuang.fragment.VideoChooseFragment;
import com.calbedor.plugin.uchuang.fragment.VideoRecordingFragment;

import java.util.List;

public class PublishVideoFragmentStatePagerAdapter extends FragmentPagerAdapter {

    /**
     * Compared with Build.MODEL in getItem; a match forces the chooser page.
     */
    public static final String HUAWEI_P30PRO_MODEL = "VOG-AL00";
    public static final String HUAWEI_P20PRO_MODEL = "CLT-AL00";
    public static final int PUBLISH_VIDEO_FRAGMENT = 0;
    public static final int CHOOSE_VIDEO_ALBUM_FRAGMENT = 1;

    private List<String> mTitleList;

    public PublishVideoFragmentStatePagerAdapter(FragmentManager fm,List<String> titleList) {
        super(fm);
        this.mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        String model = Build.MODEL;
        // On the normal path, positions other than 0 and 1 return null, so the title list must
        // hold at most two entries.
        if(HUAWEI_P30PRO_MODEL.equals(model) || HUAWEI_P20PRO_MODEL.equals(model) || Build.VERSION.SDK_INT < 21) {
            baseFragment = new VideoChooseFragment();
        } else {
            switch (position){
                case PUBLISH_VIDEO_FRAGMENT:
                    baseFragment = new VideoRecordingFragment();

                    break;
                case CHOOSE_VIDEO_ALBUM_FRAGMENT:
                    baseFragment = new VideoChooseFragment();

                    break;
            }
        }

        return baseFragment;
    }

    @Override
    public int getCount() {
        return (mTitleList!=null && mTitleList.size() > 0)? mTitleList.size():0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (mTitleList == null || mTitleList.size() == 0)? null: mTitleList.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every item makes the ViewPager drop and re-instantiate all
        // pages after notifyDataSetChanged, for example after the title list changes.
        return POSITION_NONE;
    }
}
