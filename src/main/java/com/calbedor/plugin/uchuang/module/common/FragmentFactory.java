/*
 * Maps a FragmentType constant to a new fragment instance and throws for any value it does not
 * know.
 */
package com.calbedor.plugin.uchuang.module.common;

import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.module.topic.choice.view.TopicChoiceListFragment;
import com.calbedor.plugin.uchuang.module.topic.detail.view.TopicDetailFragment;

public class FragmentFactory {

    public static UCBaseFragment createFragment(int type) {
        UCBaseFragment fragment = null;

        // TYPE_TOPIC_DETAIL gives TopicDetailFragment and TYPE_TOPIC_CHOICE_LIST gives
        // TopicChoiceListFragment; any other value, including 0, leaves fragment null.
        switch (type) {

            case FragmentType.TYPE_TOPIC_DETAIL:// 话题详情
                fragment = new TopicDetailFragment();
                break;

            case FragmentType.TYPE_TOPIC_CHOICE_LIST://内容精选

                fragment = new TopicChoiceListFragment();

            default:

                break;
        }


        // Throws IllegalStateException for an unknown type, so callers never receive null.
        if (fragment == null) {
            throw new IllegalStateException("the type of fragment must be explicitly-defined in the FragmentType.class!");
        }

        return fragment;
    }
}
