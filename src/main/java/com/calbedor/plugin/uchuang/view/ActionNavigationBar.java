/*
 * Inflates a navigation bar layout into itself and hands out its title text and close icon views,
 * so callers can set the title and attach close behaviour. The one- and two-argument constructors
 * chain to the three-argument one, which does the inflation.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;

public class ActionNavigationBar extends RelativeLayout{

    private TextView mActionNavBarTitle;
    private ImageView mActionNavBarClose;

    public ActionNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this bar and returns the bar,
        // so the lookups below search its children.
        View mComplainMainView = LayoutInflater.from(context).inflate(R.layout.view_action_navigationbar, this);

        mActionNavBarTitle = (TextView) mComplainMainView.findViewById(R.id.action_navigation_title);
        mActionNavBarClose = (ImageView) mComplainMainView.findViewById(R.id.action_close_icon);
    }

    public ActionNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionNavigationBar(Context context) {
        this(context, null);
    }


    public TextView getmActionNavBarTitle() {
        return mActionNavBarTitle;
    }

    public ImageView getmActionNavBarClose() {
        return mActionNavBarClose;
    }
}
