/*
 * Process-wide holder for the id of the news item being played and the current audio id. It also
 * makes thin calls into the VoicePlayViewHolder singleton to load one item, check whether it is
 * speaking and stop playback.
 */
package com.calbedor.plugin.uchuang.manager;

import android.content.Context;

import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.business.voicesdk.VoiceResourceManager;

import java.util.ArrayList;
import java.util.List;

public class UCVoicePlayManager {
    private static volatile UCVoicePlayManager mInstance;
    //正在播放内容id
    private String mNewsId;
    /**
     * Stays -1 until setCurrentAudioId is called.
     */
    private int mAudioId = -1;

    private UCVoicePlayManager(){

    }
    public static UCVoicePlayManager getInstance() {
        if (mInstance == null) {
            synchronized (UCVoicePlayManager.class) {
                if (mInstance == null) {
                    mInstance = new UCVoicePlayManager();
                }
            }
        }
        return mInstance;
    }

    public String getmNewsId() {
        return mNewsId;
    }

    public void setmNewsId(String mNewsId) {
        this.mNewsId = mNewsId;
    }


    /**
     * Wraps the title, content and play URL in a single-item list, because the player takes a list
     * of items.
     */
    public void setVoicePlayData(Context mContext, String title, String content, String mPlayUrl){
        List<VoiceResourceManager.VoiceBean> voiceBeanList = new ArrayList<VoiceResourceManager.VoiceBean>();
        VoiceResourceManager.VoiceBean voiceBean = new VoiceResourceManager.VoiceBean();
        voiceBean.title=title;
        voiceBean.content=content;
        voiceBean.schema=mPlayUrl;
        voiceBeanList.add(voiceBean);
        VoicePlayViewHolder.getSingleton().setData(voiceBeanList,4,true);
    }

    public boolean isSpeaking(){
        // Reports false when the player singleton is null.
        return VoicePlayViewHolder.getSingleton() != null ? VoicePlayViewHolder.getSingleton().isSpeaking() : false;
    }

    public void stopVoicePlaySpeaking(){
        // Hides the floating player and tears it down through the player singleton.
        VoicePlayViewHolder.getSingleton().hiddenFloatAndDestroy();
    }

    public void setCurrentAudioId(int audioId){
        mAudioId = audioId;
    }

    public int getCurrentAudioId(){
        return mAudioId;
    }


}
