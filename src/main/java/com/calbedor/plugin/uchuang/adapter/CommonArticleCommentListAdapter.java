/*
 * Backs a sectioned comment list in which each section is one comment group, with a title header
 * followed by one row per comment. Data comes in through initData (replace everything),
 * loadMoreData (append to the last group) and insertSpecPositionData (prepend to the last group,
 * or create it). getItemView binds each row and wires its clicks. Reply taps go to the owning page
 * fragment. Approval taps go to a local approved list, an animation and a post request. Avatar and
 * name taps open user pages, and history taps open the chat history activity. setArticleType and
 * setObjecteId should be called before rows are clicked, since the click paths switch on the type
 * and report the object id.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoChatHistoryActivity;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity.PAGE_ATTRIBUTE;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.CommentResultBean.CommentGroupBean;
import com.calbedor.plugin.uchuang.bean.CommentResultBean.CommentGroupBean.CommentBean;
import com.calbedor.plugin.uchuang.fragment.articlepage.PlatformArticlePageFragment;
import com.calbedor.plugin.uchuang.pvpoint.PVCommonArticleCommentListUtil;
import com.calbedor.plugin.uchuang.servant.CommentApprovalPostServant;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonArticleCommentListAdapter extends SectionedBaseAdapter {
    /**
     * Holds the groups, one per section. initData refills this same list rather than replacing the
     * reference.
     */
    private List<CommentGroupBean> mLists = new ArrayList<CommentResultBean.CommentGroupBean>();

    private Context mContext;
    /**
     * Must be a PlatformArticlePageFragment, because the reply listener casts it to that type.
     */
    private Fragment mFragment;
    private Drawable mDefaultImage;
    /**
     * Replaced inside getItemView for each authenticated author, and then reapplied to the row by
     * changeBgMode.
     */
    private Drawable mUserVipIcon;
    /**
     * Stays null until setArticleType is called. praisePvClick, gotoOtherInfo and PushApproval all
     * switch on it, and a switch on a null enum throws NullPointerException.
     */
    private PAGE_ATTRIBUTE articleType;
    /**
     * Recomputed from articleType just before each use in gotoChatHistory and PushApproval, so its
     * earlier value matters only when PushApproval hits its default branch.
     */
    private int appId;
    private int objecteId;

    /**
     * Created lazily on the first approval, reused for later ones, and handed to RequestUtil by
     * releaseServant.
     */
    private CommentApprovalPostServant mCommentApprovalPostServant = null;

    private int mTextColor01;
    private int mTextColor02;
    private int mTextColor03;
    private int mTextColor18;
    private int mTextColor21;
    private int mBgColor01;
    private int mBgColor04;
    private int mBgColor35;

    /**
     * Records which comments were approved through this adapter. It is used both to draw the
     * approved icon on rebind and to ignore repeat taps. Entries are keyed by id and hot flag, so
     * the same comment shown under two sections is tracked separately.
     */
    List<CommentIdentify> approvaledList;

    /**
     * The context must be an Activity, because getItemView casts it to get the current focus and
     * the layout inflater.
     */
    public CommonArticleCommentListAdapter(Context mContext, Fragment fragment) {
        this.mContext = mContext;
        mFragment = fragment;

        resetDrawableAndColor();
        approvaledList = new ArrayList<>();
    }

    /**
     * Caches drawables and colors looked up by resource name. Calling this again changes existing
     * rows only when they are next bound, because changeBgMode reads these fields.
     */
    public void resetDrawableAndColor() {
        mDefaultImage = ResUtil.getDrawable(mContext, "ahlib_logo_248_186");
        mUserVipIcon = ResUtil.getDrawable(mContext, "ahlib_user_icon_vip");
        mTextColor01 = ResUtil.getColor(mContext, "ahlib_textcolor01");
        mTextColor18 = ResUtil.getColor(mContext, "ahlib_textcolor18");
        mTextColor21 = ResUtil.getColor(mContext, "ahlib_textcolor21");
        mTextColor02 = ResUtil.getColor(mContext, "ahlib_textcolor02");
        mTextColor03 = ResUtil.getColor(mContext, "ahlib_textcolor03");
        mBgColor01 = ResUtil.getColor(mContext, "ahlib_bgcolor01");
        mBgColor04 = ResUtil.getColor(mContext, "ahlib_bgcolor04");
        mBgColor35 = ResUtil.getColor(mContext, "ahlib_bgcolor35");
    }

    /**
     * A null argument leaves the current data untouched, while an empty list clears it.
     */
    public void initData(final List<CommentGroupBean> mInitLists) {
        if (mInitLists != null) {
            mLists.clear();
            mLists.addAll(mInitLists);
            notifyDataSetChanged();
        }
    }

    /**
     * Reports empty unless some non-null group has a positive getCommentCount. It checks that
     * count, not the size of the group's list. For example, groups with counts 0 and 3 give false,
     * and a single group with count 0 gives true.
     */
    @Override
    public boolean isEmpty() {
        if (mLists.size() > 0) {
            for (CommentGroupBean item : mLists) {
                if (item != null && item.getCommentCount() > 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Appends only the comments of the last incoming group to the last existing group; any earlier
     * incoming groups are dropped. For example, existing groups [hot, latest with 20] plus
     * incoming [latest with 20] leave latest with 40. Nothing happens while the adapter holds no
     * groups.
     */
    public void loadMoreData(final List<CommentGroupBean> mMoreLists) {
        if (mMoreLists != null && !mMoreLists.isEmpty()) {
            if (mLists.size() > 0) {
                mLists.get(mLists.size() - 1).getmCommentLists().addAll(mMoreLists.get(mMoreLists.size() - 1).getmCommentLists());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Places a new comment at the top of the last group. With no groups yet, it creates one using
     * the same title that getSectionHeaderView colors with bgcolor12.
     */
    public void insertSpecPositionData(CommentBean commonBean) {
        if (commonBean != null) {
            if (mLists.size() > 0) {
                mLists.get(mLists.size() - 1).getmCommentLists().add(0, commonBean);
            } else {
                CommentGroupBean groupBean = new CommentGroupBean();
                groupBean.setTitle("最新评论");
                List<CommentBean> list = new ArrayList<CommentResultBean.CommentGroupBean.CommentBean>();
                list.add(commonBean);
                groupBean.setmCommentLists(list);
                mLists.add(groupBean);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A pair of comment id and hot flag, used as the element of approvaledList. List.contains
     * finds matches through the equals override below.
     */
    class CommentIdentify {

        public CommentIdentify() {

        }

        public CommentIdentify(int commentId, boolean isHot) {
            CommentId = commentId;
            IsHot = isHot;
        }

        public int getCommentId() {
            return CommentId;
        }

        public void setCommentId(int commentId) {
            CommentId = commentId;
        }

        public boolean isIsHot() {
            return IsHot;
        }

        public void setIsHot(boolean isHot) {
            IsHot = isHot;
        }

        /**
         * Makes the same comparison as equals, but without building a second instance.
         */
        public boolean isSame(int commentId, boolean isHot) {
            return getCommentId() == commentId && isHot == isIsHot();
        }

        @Override
        public boolean equals(Object obj) {
            // Requires the exact same runtime class, so a subclass instance never compares equal.
            if (obj != null && getClass() == (obj.getClass())) {
                CommentIdentify other = (CommentIdentify) obj;
                return ((getCommentId() == other.getCommentId())
                        && isIsHot() == other.isIsHot());
            }
            return false;
        }

        private int CommentId;
        private boolean IsHot;
    }


    @Override
    public int getSectionCount() {
        return mLists.size();
    }

    /**
     * The section must be within range of mLists, or get throws IndexOutOfBoundsException.
     */
    @Override
    public int getCountForSection(int section) {
        return mLists.get(section).getmCommentLists().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // clear edittext focus
        View v = ((Activity) mContext).getCurrentFocus();
        // Clears focus from whatever view holds it while rows scroll, but leaves an EditText
        // focused so typing is not interrupted.
        if (v != null && !(v instanceof EditText)) {
            v.clearFocus();
        }
        View row = convertView;
        // Read before any view recycling, so every listener below captures this position's bean.
        final CommentBean comment = mLists.get(section).getmCommentLists().get(position);
        // Lookups are done once per inflated row and kept in the tag. Recycled rows reuse the
        // holder, so every bind must reset every view state it touches.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.article_comment_item, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) row.findViewById(R.id.article_comment_item_container);
            holder.ivheader = (AHCircularImageView) row.findViewById(R.id.article_comment_item_user_img);
            holder.tvname = (TextView) row.findViewById(R.id.article_comment_item_username);
            holder.tvFloor = (TextView) row.findViewById(R.id.article_comment_item_floor);
            holder.tvcarname = (TextView) row.findViewById(R.id.article_comment_item_carname);
            holder.tvtime = (TextView) row.findViewById(R.id.article_comment_item_date);
            holder.tvcontent = (TextView) row.findViewById(R.id.article_comment_item_content);
            holder.tvoriginalcontentLine = row.findViewById(R.id.article_comment_item_me_line);
            holder.tvoriginalcontent = (TextView) row.findViewById(R.id.article_comment_item_me);
            holder.tvoriginal_comment = (TextView) row.findViewById(R.id.article_comment_item_me_content);
            holder.layoutOriginal = row.findViewById(R.id.article_comment_layout);
            holder.layoutReply = row.findViewById(R.id.article_comment_reply);
            holder.imgReply = (ImageView) row.findViewById(R.id.article_comment_imgReply);
            holder.approvalLabel = (TextView) row.findViewById(R.id.article_comment_ApprovalLabel);
            holder.imgApproval = (ImageView) row.findViewById(R.id.article_comment_imgApproval);
            holder.replyLabel = (TextView) row.findViewById(R.id.article_comment_ReplyLabel);
            holder.imgVip = (ImageView) row.findViewById(R.id.imgVip);
            holder.replyImg = (RemoteImageView) row.findViewById(R.id.article_comment_item_reply_img);
            holder.commentImg = (RemoteImageView) row.findViewById(R.id.article_comment_item_img);
            holder.labelView = row.findViewById(R.id.article_comment_label_item_container);
            holder.labelTextView = (TextView) row.findViewById(R.id.article_comment_label_item_text);
            holder.relativeLayoutApproval = (LinearLayout) row.findViewById(R.id.article_comment_relativeLayout_approval);
            holder.tvHistoryComment = (TextView) row.findViewById(R.id.history_comment);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Hidden on every bind because a recycled row may carry old state.
        holder.labelTextView.setVisibility(View.GONE);

        // The icon comes from approvaledList rather than from the view. Otherwise a recycled row
        // could keep the approved icon of whatever comment it showed before.
        if (approvaledList.contains(new CommentIdentify(comment.getId(), comment.isHotcomment()))) {
            holder.imgApproval.setImageResource(R.drawable.btn_icon_approvaled);
            holder.approvalLabel.setTextColor(mTextColor01);
        } else {
            holder.imgApproval.setImageResource(R.drawable.btn_icon_approval);
            holder.approvalLabel.setTextColor(mTextColor01);
        }

        // Final copies, so the animation callback updates the views of this binding.
        final ImageView listenerView = holder.imgApproval;
        final TextView approvalNumTv = holder.approvalLabel;

        // Points the fragment at this comment by setting its picture urls, target id and input
        // hint, and then opens posting, passing along whether the comment is a hot comment.
        OnClickListener replyListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean iHot = comment.isHotcomment();

                PlatformArticlePageFragment pageFragment = (PlatformArticlePageFragment) mFragment;
                pageFragment.setTargetBigPicUrl(comment.getBigPicUrl());
                pageFragment.setTargetSmallPicUrl(comment.getSmallPicUrl());
                pageFragment.setTargetId(comment.getId());
                pageFragment.setDrawerEditHint("回复 " + comment.getUsername() + " 的评论");

                pageFragment.postComment(10, true, iHot, true);
            }
        };
        holder.replyLabel.setOnClickListener(replyListener);
        holder.imgReply.setOnClickListener(replyListener);

        // Does nothing if the comment is already approved. If the user is not logged in, it
        // records the click, launches login and stops. Otherwise it adds the identity at once, so
        // taps during the animation are ignored, and finishes the update when the animation ends.
        OnClickListener approvalListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isContained = approvaledList.contains(new CommentIdentify(comment.getId(), comment.isHotcomment()));
                if (!isContained) {
                    if (!checkLogin()) {
                        praisePvClick();
                        return;
                    }
                    if (comment != null) {
                        approvaledList.add(new CommentIdentify(comment.getId(), comment.isHotcomment()));
                    }
                    praisePvClick();
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_big);
                    animation.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation paramAnimation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation paramAnimation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation paramAnimation) {
                            // The label shows the old count plus one, and then the bean is
                            // incremented, so a later rebind reads the new value. For example, an
                            // upCount of 4 shows "5" and stores 5.
                            approvalNumTv.setText(Integer.toString(comment.getUpCount() + 1));
                            approvalNumTv.setTextColor(mTextColor02);
                            comment.setUpCount(comment.getUpCount() + 1);// 赞数+1
                            listenerView.setImageResource(R.drawable.btn_icon_approvaled);
                            // The request is sent only once the animation has finished.
                            PushApproval(comment);
                        }
                    });
                    listenerView.startAnimation(animation);
                }
            }
        };
        holder.relativeLayoutApproval.setOnClickListener(approvalListener);

        // Set from the bean on every bind, so a count raised by an earlier approval survives
        // recycling.
        holder.approvalLabel.setText(Integer.toString(comment.getUpCount()));
        holder.ivheader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoOtherInfo(comment);
            }
        });
        holder.tvname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoOtherInfo(comment);
            }
        });

        // Business authentication takes precedence over car authentication. When neither applies,
        // the badge view is hidden, even though changeBgMode still assigns it the last loaded
        // icon.
        if (comment.getIsBusinessAuth() == 1) {
            mUserVipIcon = ResUtil.getDrawable(mContext, "ahlib_user_icon_business_vip");
            holder.imgVip.setImageDrawable(mUserVipIcon);
            holder.imgVip.setVisibility(View.VISIBLE);
        } else if (comment.getIsCarAuth() == 1) {
            mUserVipIcon = ResUtil.getDrawable(mContext, "ahlib_user_icon_vip");
            holder.imgVip.setImageDrawable(mUserVipIcon);
            holder.imgVip.setVisibility(View.VISIBLE);
        } else {
            holder.imgVip.setVisibility(View.GONE);
        }
        // The default avatar is set before the url so that a recycled row does not show the
        // previous author while the new image loads.
        holder.ivheader.setImageDrawable(ResUtil.getDrawable(mContext, "ahlib_userpic_default"));
        holder.ivheader.setImageUrl(comment.getUserHead());

        final String imageUrl = comment.getSmallPicUrl();
        // Only one of the two image views is shown, chosen by getIsadd. Both views are hidden when
        // there is no small picture url.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (comment.getIsadd()) {
                holder.commentImg.setVisibility(View.GONE);
                holder.replyImg.setVisibility(View.VISIBLE);
                holder.replyImg.setImageDrawable(mDefaultImage);
                holder.replyImg.setImageUrl(imageUrl);
                holder.replyImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.replyImg.setVisibility(View.GONE);
                holder.commentImg.setVisibility(View.VISIBLE);
                holder.commentImg.setImageDrawable(mDefaultImage);
                holder.commentImg.setImageUrl(imageUrl);
                holder.commentImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            holder.commentImg.setVisibility(View.GONE);
            holder.replyImg.setVisibility(View.GONE);
        }

        holder.tvname.setText(comment.getUsername());
        // Shows the floor number followed by the floor suffix character.
        holder.tvFloor.setText(comment.getFloor() + "楼");
        holder.tvtime.setText(comment.getReplytime());
        holder.tvcontent.setText(comment.getReplycontent());
        holder.tvcarname.setText(comment.getCarName());

        // 原评论
        if (!TextUtils.isEmpty(comment.getSourcecontent())) {
            // The quoted block appears only when there is source content. Within it, the source
            // name line is hidden when the name is empty, while the content is still shown.
            holder.layoutOriginal.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(comment.getSourcename())) {
                holder.tvoriginalcontent.setVisibility(View.VISIBLE);
                holder.tvoriginalcontent.setText(comment.getSourcename());
                holder.tvoriginal_comment.setText(comment.getSourcecontent());
            } else {
                holder.tvoriginalcontent.setVisibility(View.GONE);
                holder.tvoriginal_comment.setText(comment.getSourcecontent());
            }
        } else {
            holder.layoutOriginal.setVisibility(View.GONE);
        }

        //查看历史对话
        boolean isShowChat = comment.isShowChat();
        // The listener is attached regardless of this flag, but a GONE view receives no clicks.
        if(isShowChat){
            int historyCommentCount = comment.getChatCount();
            holder.tvHistoryComment.setText(mContext.getString(R.string.common_show_history_comment, historyCommentCount));
            holder.tvHistoryComment.setVisibility(View.VISIBLE);
        }else{
            holder.tvHistoryComment.setVisibility(View.GONE);
        }

        holder.tvHistoryComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChatHistory(comment.getId(), comment.getUserId(), comment.getSourcenameId());
            }

        });

        // Colors are applied last so they override anything set during binding.
        changeBgMode(holder);

        return row;
    }


    /**
     * Maps the article type to a type id string and records a praise click with the analytics user
     * id and objecteId. Any other type records nothing.
     */
    private void praisePvClick() {
        String typeid = "";
        switch (articleType) {
            case P_AUDIO:
                typeid = "8";
                PVCommonArticleCommentListUtil.recordPraisePVClick(String.valueOf(UmsAnalytics.getUserId()), objecteId,typeid);
                break;
            case P_VIDEO:
                typeid = "7";
                PVCommonArticleCommentListUtil.recordPraisePVClick(String.valueOf(UmsAnalytics.getUserId()), objecteId,typeid);
                break;
            case P_LONG_ARTICLE:
                typeid = "6";
                PVCommonArticleCommentListUtil.recordPraisePVClick(String.valueOf(UmsAnalytics.getUserId()), objecteId,typeid);
                break;
            case P_SHORT_ARTICLE:
                typeid = "5";
                PVCommonArticleCommentListUtil.recordPraisePVClick(String.valueOf(UmsAnalytics.getUserId()), objecteId,typeid);
                break;
            default:
                break;
        }
    }

    /**
     * Records the click, picks appId from the article type, and then opens the history with the
     * object id passed as a string.
     */
    private void gotoChatHistory(int commentId, int commentUserId, int sourceUserId) {
        //评论事件点击统计
        PVCommonArticleCommentListUtil.recordAllClickPV(objecteId, "7");
        if (articleType == PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
            appId = 26;
        } else {
            appId = 21;
        }

        CheJiaHaoChatHistoryActivity.invoke(mContext, commentId, commentUserId, sourceUserId, appId, String.valueOf(objecteId), "6");
    }

    public void setObjecteId(int objecteId) {
        this.objecteId = objecteId;
    }

    /**
     * Inflates a fresh header on every call, ignoring convertView. getTitle must not return null,
     * because equals is called on it. Titles other than the two matched keep the layout's default
     * background.
     */
    @Override
    public View getSectionHeaderView(int section,
                                     View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.article_comment_label_item, null);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        TextView label = (TextView) view.findViewById(R.id.article_comment_label_item_text);
        String title = mLists.get(section).getTitle();
        label.setText(title);
        if (title.equals("精彩评论")) {
            label.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor08));
        } else if (title.equals("最新评论")) {
            label.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor12));
        }
        return view;
    }

    /**
     * Returns the adapter so that calls can be chained.
     */
    public CommonArticleCommentListAdapter setArticleType(PAGE_ATTRIBUTE articleType) {
        this.articleType = articleType;
        return this;
    }

    /**
     * When the user is not logged in, launches the login flow and returns false, so callers stop.
     */
    private boolean checkLogin() {
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin) {
            SchemaInvokeUtil.launchLoginAndRegistPlugin(mContext);
        }
        return isHaveLogin;
    }

    /**
     * 更改背景模式
     */
    private void changeBgMode(ViewHolder viewHolder) {
        // Reads only the cached fields, so values reloaded by resetDrawableAndColor show up on the
        // next bind.
        viewHolder.container.setBackgroundColor(mBgColor01);
        viewHolder.tvname.setTextColor(mTextColor02);
        viewHolder.tvFloor.setTextColor(mTextColor18);
        viewHolder.tvcarname.setTextColor(mTextColor18);
        viewHolder.tvtime.setTextColor(mTextColor01);
        viewHolder.tvcontent.setTextColor(mTextColor21);
        viewHolder.layoutOriginal.setBackgroundColor(mBgColor35);
        viewHolder.tvoriginalcontentLine.setBackgroundColor(mTextColor01);
        viewHolder.tvoriginalcontent.setTextColor(mTextColor01);
        viewHolder.tvoriginal_comment.setTextColor(mTextColor03);
        viewHolder.tvHistoryComment.setTextColor(mTextColor01);
        viewHolder.replyLabel.setTextColor(mTextColor02);
        viewHolder.approvalLabel.setTextColor(mTextColor01);
        viewHolder.imgVip.setImageDrawable(mUserVipIcon);
    }

    /**
     * Opens the platform user page when getPlatVUser is true, and the ordinary user detail page
     * otherwise. Types outside the listed cases do nothing.
     */
    private void gotoOtherInfo(CommentBean item) {
        switch (articleType) {
            case P_SHORT_ARTICLE:
            case P_LONG_ARTICLE:
            case P_VIDEO:
            case P_AUDIO:
            case P_WECHATUCHUANG:
                if (item.getPlatVUser()) {
                    SchemaInvokeUtil.invokePlatFormUser(mContext, String.valueOf(item.getUserId()), 0);
                } else {
                    SchemaInvokeUtil.viewUserDetailInfo(mContext, String.valueOf(item.getUserId()), item.getUsername(), "1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets appId from the article type before posting. For the default case, appId keeps whatever
     * value it last held.
     */
    void PushApproval(CommentBean comment) {
        switch (articleType) {
            case P_AUDIO:
                appId = 21;
                break;
            case P_VIDEO:
                appId = 21;
                break;
            case P_LONG_ARTICLE:
                appId = 21;
                break;
            case P_SHORT_ARTICLE:
                appId = 21;
                break;
            case P_WECHATUCHUANG:
                appId = 26;
                break;
            default:
                break;
        }
        pushApproval(comment.getId());
    }

    /**
     * Passes the current appId and the reply id to the servant, which is created on the first
     * call.
     */
    private void pushApproval(int replyId) {
        if (mCommentApprovalPostServant == null) {
            mCommentApprovalPostServant = new CommentApprovalPostServant();
        }
        mCommentApprovalPostServant.getRequestParams(appId, replyId);
    }

    /**
     * If no approval was ever sent, mCommentApprovalPostServant is still null when it is passed
     * here.
     */
    public void releaseServant() {
        RequestUtil.releaseRequest(mCommentApprovalPostServant);
    }

    @Override
    public CommentBean getItem(int section, int position) {
        // Uses the same lookup as getItemView, so section and position must both be in range.
        return mLists.get(section).getmCommentLists().get(position);
    }

    /**
     * Returns the comment id only when both section and position are above zero, and the position
     * otherwise. For example, section 1, position 2 gives that comment's id, while section 0,
     * position 3 gives 3.
     */
    @Override
    public long getItemId(int section, int position) {
        return position > 0 && section > 0 ? mLists.get(section).getmCommentLists().get(position).getId() : position;
    }

    /**
     * Filled once when a row is inflated and stored as the row's tag.
     */
    static class ViewHolder {
        RelativeLayout infolayout;
        View tvoriginalcontentLine;
        TextView tvtime;
        TextView tvcarname;
        RelativeLayout container;
        AHCircularImageView ivheader;
        TextView tvname;
        TextView tvFloor;
        TextView tvoriginal_comment;
        View layoutOriginal;
        View layoutReply;
        TextView tvcontent;
        TextView tvoriginalcontent;
        ImageView imgVip;
        ImageView imgReply;
        TextView approvalLabel;
        TextView replyLabel;
        ImageView imgApproval;
        View labelView;
        TextView labelTextView;
        RemoteImageView replyImg;
        RemoteImageView commentImg;
        LinearLayout relativeLayoutApproval;
        TextView tvHistoryComment;
    }
}
