/*
 * Starts muted playback of list videos and releases the shared player when its row leaves view.
 * When scrolling goes idle and auto play is enabled, it gathers the visible adapter items of media
 * type 3 or 11. It then starts the first one whose row passes the visibility test; only the first
 * and last visible rows are tested with isValidItem. On each scroll it narrows the visible range
 * by dropping a too-hidden first or last row, and it clears the single-play manager when the
 * playing row falls outside that range and is not full screen. Card views are found by walking
 * down the first child of each ViewGroup.
 */
package com.calbedor.plugin.uchuang.listener.video;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.video.PlayRecorder;

/**
 * 静音播放滑动监听
 *
 * @ClassName MutePlayOnScrollListener
 */
public class MutePlayOnScrollListener extends  AbsListViewScrollDetector {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Rebuilt on every idle event and keyed by adapter position, so keyAt walks the keys in
     * ascending position order and the top-most playable row is tried first.
     */
    private SparseArray<Object> playList;

    public MutePlayOnScrollListener() {
        playList = new SparseArray<>();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if(ContinuedPlayUtils.isAutoPlay(view.getContext())) {
                int firstVisibleItem = view.getFirstVisiblePosition();
                int lastVisibleItem = view.getLastVisiblePosition();
                Adapter adapter = view.getAdapter();
                playList.clear();
                for(int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    // A missing adapter or a position past the adapter count yields null, which
                    // the instanceof check then skips.
                    Object object = (adapter == null || adapter.getCount() <= i) ? null : adapter.getItem(i);
                    if(object instanceof PlatformCardEntity) {
                        PlatformCardEntity platformCardEntity = (PlatformCardEntity)object;
                        int meidaType = platformCardEntity.getMediatype();
                        //类型为 3 大视频， 静音播放；类型为 11  小视频，静音播放
                        if(meidaType == 3 || meidaType == 11) {
                            playList.put(i, object);
                        }
                    }
                }
                if(playList.size() == 0) {
                    return;
                }

                int size = playList.size();
                for(int i = 0; i < size; i++) {
                    int key = playList.keyAt(i);
                    //当item完全不可见时，则播放其后一个item
                    if(key == firstVisibleItem) {
                        // The first row may be clipped at the top; if its video fails isValidItem,
                        // the loop moves on to the next playable key.
                        boolean isValidItem = isFirstItemValid(view);
                        if(isValidItem) {
                            mutePlay(view, key);
                            return;
                        }
                    } else if(key == lastVisibleItem) {
                        // The last row must show at least half its video to be played, while a row
                        // between the first and last is played without any check.
                        boolean isValidItem = isLastItemValid(view);
                        if(isValidItem) {
                            mutePlay(view, key);
                            return;
                        }
                    } else {
                        mutePlay(view, key);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        boolean isValidFirstItem = isFirstItemValid(view);
        boolean isValidLastItem = isLastItemValid(view);
        // A first or last row that is too hidden is dropped from the range. Example: first=4,
        // count=3, both invalid gives first=5, count=1, so the range is 5..5.
        if(!isValidFirstItem) {
            firstVisibleItem++;
            visibleItemCount--;
        }
        // If dropping the first row pushed the start past the last item, step back so the range
        // still names a real position.
        if(firstVisibleItem >= totalItemCount) {
            firstVisibleItem--;
        }
        if(!isValidLastItem) {
            visibleItemCount--;
        }
        // The range never shrinks below one row, so the release check always has a last visible
        // position of at least firstVisibleItem.
        if(visibleItemCount < 1) {
            visibleItemCount = 1;
        }
        relaseVideoWhenScrollOut((ListView) view, firstVisibleItem, visibleItemCount);
    }

    /**
     *  静音播放
     * @param view
     * @param playPosition  可播放position
     */
    private void mutePlay(final AbsListView view, final int playPosition) {
        LogUtil.i(TAG, "mutePlay method is called");
        // Child views are indexed from the first visible position, so adapter position 7 with
        // first visible position 5 is child 2.
        View currentPlayFrameLayout = view.getChildAt(playPosition - view.getFirstVisiblePosition());

        VideoBizCardView_V2 videoCardView = tryObtainVideoCard(currentPlayFrameLayout);
        // Nothing happens when no card is found or when its video is already playing.
        if(videoCardView != null && (!videoCardView.getVideoView().isPlay())) {
            AHVideoBizView videoBizView = videoCardView.getVideoView();
            // The view's tag, read as an int and defaulting to 0 when absent, is handed to
            // SinglePlayManage together with the view before playback starts.
            SinglePlayManage.getInstance().singlePlay(videoCardView.getVideoView(),
                    (null!=videoBizView && videoBizView.getTag()!=null) ? (int) (videoBizView.getTag()) : 0);
            final MediaInfo mediaInfo=videoCardView.getVideoView().getContentMediaInfo();
            String playurl="";
            if(null!=mediaInfo){
                playurl=mediaInfo.mVId;
            }
            // A non-empty MediaInfo id takes priority and resumes from the progress saved under
            // it; only without one does the VideoInfo play URL and id path run.
            if(null!=mediaInfo&&!TextUtils.isEmpty(playurl)){
                int progress=PlayRecorder.getInstance().getProgress(mediaInfo.mVId);
                if(progress>0){
                    videoCardView.getVideoView().startPlay(progress);
                }else{
                    videoCardView.getVideoView().startPlay();
                }
                return;
            }
            VideoInfo videoInfo = videoCardView.getVideoView().getCurrentVideoInfo();
            if(null != videoInfo && !TextUtils.isEmpty(videoInfo.getPlayurl())) {
                //当历史record中存在该视频播放进度时，从历史进度开始播放
                int progress = PlayRecorder.getInstance().getProgress(videoInfo.getId());
                if(progress > 0) {
                    videoCardView.getVideoView().startPlay(progress);
                } else {
                    videoCardView.getVideoView().startPlay();
                }
            }
        }
    }


    /**
     * 列表时候有效的可见播放item
     * @param view
     * @return
     */
    private boolean isFirstItemValid(AbsListView view) {
        // A null view or an empty list counts as invalid, while a first row that holds no video
        // card counts as valid.
        boolean isValidItem = false;
        View firstChild = view != null ? view.getChildAt(0) : null;
        if(firstChild != null) {
            VideoBizCardView_V2 videoBizCardView = tryObtainVideoCard(firstChild);
            isValidItem = videoBizCardView == null ? true : isValidItem(videoBizCardView.getVideoView());
        }
        return isValidItem;
    }

    /**
     * 判断播放item是否满足条件，高度的50%高于半屏展示
     * @param videoView
     * @return
     */
    public static boolean isValidItem(AHVideoBizView videoView) {
        // A null video view is treated as valid.
        boolean isValidItem = true;
        if(videoView != null) {
            int videoHeight = videoView.getHeight();
            Rect rect = new Rect();
            videoView.getLocalVisibleRect(rect);
            // The video must be unclipped at the top, or clipped only from the top, and at least
            // half its height must show. Example: a height of 400 clipped by 150 gives a top of
            // 150 and a visible height of 250, which is valid. Clipped by 250, only 150 shows,
            // which is below 200 and invalid.
            isValidItem= (rect.top == 0 || (rect.top > 0 && rect.height() < videoHeight));
            isValidItem = isValidItem && (rect.height() >= videoHeight/2);
        }
        return isValidItem;
    }

    /**
     * 判断最后一个可见item是否有效
     * @param view
     * @return
     */
    private boolean isLastItemValid(AbsListView view) {
        // Applies the same rules as isFirstItemValid, but to the last attached child.
        boolean isValidItem = false;
        int childCount = view != null ? view.getChildCount() : 0;
        if(childCount == 0) {
            return false;
        }
        View lastChild = view.getChildAt(childCount - 1);
        if(lastChild != null) {
            VideoBizCardView_V2 videoBizCardView = tryObtainVideoCard(lastChild);
            isValidItem = videoBizCardView == null ? true : isValidItem(videoBizCardView.getVideoView());
        }
        return isValidItem;
    }


    /**
     * 递归查找播放视图
     * @param firstChild
     * @return
     */
    private VideoBizCardView_V2 tryObtainVideoCard(View firstChild) {
        // Descends depth first through only the first child of each ViewGroup; a leaf that is not
        // a card, or an empty group, ends the search with null.
        VideoBizCardView_V2 videoViewHolder = null;
        if(firstChild == null) {
            return null;
        }else if(firstChild instanceof VideoBizCardView_V2) {
            return (VideoBizCardView_V2) firstChild;
        } else if (firstChild instanceof ViewGroup) {
            //不考虑父容器存在多个可见子控件时
            ViewGroup children = (ViewGroup)firstChild;
            int childCount = children != null ? children.getChildCount() : 0;
            if(childCount == 0) {
                return null;
            } else if(childCount >= 1) {
                //优化，只面向遍历第一个可见子控件
                return tryObtainVideoCard(children.getChildAt(0));
            } else {
                //取最后一个子控件
                return tryObtainVideoCard(children.getChildAt(childCount - 1));
            }
        }
        return videoViewHolder;
    }

    /**
     * 离开播放位置后释放视频
     * @param firstVisibleItem
     * @param visibleItemCount
     */
    public static void relaseVideoWhenScrollOut(final ListView listView, final int firstVisibleItem, final int visibleItemCount) {
        AHVideoBizView videoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
        if(videoBizView != null) {
            // A value of -1 means no known position. Header views are added so the position lines
            // up with list positions. Example: position 2 with one header becomes 3; with first=5
            // and count=2 the range is 5..6, so 3 is outside and playback is cleared unless the
            // view is full screen.
            int playPosition = ContinuedPlayUtils.getSinglePosition(videoBizView, -1);
            final int headerCount = (listView!=null ? listView.getHeaderViewsCount() : 0);
            if(headerCount!=0 && playPosition != -1){
                playPosition += headerCount;
            }
            if(playPosition != -1) {
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                //判断核心：播放View所属的position,是否在第一个可见到最后一个可见之间
                boolean interval = playPosition < firstVisibleItem;
                interval |= playPosition > (lastVisibleItem);
                if (interval && (!videoBizView.isFullScreen())) {
                    ContinuedPlayUtils.clearSinglePlayManage();
                }
            }
        }
    }

}
