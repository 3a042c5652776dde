/*
 * Fetches a JSON banner config from the URL given as the first execute argument, then downloads
 * the picture it names and shows it in the ImageView sized to match its parent, or shows a short
 * toast when no picture was obtained. doInBackground stores the config's link in mActivityUrl,
 * which getActivityUrl returns, so callers should read it only after the task has finished.
 */
package happy.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import happy.util.GetJson;
import happy.util.ImageUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载活动横幅配置和图片，并返回图片
 */
public class AsyncBannerLoadTask extends AsyncTask<String, Void, Bitmap> {

    private Context mCtx;

    //广告图片的 View
    private ImageView mImageView;
    //广告图片所关联链接
    private String mActivityUrl = null;

    public AsyncBannerLoadTask(final Context sCtx, final ImageView sImageView) {
        this.mImageView = sImageView;
        this.mCtx = sCtx;
    }

    @Override
    protected Bitmap doInBackground(final String... params) {
        Bitmap response = null;
        String pic_url = null;

        try {
            String ReportUrl = params[0];
            String response1 = null;
            // A null first argument skips the request entirely, so the result is null and
            // onPostExecute shows the failure toast.
            if (ReportUrl != null) {
                try {
                    response1 = GetJson.getRequest(ReportUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            if (response1 != null) {
                try {
                    final JSONObject jsonObj = new JSONObject(response1);
                    if (!jsonObj.isNull("pic")) {
                        pic_url = jsonObj.getString("pic");
                    }
                    if (!jsonObj.isNull("url")) {
                        mActivityUrl = jsonObj.getString("url");
                    }

                    // The picture is downloaded only when the config also carries a "url" link; a
                    // config with "pic" but no "url" returns null and leads to the toast.
                    if (mActivityUrl != null) {
                        final URL url = new URL(pic_url);
                        response = ImageUtil.getImageFromUrlScale(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (final MalformedURLException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            // The cast requires the ImageView's layout params to be RelativeLayout.LayoutParams,
            // so the view must sit inside a RelativeLayout.
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mImageView.setLayoutParams(lp);

            mImageView.setImageBitmap(result);
        } else {
            Toast.makeText(mCtx, "活动图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    public String getActivityUrl() {
        return mActivityUrl;
    }
}
