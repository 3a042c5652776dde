/*
 * Downloads remote configuration on a background worker thread: the gift catalogue, cocos resource
 * packages with an animation file, and star info. onHandleIntent chooses which downloads to run
 * from the intent action. Every request goes through a blocking client, so each response handler
 * finishes before the next statement runs; this is what lets saveCocosConfig check zipFailed right
 * after it requests the zips. Gift data fills the shared AppStatus collections and is cached
 * through FileCacheUtil. Cocos files are written into the static cocosDir, which downloadCocos
 * sets before any handler writes there.
 */
package happy.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import happy.application.AppStatus;
import happy.entity.GiftHead;
import happy.entity.GiftItemEntity;
import happy.util.CocosIdMapper;
import happy.util.BaseConfig;
import happy.util.ChatColorResolver;
import happy.util.CocosUpdater;
import happy.util.CollectionUtils;
import happy.util.FileCacheUtil;
import happy.util.DebugLog;
import happy.util.NetworkUtil2;
import happy.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownCocosService extends IntentService {
    private static final String TAG = "DownCocosService";
    /**
     * Static and assigned only in downloadCocos; the animation and zip handlers resolve their
     * target files against it, so it must be set before those requests run.
     */
    static File cocosDir;
    private String cocosFolderName = "cocos";

    /**
     * Refreshed at the start of every intent and read by applyGiftName to choose the localized
     * gift name.
     */
    private int languageId;
    public DownCocosService() {
        super(TAG);
    }

    // 同步请求: 回应在 onHandleIntent 里处理完, 工作线程的 looper 在服务结束时退出, 异步回应会丢
    AsyncHttpClient asyncClient = new SyncHttpClient();
    // 本次 cocos 包有没下载或保存失败的, 有则不写缓存, 下次再下
    private boolean zipFailed;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before any download, so every gift parsed during this intent uses the same
        // language.
        languageId = NetworkUtil2.getLanguageId();
        String action = intent.getAction();

        if ("download_cocos".equals(action)) {
            downloadCocos();

        } else if ("download_gifts".equals(action)) {
            downloadGifts();
        } else {
            // Any action other than the two named ones runs all three fetches in this order:
            // gifts, then cocos, then star info.
            downloadGifts();
            downloadCocos();
            downloadStarInfo();


        }
    }



    private void downloadGifts() {
        String url = BaseConfig.GetConfig(this, "ItemConfigJsonURL");
        if(TextUtils.isEmpty(url)) {
            DebugLog.e(TAG,"ItemConfigJsonURL地址居然没有！！！");
            return;
        }

        DebugLog.d(TAG, "downloadsGiftsJson url : " + url);
        // The blocking client runs this handler before get returns, so parseGiftList completes
        // inside downloadGifts; on an HTTP failure nothing is parsed and the finally block in
        // parseGiftList is not reached.
        asyncClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                parseGiftList(response);
            }
        });
    }

    private void parseGiftList(JSONObject result) {
        DebugLog.d(TAG, "parseGiftListJson");
        try {
            // When any of the three collections holds data, all three are cleared, so a reload
            // replaces the previous catalogue instead of adding to it.
            if (!AppStatus.giftList.isEmpty() || !AppStatus.allGiftList.isEmpty() || !AppStatus.giftImages.isEmpty()) {
                AppStatus.giftImages.clear();
                AppStatus.giftList.clear();
                AppStatus.allGiftList.clear();
            }
            String giftsImageRootUrl = BaseConfig.GetConfig(this, "ItemPicRootURL");

            Application application = AppStatus.application;

            if (giftsImageRootUrl == null) {
                giftsImageRootUrl = "https://img.live-host.example/clientconfigx/item/";
            }

            JSONArray itemArray = result.getJSONArray("item");
            JSONArray headArray = result.getJSONArray("gheadphone");

            // Each header takes its name from the second entry of NameAll; the type of the first
            // header is also kept as AppStatus.firstHeadType.
            if(headArray != null){
                for(int index = 0; index < headArray.length(); index ++){
                    JSONObject object = headArray.getJSONObject(index);

                    GiftHead head = new GiftHead();
                    head.setName(object.getJSONArray("NameAll").getJSONObject(1).getString("name"));
                    head.setSort(object.getString("sort"));
                    head.setType(object.getString("type"));
                    AppStatus.giftHeads.add(head);
                    if(index == 0){
                        AppStatus.firstHeadType = object.getString("type");
                    }
                }
            }

            for(int index = 0; index < itemArray.length(); index ++) {
                JSONObject giftItem = itemArray.getJSONObject(index);
                GiftItemEntity giftItemEntiy = new GiftItemEntity(giftItem,giftsImageRootUrl);
                applyGiftName(giftItemEntiy);
                // Items whose sMark is empty or "1" go only to allGiftList; any other mark, for
                // example "2", also puts the item in giftList and its image in giftImages under
                // getIndex().
                if (!TextUtils.isEmpty(giftItemEntiy.sMark) && !giftItemEntiy.sMark.equals("1")) {
                    AppStatus.giftImages.put(giftItemEntiy.getIndex(), giftItemEntiy.GiftImg);

                    AppStatus.giftList.add(giftItemEntiy);
                }

                AppStatus.allGiftList.add(giftItemEntiy);
            }

            // Both lists are passed through Utility.compareItemList before they are cached.
            Utility.compareItemList(AppStatus.giftList);

            Utility.compareItemList(AppStatus.allGiftList);

            FileCacheUtil.saveGiftList(application, AppStatus.giftList);
            FileCacheUtil.saveGiftImages(application, AppStatus.giftImages);

            // The key gets the number appended, giving "GiftTotleList331", or
            // "GiftTotleListTest331" in test mode.
            String cacheKey = AppStatus.isTest ? "GiftTotleListTest" : "GiftTotleList";
            int version = 331;
            FileCacheUtil.saveAllGifts(application, AppStatus.allGiftList, cacheKey + version);

            DebugLog.d(TAG, "礼物列表加载完成");
        } catch (Exception ex) {

            ex.printStackTrace();
            DebugLog.d(TAG, "礼物列表加载失败"+ ex.getMessage());
        } finally{
            DebugLog.d(TAG, "礼物列表finally");
           ChatColorResolver.onGiftListLoaded(AppStatus.application);
            NetworkUtil2.giftListLoaded = true;
        }
    }


    private void downloadCocos() {
        String url = BaseConfig.GetConfig(this, "CocosZipConfig");
        DebugLog.d(TAG, "downloadsCocos url : " + url);
        if(TextUtils.isEmpty(url)) {
            DebugLog.e(TAG,"CocosZipConfig地址居然没有！！！");
            return;
        }

        // With external storage mounted the folder is <external storage>/live/cocos; otherwise it
        // is placed under the system root directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cocosDir = new File(Environment.getExternalStorageDirectory() + "/live/", cocosFolderName);
        } else {
            cocosDir = new File(Environment.getRootDirectory() + "/live/", cocosFolderName);
        }

        if(!cocosDir.exists()){
            cocosDir.mkdirs();
        }
        DebugLog.d(TAG,"CocosZipConfig file 地址： "+cocosDir.getAbsolutePath());

        // saveCocosConfig runs inside this call, and so do all the zip downloads it triggers.
        asyncClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                saveCocosConfig(response);
            }
        });

        // The animation file is fetched whether or not the config request above succeeded.
        downloadCocosAnimations();
    }

    private void downloadCocosAnimations(){
        final String animationUrl = BaseConfig.GetConfig(this, "CocosAnimationConfig");
        if(TextUtils.isEmpty(animationUrl)) {
            DebugLog.e(TAG,"CocosAnimationConfig地址居然没有！！！");
            return;
        }

        RequestParams params = new RequestParams();
        asyncClient.get(animationUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                DebugLog.d(TAG,"CocosAnimationConfig下载成功");
                File targetFile = null;
                try {
                    URL aURL = new URL(animationUrl);
                    // The file name is the last segment of the URL path, so a path ending in
                    // "/a/b/anim.zip" is saved as cocosDir/anim.zip, replacing any earlier copy.
                    targetFile = new File(cocosDir, new File(aURL.getFile()).getName());
                    DebugLog.d(TAG,"CocosAnimationConfig文件地址："+targetFile.getAbsolutePath());
                    InputStream fromStream = null;
                    OutputStream toStream = null;
                    try {
                        byte[] bytes = new byte[4096];
                        int read = 0;
                        fromStream = new ByteArrayInputStream(binaryData);
                        // Output stream
                        toStream = new FileOutputStream(targetFile);

                        // Copies the in-memory response to the file in 4096-byte chunks.
                        while ((read = fromStream.read(bytes)) != -1) {
                            toStream.write(bytes, 0, read);
                        }

                        toStream.flush();
                    } catch (IOException ex) {
                    } finally {
                        try {
                            if (fromStream != null) {
                                fromStream.close();
                            }
                            if (toStream != null) {
                                toStream.close();
                            }
                        } catch (IOException ex) {
                        }
                    }
                } catch (IOException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                DebugLog.e(TAG,"CocosAnimationConfig下载失败！！！");
            }
        });

    }

    protected void saveCocosConfig(JSONObject result) {
        JSONArray list = result.optJSONArray("list");

        // Reset on every call so a failure from an earlier run cannot block this run's cache
        // write; the zip handlers set it to true while the loops below run.
        zipFailed = false;
        //1、如果缓存json文件为空，下载全部cocos相关内容，都下载成功才写缓存
        if (CocosIdMapper.readCache(this,"json",cocosDir)  == null) {
            for (int i1 = 0; i1 < list.length(); i1++) {
                JSONObject cocosList = list.optJSONObject(i1);

                String name=cocosList.optString("name");
                String zipUrl=cocosList.optString("zipUrl");

                downloadCocosZip(name,zipUrl);
            }
            if (!zipFailed) {
                CocosIdMapper.writeCache(this, result.toString(),"json",cocosDir);
            }
        } else {  //缓存文件不为空
            JSONObject config = null;
            try {
                // The cached string is parsed again for comparison. When the versions match,
                // nothing is downloaded and the cache is left unchanged.
                config = new JSONObject((String) CocosIdMapper.readCache(this, "json",cocosDir));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DebugLog.d(TAG, "CocosZipConfig ver： " + result.optInt("ver"));

            //2、缓存文件版本不等于下载文件版本，筛选出更新项并下载，都下载成功才更新json文件
            if (config.optInt("ver") != result.optInt("ver")) {
                // Maps cocosID to the package version stored in the cache, so each new entry can
                // be checked against it.
                SparseArray<Integer> siCocosListVers = new SparseArray<>();
                JSONArray oriCocosList = config.optJSONArray("list");
                for (int i = 0; i < oriCocosList.length(); i++) {
                    JSONObject oriCocos = oriCocosList.optJSONObject(i);
                    siCocosListVers.put(oriCocos.optInt("cocosID"), oriCocos.optInt("ver"));
                }

                //下载更新了的zip文件
                for (int i1 = 0; i1 < list.length(); i1++) {
                    JSONObject cocosList = list.optJSONObject(i1);

                    // An entry is downloaded when its ID is new or its version changed; the
                    // Integer is unboxed, so values are compared. Example: cache {5:v2, 7:v1}, new
                    // list {5:v3, 7:v1, 9:v1} downloads 5 and 9.
                    if (siCocosListVers.get(cocosList.optInt("cocosID")) == null
                            ||siCocosListVers.get(cocosList.optInt("cocosID")) != cocosList.optInt("ver")) {
                        downloadCocosZip(cocosList.optString("name"),cocosList.optString("zipUrl"));
                    }
                }

                if (!zipFailed) {
                    CocosIdMapper.writeCache(this, result.toString(),"json",cocosDir);
                }
            }
        }

        // The freshly downloaded config is loaded even when some zips failed and the cache was not
        // updated.
        CocosIdMapper.loadConfig(result);
    }


    private void downloadCocosZip(String name, final String zipUrl){
        RequestParams params = new RequestParams();
        asyncClient.get(zipUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                File targetFile = null;
                try {
                    URL aURL = new URL(zipUrl);
                    // Named after the last segment of the zip URL path, in the same way as the
                    // animation file.
                    targetFile = new File(cocosDir, new File(aURL.getFile()).getName());
                    InputStream fromStream = null;
                    OutputStream toStream = null;
                    try {
                        byte[] bytes = new byte[4096];
                        int read = 0;
                        fromStream = new ByteArrayInputStream(binaryData);
                        // Output stream
                        toStream = new FileOutputStream(targetFile);

                        while ((read = fromStream.read(bytes)) != -1) {
                            toStream.write(bytes, 0, read);
                        }

                        toStream.flush();
                    } catch (IOException ex) {
                        // Every write failure sets zipFailed and returns, so CocosUpdater is
                        // called only after the whole zip has been written.
                        zipFailed = true;
                        return;
                    } finally {
                        try {
                            if (fromStream != null) {
                                fromStream.close();
                            }
                            if (toStream != null) {
                                toStream.close();
                            }
                        } catch (IOException ex) {
                        }
                    }
                } catch (IOException e) {
                    zipFailed = true;
                    return;
                }

                // Hands the folder and the saved zip to CocosUpdater; this happens within the loop
                // in saveCocosConfig, before it checks zipFailed.
                CocosUpdater.getInstance().update(cocosDir.getAbsolutePath(), targetFile.getAbsolutePath());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                // An HTTP failure also marks the run as failed, which keeps saveCocosConfig from
                // writing its cache.
                zipFailed = true;
            }
        });
    }

    private void downloadStarInfo() {
        String url = BaseConfig.GetConfig(this, "StarInfo");
        if(TextUtils.isEmpty(url)) {
            DebugLog.e(TAG,"StarInfo地址居然没有！！！");
            return;
        }

        DebugLog.d(TAG, "downloadStarInfo url : " + url);
        asyncClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The raw JSON is passed to ChatColorResolver to store; a failed request leaves
                // whatever it already had.
                ChatColorResolver.saveStarInfo(AppStatus.application, response);
            }
        });
    }

    private void applyGiftName(GiftItemEntity giftItemEntiy) {
        if (giftItemEntiy == null) {
            return;
        }

        if(CollectionUtils.isEmpty(giftItemEntiy.NameAll)) {
            return;
        }

        // Every entry is checked and none breaks the loop, so when several match languageId the
        // last one wins; if none match, sItemname keeps the value the constructor gave it.
        for(GiftItemEntity.GiftNames giftItemName : giftItemEntiy.NameAll) {
            if(CollectionUtils.isNull(giftItemName)) {
                continue;
            }

            if(giftItemName.id == languageId) {
                giftItemEntiy.sItemname = giftItemName.name;
            }
        }
    }

}
