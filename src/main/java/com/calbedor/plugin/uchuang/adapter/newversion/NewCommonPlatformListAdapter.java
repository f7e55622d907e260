/*
 * Builds the multi-type feed list by registering one delegate per card kind with
 * MultiItemTypeAdapter, then forwards settings to them. Three delegates are registered directly:
 * recommended authors, thematic and small video. Eight card delegates are also kept in
 * mCardViewList and registered after those three. Every setter here loops over just those eight,
 * while author data, follow clicks and show/hide of the recommendation card go only to the
 * recommended-authors delegate.
 */
package com.calbedor.plugin.uchuang.adapter.newversion;

import android.app.Activity;

import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewArticleCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewAttentionCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewBaseCardViewItemDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewErrorCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewImageCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewMultiImageCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewNavigationCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewRecommendAttentionDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewSmallVideoDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewTextSimpleCardViewDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewThematicDelegate;
import com.calbedor.plugin.uchuang.adapter.delegate.newversion.NewVideoCardViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.MultiItemTypeAdapter;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewPlatformCardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewCommonPlatformListAdapter extends MultiItemTypeAdapter<PlatformCardEntity> {

    /**
     * Kept in a field so the author-related methods below can reach it after registration.
     */
    private NewRecommendAttentionDelegate mRecommendAttentionDelegate;

    /**
     * Card delegates that share one base class, so each setting can be handed to all of them in
     * one loop.
     */
    private List<NewBaseCardViewItemDelegate> mCardViewList;

    public NewCommonPlatformListAdapter(Activity context) {

        super(context);

        // Created before addDelegate, which fills it.
        mCardViewList = new ArrayList<>();

        addDelegate(context);

    }

    /**
     * Registers the recommended-authors, thematic and small-video delegates first, then builds the
     * card delegates in a fixed order, with the error card last, and registers them in that order.
     */
    private void addDelegate(Activity context){

        mRecommendAttentionDelegate = new NewRecommendAttentionDelegate();
        addItemViewDelegate(mRecommendAttentionDelegate);

        NewThematicDelegate mThematicDelegate = new NewThematicDelegate();
        addItemViewDelegate(mThematicDelegate);

        NewSmallVideoDelegate mSmallVideoDelegate = new NewSmallVideoDelegate();
        addItemViewDelegate(mSmallVideoDelegate);

        NewBaseCardViewItemDelegate cardViewDelegate;

        cardViewDelegate = new NewTextSimpleCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);
        cardViewDelegate = new NewImageCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);
        cardViewDelegate = new NewMultiImageCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);
        cardViewDelegate = new NewArticleCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);
        cardViewDelegate = new NewVideoCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);
        cardViewDelegate = new NewAttentionCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);
        cardViewDelegate = new NewNavigationCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);

        cardViewDelegate = new NewErrorCardViewDelegate(context);
        mCardViewList.add(cardViewDelegate);

        // Registered only after all eight are built, in list order.
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            addItemViewDelegate(delegate);
        }

    }

    /**
     * This setter and the ones below reach only the eight card delegates, not the three registered
     * directly.
     */
    public void setRefreshType(String refreshType) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setRefreshType(refreshType);
        }
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setVisibleToUser(isVisibleToUser);
        }
    }

    public void setSourceAndPosition(String source, int position) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setSourceAndPosition(source, position);
        }
    }

    public void setPvId(String pvFrom) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setPvId(pvFrom);
        }
    }

    public void setChannelId(int channelId) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setChannelId(channelId);
        }
    }

    public void setHeaders(int headers) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setHeaders(headers);
        }
    }

    public void setCardListener(NewPlatformCardViewHolder.CardAction cardListener) {
        for (NewBaseCardViewItemDelegate delegate : mCardViewList) {
            delegate.setCardListener(cardListener);
        }
    }

    /**
     * Author data goes only to the recommended-authors delegate.
     */
    public void setAuthorsData(List<AuthorModule> hotvEntitys){

        if(mRecommendAttentionDelegate != null){

            mRecommendAttentionDelegate.setAuthorsData(hotvEntitys);

        }


    }

    /**
     * Returns the author list held by the recommended-authors delegate, or null if that delegate
     * is absent.
     */
    public List<AuthorModule> getUserHeadCardEntity(){

        return mRecommendAttentionDelegate != null ? mRecommendAttentionDelegate.getUserHeadCardEntity() : null;

    }

    public void setOnIsFocusClickListener(NewRecommendAttentionDelegate.OnIsFocusClickListener onIsFocusClickListener){

        if(mRecommendAttentionDelegate != null){
            mRecommendAttentionDelegate.setOnIsFocusClickListener(onIsFocusClickListener);
        }

    }

    /**
     * Showing and hiding the recommendation card are both handed to its delegate.
     */
    public void hideRecommendAttentionCardView(){

        if(mRecommendAttentionDelegate != null){
            mRecommendAttentionDelegate.hideRecommendAttentionCardView();
        }

    }

    public void showRecommendAttentionCardView(){

        if(mRecommendAttentionDelegate != null){
            mRecommendAttentionDelegate.showRecommendAttentionCardView();
        }

    }


}
