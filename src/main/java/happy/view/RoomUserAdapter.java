/*
 * Binds room user entries into rows of item_list_room_user, each with a round avatar and a level
 * badge. The adapter creates UserViewHolder rows so that convert can cast each row, and each item,
 * which must be a UserInfo, before bindUser fills them. An entry with id 0 in the last position is
 * drawn as a "more" tile instead of a user.
 */
package happy.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInfo;
import happy.util.CollectionUtils;
import happy.util.Utility;

/**
 * 房间用户适配器
 */
public class RoomUserAdapter extends BaseQuickAdapter {
    ImageLoader imageLoader=ImageLoader.getInstance();

    public RoomUserAdapter() {
        super(R.layout.item_list_room_user);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Supplying the custom holder here is what makes the cast in convert valid.
        return new UserViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindUser((UserViewHolder) baseViewHolder, (UserInfo) o);
    }

    protected void bindUser(UserViewHolder holder, UserInfo user) {
        if(CollectionUtils.isEmpty(user)){
            return;
        }
        // The placeholder needs both a zero id and the last adapter position; a zero-id user
        // anywhere else is bound normally.
        if (user.getIntID() == 0 &&  holder.getAdapterPosition()==getData().size()-1) {
            holder.avatarImage.setBorder(0);
            holder.avatarImage.setImageResource(R.drawable.user_more);
            holder.levelImage.setVisibility(View.GONE);
            return;
        }

        String url=user.getM_sUserPhoto();
        if (!TextUtils.isEmpty(url)&&!url.startsWith("http")){//需要加http前缀
            url="http://"+url;
        }
        imageLoader.displayImage(url,holder.avatarImage, AppStatus.avatarOptions);
        // Made visible again because a recycled holder may have been the placeholder that hid the
        // badge.
        holder.levelImage.setVisibility(View.VISIBLE);
        // Leader values 100 and 105 get fixed badges; any other value falls back to an icon chosen
        // from m_nLevel.
        switch (user.GetLeader()){
            case 100:
                holder.levelImage.setImageResource(R.drawable.lv_fu);
                break;
            case 105:
                holder.levelImage.setImageResource(R.drawable.lv_shi);
                break;
            default://普通
                holder.levelImage.setImageResource(Utility.getStatusIconRes(mContext,user.m_nLevel));
                break;
        }

    }


    class UserViewHolder extends BaseViewHolder {

        private CircularImage avatarImage;
        private ImageView levelImage;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircularImage) itemView.findViewById(R.id.ItemImage);
            // The border is set once per created holder, not on each bind.
            avatarImage.setBorder(2);
            levelImage= (ImageView) itemView.findViewById(R.id.itemlevel);
        }

    }
}
