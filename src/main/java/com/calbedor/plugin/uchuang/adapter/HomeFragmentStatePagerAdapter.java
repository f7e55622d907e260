/*
 * Pages through channel labels with one NewCheJiaHaoHomeFragment per label, passing the label's
 * channel id, source id and a position value as arguments. Fragments are shown when instantiated
 * and hidden, not removed, when paged away. getItemPosition makes every page be rebuilt on a data
 * change. setPrimaryItem records the visible fragment so getCurrentFragment can hand it out.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.uchuang.bean.SecondLabelEntity;
import com.calbedor.plugin.uchuang.fragment.newversion.NewCheJiaHaoHomeFragment;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.List;

public class HomeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; a null or empty list gives a count of zero, and null items and titles.
     */
    private List<SecondLabelEntity> mSecondLabelEntities;

    private BaseFragment mCurrentFragment = null;

    private FragmentManager fragmentManager;

    public HomeFragmentStatePagerAdapter(FragmentManager fm, List<SecondLabelEntity> secondLabelEntities) {
        super(fm);
        this.fragmentManager = fm;
        mSecondLabelEntities = secondLabelEntities;
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment mFragment = null;

        if (null != mSecondLabelEntities && mSecondLabelEntities.size() > 0) {

            SecondLabelEntity secondLabelEntity = mSecondLabelEntities.get(position);

            if (secondLabelEntity != null) {
                mFragment = new NewCheJiaHaoHomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("channelid", secondLabelEntity.getChannelid());
                // Labels without a source id fall back to "30000".
                bundle.putString("sourceid",
                                 !TextUtils.isEmpty(secondLabelEntity.getSourceid())
                                         ? secondLabelEntity.getSourceid()
                                         : "30000");

                // Example: channel id 10000 gets position 3; any other id, such as 5, gets 4.
                if (secondLabelEntity.getChannelid() == 10000) {
                    bundle.putInt("position", 3);
                } else {
                    bundle.putInt("position", 4);
                }

                mFragment.setArguments(bundle);
                LogUtil.d("youchuang",
                          "HomeFragmentStatePagerAdapter getItem channelid：" + secondLabelEntity.getChannelid());
            }
        }

        return mFragment;
    }

    @Override
    public int getCount() {
        return null != mSecondLabelEntities && mSecondLabelEntities.size() > 0 ? mSecondLabelEntities.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (null != mSecondLabelEntities && mSecondLabelEntities.size() > 0) {
            SecondLabelEntity secondLabelEntity = mSecondLabelEntities.get(position);
            if (secondLabelEntity != null) {
                return secondLabelEntity.getChannelname();
            }
        }
        return null;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is stale, so notifyDataSetChanged
        // recreates all pages through getItem.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the transaction run even after the host's state is saved,
        // at the cost that the change may be lost on restore.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Cast to BaseFragment, which every page built by getItem is.
        mCurrentFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
