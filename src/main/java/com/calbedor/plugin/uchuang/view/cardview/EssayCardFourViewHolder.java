package com.calbedor.plugin.uchuang.view.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.servant.FetchVUserInfoServant;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.miravex.autohome.common.view.image.core.DisplayImageOptions;
import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 4图样式
 * 
 */
public class EssayCardFourViewHolder extends PlatformCardViewHolder {

    /**
     * Only used in the local-file mode. It is cleared and refilled on each such bind, and the
     * click listeners pass this same list, so a tap sees its contents at click time.
     */
    private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(MAX_COUNT);
    private SparseArray<ViewGroup> mItemViews;
    private GridLayout gridImg;
    /**
     * Set by each bindData call and read inside the click listeners, so a tap reports the source
     * of the most recent bind.
     */
    private int sourceFrom;

    /**
     * Each cell's side is the grid's inner width divided by this, so three cells fill one row and
     * the fourth wraps to a second row.
     */
    private final static int COLUMN_COUNT = 3;
    /**
     * Caps both the number of cells created and the number of thumbnails shown; extra thumbnails
     * are ignored.
     */
    private final static int MAX_COUNT = 4;

    public EssayCardFourViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        mItemViews = new SparseArray<ViewGroup>(MAX_COUNT);
        View content = View.inflate(mContext, R.layout.platform_card_four_content_layout, null);
        ViewGroup contentView = (FrameLayout) findView(R.id.platform_card_content);
        gridImg = (GridLayout) content.findViewById(R.id.platform_card_content_grid);

        // 计算ImageView的宽高
        // 获取屏幕宽高（px）
        int arg = gridImg.getPaddingLeft() + gridImg.getPaddingRight();
        // Subtracts the grid's horizontal padding so the cells fit inside it.
        int width = ScreenUtils.getScreenWidth(mContext) - arg;
        // Integer division runs before the 0.5 is added, so the cast yields the floor: a 1000 px
        // inner width gives 333 px square cells.
        width = (int) ((width / COLUMN_COUNT) + 0.5);

        // The cells are inflated once and stored under keys 0 to 3, so later binds only toggle and
        // refill them.
        for (int i = 0; i < MAX_COUNT; i++) {
            ViewGroup itemView = (ViewGroup) View.inflate(mContext, R.layout.platform_card_pic_item, null);
            gridImg.addView(itemView, width, width);
            mItemViews.put(i, itemView);
        }

        content.setBackgroundColor(mBgColor01);
        contentView.addView(content);
    }

    @Override
    public void bindData(Object... data) {
        super.bindData(data);
        // Expects data[0] to be the entity and data[1] an Integer source; a missing or wrongly
        // typed argument throws here or at the next cast.
        PlatformCardEntity item = (PlatformCardEntity) data[0];
        TextView tvContent = (TextView) findView(R.id.platform_card_content_tv);
        sourceFrom = (Integer) data[1];
        // 排列方式设置为N行
        tvContent.setMaxLines(5);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // A null entity leaves the text and grid exactly as the previous bind left them.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getContent())) {
                tvContent.setText(item.getContent().trim());
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            generatePicsView(item);
        }
    }

    private void generatePicsView(final PlatformCardEntity item) {
        List<String> thumbnailList = item.getThumbnailList();
        int count = 0;

        // A null thumbnail list hides the grid.
        if (thumbnailList != null) {
            count = thumbnailList.size();
            // An empty or null publish id selects the URL mode; any other value selects the
            // local-file mode.
            if (TextUtils.isEmpty(item.getPublishId())) {
                if (count > 0) {
                    gridImg.setVisibility(View.VISIBLE);
                    // Clamps to the cell count: six thumbnails show four cells, two thumbnails
                    // show cells 0 and 1 and hide 2 and 3.
                    int maxIndex = count > MAX_COUNT ? MAX_COUNT : count;
                    int videoNum = 0;
                    for (int i = 0; i < MAX_COUNT; i++) {
                        ViewGroup itemView = mItemViews.get(i);
                        AHImageView image = (AHImageView) itemView.findViewById(R.id.card_img);
                        if (i < maxIndex) {
                            itemView.setVisibility(View.VISIBLE);
                            // Clears the reused cell first so an image from an earlier bind is not
                            // shown while the new one loads.
                            image.setImageBitmap(null);
                            initPicView(itemView, image, thumbnailList.get(i), item.getPicList(), i - videoNum, item.getSeriesid());
                        } else {
                            itemView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    gridImg.setVisibility(View.GONE);
                }
            } else {
                // Needed because initRecommendPicView appends; without it entries from earlier
                // binds would pile up and shift viewer positions.
                imageList.clear();
                setVUserIcon();
                if (count > 0) {
                    gridImg.setVisibility(View.VISIBLE);
                    int maxIndex = count > MAX_COUNT ? MAX_COUNT : count;
                    for (int i = 0; i < MAX_COUNT; i++) {
                        ViewGroup itemView = mItemViews.get(i);
                        AHImageView image = (AHImageView) itemView.findViewById(R.id.card_img);
                        if (i < maxIndex) {
                            itemView.setVisibility(View.VISIBLE);
                            initRecommendPicView(itemView, image, thumbnailList.get(i), (int)item.getNewsid(), i);
                        } else {
                            itemView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    gridImg.setVisibility(View.GONE);
                }
            }
        } else {
            gridImg.setVisibility(View.GONE);
        }
    }

    private void initRecommendPicView(final ViewGroup itemView, AHImageView image, final String picurl,final int newsId, final int index) {
        if (itemView != null) {
            image.setImageBitmap(null);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
            // The decode size comes from the view's current width and height when this runs.
            builder.imageSize(new ImageSize(image.getWidth(), image.getHeight()));
            image.setLocalImagePath(picurl, builder.build());
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The viewer takes a 1-based position, so the first cell opens page 1.
                    int poisition = index + 1;
                    SchemaInvokeUtil.gotoReadPicMode(mContext, imageList, String.valueOf(poisition), newsId, "", sourceFrom, 1);
                }
            });
                
            ImageEntity entity = new ImageEntity();
            entity.setSmallPic("file://" + picurl);
            imageList.add(entity);
        }
    }

    private void initPicView(ViewGroup itemView, AHImageView image, String picurl, final ArrayList<ImageEntity> picList, final int index, final String seriesIds) {
        if (itemView != null) {
            image.setImageUrl(picurl);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int poisition = index + 1;
                    // The first entry of picList supplies the id, so a tap on an empty list
                    // does nothing.
                    if (picList.isEmpty()) {
                        return;
                    }
                    // The id passed to the viewer comes from the first picture, whichever cell was
                    // tapped.
                    SchemaInvokeUtil.gotoReadPicMode(mContext, picList, String.valueOf(poisition), picList.get(0).getId(), seriesIds, sourceFrom, 0);
                }
            });
        }
    }

    /**
     * The result arrives through the listener; a null entity leaves the inherited name and header
     * views unchanged.
     */
    private void setVUserIcon() {
        FetchVUserInfoServant servant = new FetchVUserInfoServant();
        servant.getVUser(new ResponseListener<VUserInfoEntity>() {

            @Override
            public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom eDataFrom, Object o) {
                if (vUserInfoEntity != null) {
                    tvName.setText(vUserInfoEntity.getUserName());
                    ivheader.setImageUrl(vUserInfoEntity.getUserPic());
                }
            }
        });
    }
}
