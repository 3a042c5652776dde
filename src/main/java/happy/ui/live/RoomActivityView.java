/*
 * Shows a banner of activities that apply to the current room. On construction it fetches the list
 * from the server with the app channel and cached token. It keeps entries whose roomId is 0 or
 * this room's id and whose start and end times enclose the current time. If any remain, it starts
 * the banner with an image loader that reads each ActiveEntity's imageUrl. A click posts a
 * LiveEvent and opens WebViewBannerActivity on the entry's link with peerid appended.
 * setBannerVisible will not show the banner while no activities are loaded.
 */
package happy.ui.live;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.ActiveEntity;
import happy.event.LiveEvent;
import happy.ui.WebViewBannerActivity;
import happy.util.CachePref;
import happy.util.CollectionUtils;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.FragmentUtils;
import happy.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoomActivityView extends Banner {

    /**
     * Shared Universal Image Loader instance used by GlideImageLoader to draw each banner image.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private Context context;
    /**
     * Stays null until a response with a non-empty Info array arrives, and is then rebuilt from
     * that response.
     */
    private List<ActiveEntity> activities;

    public RoomActivityView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // The two shorter constructors chain into this one, so each instance starts exactly one
        // load.
        loadActivities();
    }

    public RoomActivityView(Context context) {
        this(context, null);
    }

    public RoomActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void loadActivities() {
        RequestParams param = new RequestParams();
        param.put("Channel", AppStatus.Channel);
        String token = CachePref.getKey();
        HttpUtil.get(DataLoader.getActive(), token, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DebugLog.d("room activity response: " + response);

                // optInt yields 0 when Status is absent, so a response without it is handled as a
                // success; any other status is ignored.
                int status = response.optInt("Status");

                if (status == 0) {
                    JSONArray array = response.optJSONArray("Info");
                    if (array != null && array.length() > 0) {
                        activities = new ArrayList<>();

                        setVisibility(VISIBLE);
                        long now = System.currentTimeMillis();

                        // 只保留属于本房间(或全部房间)且正在进行中的活动
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject activityJson = array.optJSONObject(i);
                            ActiveEntity entity = new ActiveEntity(activityJson);

                            // A roomId of 0 marks an activity shown in every room.
                            if (entity.roomId != 0 && entity.roomId != AVConfig.m_nRoomID) continue;
                            // Both bounds must be positive and strictly enclose now. For example,
                            // with start 1000 and end 5000, now 3000 is kept, now 6000 is dropped,
                            // and an entry with start or end 0 is always dropped.
                            if (!(entity.startTime > 0 && now > entity.startTime)) continue;
                            if (!(entity.endTime > 0 && now < entity.endTime)) continue;

                            activities.add(entity);
                        }

                        showBanner(context);
                    }
                }
            }
        });
    }

    private void showBanner(final Context context) {
        // Nothing is started when filtering left no activities.
        if (activities == null || activities.size() == 0) return;
        setImages(activities)
                .setImageLoader(new GlideImageLoader())
                .start();

        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                EventBus.getDefault().post(new LiveEvent(203, 34669158, 0));
                Intent intent = new Intent(context, WebViewBannerActivity.class);
                intent.putExtra("webtitle", activities.get(position).title);
                // peerid is appended with "&" when the link already has a query string, otherwise
                // with "?".
                String link = activities.get(position).link;
                // For example, "a?x=1" becomes "a?x=1&peerid=7" and "a" becomes "a?peerid=7" when
                // peerid is 7.
                String separator = (link != null && link.contains("?")) ? "&" : "?";
                intent.putExtra("weburl", link + separator + "peerid=" + AVConfig.peerid);
                intent.putExtra("share", false);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Stops auto-play before releasing the banner.
     */
    public void release() {
        stopAutoPlay();
        releaseBanner();
    }

    public void setBannerVisible(boolean isVisible) {
        // Hiding is always allowed, but showing is refused while no activities are loaded.
        if (isVisible && CollectionUtils.isEmpty(activities)) return;
        FragmentUtils.setVisible(this, isVisible);
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is the item passed to setImages, so it must be an ActiveEntity for this cast to
            // hold.
            imageLoader.displayImage(((ActiveEntity) path).imageUrl, imageView, AppStatus.options);
        }
    }
}
