package happy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 新版分享: 把网页分享给微信好友，只有分享成功才回调 onShareCompleted
 */
public class ShareHelper implements PlatformActionListener {

    public interface ShareListener {
        void onShareCompleted();
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ShareListener shareListener;
    private Platform.ShareParams shareInfo;

    public ShareHelper(Context context) {
        // The SDK is initialised here, before any getPlatform call in share.
        ShareSDK.initSDK(context);
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /** 分享内容，未设置过时是一个网页分享 */
    public Platform.ShareParams getShareInfo() {
        // Created once and then kept. share writes into this same object, so the image and url
        // stay for later shares unless setShareInfo replaces it.
        if (shareInfo == null) {
            shareInfo = new Wechat.ShareParams();
            shareInfo.setShareType(Platform.SHARE_WEBPAGE);
        }
        return shareInfo;
    }

    public void setShareInfo(Platform.ShareParams info) {
        this.shareInfo = info;
    }

    public void share(Bitmap image, String url, String imageUrl) {
        Platform.ShareParams sp = getShareInfo();
        sp.setImageData(image);
        sp.setImageUrl(imageUrl);
        // The same link is set as both title url and url, so a platform reading either one gets
        // it.
        sp.setTitleUrl(url);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The listener always runs on the main thread, whichever thread reported the result. It is
        // read when the post runs, not when the share finished.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shareListener != null) {
                    shareListener.onShareCompleted();
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Errors and cancels never reach the listener.
        DebugLog.e("ShareHelper", "share failed: " + t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
