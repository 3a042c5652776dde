/*
 * A grid adapter that binds LiveInfoBean items into home_hot_small_item views for teen mode.
 * createBaseViewHolder supplies the ViewHolder subclass, and convert casts each item and passes it
 * to ViewHolder.bindData, which fills in the cover, room name, location, viewer count and a PK
 * badge. Image views keep the last requested URL in their tag, so rebinding with the same URL
 * skips a reload.
 */
package happy.ui.teenager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.entity.LiveInfoBean;
import happy.util.NetworkUtil2;
import happy.view.CircularImage;

/**
 * 功能描述: 青少年模式下展示主播的UI
 */

public class TeenagerAchorAdapter extends BaseQuickAdapter {

    /**
     * Shared by every image load: RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888,
     * defaulthead is shown while loading, for an empty URI and on failure, and results are cached
     * in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    {
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.defaulthead).showImageForEmptyUri(R.drawable.defaulthead).showImageOnFail(R.drawable.defaulthead)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returning the subclass is required because convert and bindViewHolder cast to
        // ViewHolder; a plain BaseViewHolder would throw ClassCastException there.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The adapter is raw, so every item must be a LiveInfoBean or this cast fails at bind
        // time.
        bindViewHolder((ViewHolder) baseViewHolder, (LiveInfoBean) o);
    }

    public TeenagerAchorAdapter() {
        super(R.layout.home_hot_small_item);
    }

    protected void bindViewHolder(ViewHolder viewHolder, LiveInfoBean owner) {
        viewHolder.bindData(owner);
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView coverImage, firstImage;
        TextView roomNameView, locationView, viewerNumberView, anchorNameView;
        Group pkInfoGroup;
        CircularImage pkUserHead;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.cover);
            firstImage = (ImageView) itemView.findViewById(R.id.first);
            roomNameView = (TextView) itemView.findViewById(R.id.family);
            locationView = (TextView) itemView.findViewById(R.id.location);
            viewerNumberView = (TextView) itemView.findViewById(R.id.viewer_number);
            anchorNameView = (TextView) itemView.findViewById(R.id.anchor_name);

            pkUserHead = (CircularImage) itemView.findViewById(R.id.pk_user_head);
            pkInfoGroup = (Group) itemView.findViewById(R.id.pk_info);
        }

        public void bindData(LiveInfoBean owner) {
            if (owner == null)
                return;
            // When the cover URL and the head URL are both empty, the default image is decoded
            // only if the view does not already show it.
            if (TextUtils.isEmpty(owner.imgCoverUrl) && TextUtils.isEmpty(owner.imgHeadUrl)) {
                if (!"DefaultTag".equals(coverImage.getTag())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defaulthead);
                    coverImage.setImageBitmap(bitmap);
                    coverImage.setTag("DefaultTag");
                }
            } else {
                // The tag holds the URL last requested for this view, so a recycled view showing
                // the same cover skips displayImage; setting it also replaces any "DefaultTag"
                // marker.
                if (!owner.imgCoverUrl.equals(coverImage.getTag())) {
                    ImageLoader.getInstance().displayImage(owner.imgCoverUrl, coverImage, imageOptions);
                    coverImage.setTag(owner.imgCoverUrl);
                }
            }

            if (TextUtils.isEmpty(owner.roomName)) {
                roomNameView.setVisibility(View.GONE);
            } else {
                roomNameView.setVisibility(View.VISIBLE);
                roomNameView.setText(owner.roomName);
            }
            if (TextUtils.isEmpty(owner.location)) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(owner.location);
            }
            // Only the item at layout position 0 shows the firstImage marker.
            firstImage.setVisibility(getLayoutPosition() == 0 ? View.VISIBLE : View.GONE);
            viewerNumberView.setText(NetworkUtil2.formatNumber(mContext, owner.onlineCount));
            anchorNameView.setText(owner.nick);

            // The PK group is hidden only when all three PK fields are zero; a nonzero value in
            // any one of them shows it.
            if (owner.PkId == 0 && owner.PkUserId == 0 && owner.PkType == 0) {
                pkInfoGroup.setVisibility(View.GONE);
            } else {
                pkInfoGroup.setVisibility(View.VISIBLE);
                pkUserHead.setImageResource(R.drawable.defaulthead);
                // The opponent's head is loaded only for a non-empty URL that differs from the one
                // recorded in the tag.
                if (!TextUtils.isEmpty(owner.PkUserHeadimg) &&
                        !owner.PkUserHeadimg.equals(pkUserHead.getTag())) {
                    ImageLoader.getInstance().displayImage(owner.PkUserHeadimg, pkUserHead, imageOptions);
                    pkUserHead.setTag(owner.PkUserHeadimg);
                }
            }
        }
    }
}
