package com.calbedor.plugin.uchuang.module.common;

/**
 * Fragment type, creation will be implemented in the {@link FragmentFactory#createFragment(int)}
 */
public final class FragmentType {
    /**
     * Every value needs a matching case in FragmentFactory, or creation throws.
     */
    public static final int TYPE_TOPIC_DETAIL = 0x01;

    /**
     * 内容精选
     */
    public static final int TYPE_TOPIC_CHOICE_LIST = 0x02;
}
