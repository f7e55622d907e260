/*
 * Builds a bar with a full-width divider line along the top and a right-aligned FrameLayout
 * beneath it that fills the remaining height. Callers put their own content into that frame
 * through setRightView.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbedor.plugin.uchuang.R;

public class AHUnifiedComment extends RelativeLayout {
    protected View vAHLine;
    protected FrameLayout vRightLayout;

    public AHUnifiedComment(Context context) {
        this(context, null);
    }

    public AHUnifiedComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        vAHLine  = new View(context);
        // The right frame's BELOW rule resolves against this id; without it the frame would sit at
        // the top over the line.
        vAHLine.setId(R.id.unified_comment_tip_line);
        vAHLine.setBackgroundColor(getResources().getColor(R.color.new_c_b9));
        addView(vAHLine,LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.common_top_bar_divider_height));
        vRightLayout = new FrameLayout(context);
        vRightLayout.setId(R.id.unified_comment_right_layout);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW,R.id.unified_comment_tip_line);
        addView(vRightLayout,params);
    }

    public void setRightView(View v){
        if(v != null){
            // A null view is ignored. Each non-null call adds another child that fills the frame,
            // stacked over the earlier ones.
            vRightLayout.addView(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
