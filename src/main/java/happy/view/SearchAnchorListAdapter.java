/*
 * Lists search results of AttentionAndFansInfo users. Each row shows a round head image, a sex
 * icon, the nickname with the user id, a second text line from getUserTrueName and a LevelView.
 * The constructors copy the given list into the adapter's own ArrayList, so later changes to the
 * caller's list are not seen; changes made through getList are. getView reuses rows through
 * CacheView, and setItemView fills each row from the entry at that position.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AttentionAndFansInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchAnchorListAdapter extends BaseAdapter {

    private Context con;
    /**
     * Starts empty and receives a copy of the constructor list's entries. getList returns this
     * internal list itself, not a copy.
     */
    private List<AttentionAndFansInfo> anchorlist = new ArrayList<AttentionAndFansInfo>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    private Handler mHandler;
    private int attentionOrFans = 0;

    public SearchAnchorListAdapter(Context con, Handler handler, List<AttentionAndFansInfo> list) {
        this.con = con;
        mHandler = handler;
        // ArrayList.addAll throws NullPointerException on a null argument, so a non-null list is
        // required here.
        this.anchorlist.addAll(list);
        inflater = LayoutInflater.from(con);
    }

    public SearchAnchorListAdapter(Context con, List<AttentionAndFansInfo> list) {
        this.con = con;
        this.anchorlist.addAll(list);
        inflater = LayoutInflater.from(con);
    }

    public List<AttentionAndFansInfo> getList() {
        return anchorlist;
    }

    @Override
    public int getCount() {
        return anchorlist.size();
    }

    @Override
    public Object getItem(int position) {
        return anchorlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        CacheView cv = null;
        if (convertView == null) {
            cv = new CacheView();
            convertView = inflater.inflate(R.layout.search_anchor_item, null);
            cv.head_image = (CircularImage) convertView.findViewById(R.id.head_image);
            cv.name = (TextView) convertView.findViewById(R.id.tv_name);
            cv.seximage = (ImageView) convertView.findViewById(R.id.seximageview);
            cv.levelView = (LevelView) convertView.findViewById(R.id.levelview);
            cv.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            convertView.setTag(cv);
        } else {
            cv = (CacheView) convertView.getTag();
        }
        setItemView(cv, position);
        return convertView;
    }

    private void setItemView(CacheView cv, int position) {
        AttentionAndFansInfo aaf = anchorlist.get(position);
        String photoUrl = aaf.getHeadImg();
        // A null, empty or literal "null" URL falls through to the default head image.
        if (photoUrl != null && !"".equals(photoUrl) && !"null".equals(photoUrl)) {
            if (!photoUrl.regionMatches(true, 0, "http", 0, 4))
                photoUrl = "http://" + photoUrl;
            imageLoader.displayImage(photoUrl.trim(), cv.head_image, AppStatus.options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }
                    });
        } else {
            // Setting the default explicitly matters for recycled rows, which would otherwise keep
            // the previous user's head image.
            cv.head_image.setImageResource(R.drawable.defaulthead);
        }

        // A sex value of 1 gets the male icon; any other value, including unexpected ones, gets
        // the female icon.
        if (aaf.getUserSex() == 1) {

            cv.seximage.setImageResource(R.drawable.profile_male);
        } else {

            cv.seximage.setImageResource(R.drawable.profile_female);
        }

        // For example, nickname abc with id 1001 is shown as abc(1001).
        cv.name.setText(aaf.getNickName() + "(" + aaf.getUserId() + ")");
        cv.tv_sign.setText(aaf.getUserTrueName());

        cv.levelView.setLevelInfo(aaf.getBaseLevel(), aaf.getConsumptionLevel());
    }

    static class CacheView {

        private CircularImage head_image;
        private TextView name;
        private ImageView seximage;
        private TextView tv_sign;
        private LevelView levelView;
    }
}
