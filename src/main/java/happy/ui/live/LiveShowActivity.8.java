package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog;
import happy.dialog.GiftNoteDialog;
import happy.dialog.InputDialog;
import happy.dialog.LineSelectDialog;
import happy.dialog.beauty.BeautyDialogFragment;
import happy.entity.AVConfig;
import happy.entity.ColorEgg;
import happy.entity.SimpleGiftInfo;
import happy.entity.UserInformation;
import happy.net.ServerMessages;
import happy.net.SocketClient;
import happy.ui.base.BaseBeautyVideoFragment;
import happy.ui.base.BaseVideoFragment;
import happy.util.ApiUrls;
import happy.util.BitmapUtil;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.PixValue;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.MoreMenuFactory;
import happy.view.NewLiveShowFactory;

import java.io.File;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity
{

    public AnimationModule jniAnimation = null;

    SearchUserDialog searchUserDialog;
    GiftNoteDialog zyDialog;

    private Handler workHandler;

    public NewLiveShowFactory factory;
    public RelativeLayout mainLayout;
    MoreMenuFactory moreFactory;
    public static boolean isAnchor = true;

    public SocketClient m_Socket = null;
    LineSelectDialog lineDialog;

    boolean IsEnding = false;

    boolean IsFlashOpen = false;        //闪光灯
    boolean IsFilterOpen = true;        //美颜
    boolean isMirroron = false;            //镜像
    boolean isCameraFront = true;        //摄像头
    int lineType = 0;
    Drawable firstDrawable;
    Drawable oneDrawable;
    boolean GiftAudioStatic = true;

    JSONObject itInfo = null;

    int pager = 0;
    int MaxSize = 1;

    private PkWatcherHelper pkWatcherHelper;
    private BaseVideoFragment mVideoFragment;

    public void requestPersonal(int userId)
    {
        RequestParams params = new RequestParams();
        String token = TokenUtil.getToken();
        HttpUtil2.requestWithToken(ApiUrls.getPersonalUrl(userId), token, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // Only code 1 updates the cached cash and level; any other code is ignored
                    // with no message to the user.
                    if (response.getInt("code") == 1)
                    {
                        JSONObject data = response.getJSONObject("data");
                        // m_Socket is not null-checked here, so this depends on the socket already
                        // being set when the response arrives.
                        m_Socket.userInfo.SetUserCash(data.getLong("Crystal"));
                        m_Socket.userInfo.SetLevel(data.getInt("BaseLevel"));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A network failure shows a no-network toast and leaves the cached cash and level
                // unchanged.
                ToastUtil.show(R.string.no_net);
            }

            @Override
            public void onFinish()
            {
                Log.i("hck", "onFinish");
            }
        });
    }

    /**
     * Builds a one-character span with that character replaced by the hot icon, sized 27x15 dp.
     * The drawable is loaded once and reused.
     */
    SpannableString addFirstDrawable()
    {
        SpannableString sp = null;
        sp = new SpannableString("1");
        if (firstDrawable == null)
        {
            firstDrawable = getResources().getDrawable(R.drawable.icon_cocos_hot);
        }
        firstDrawable.setBounds(0, 0, PixValue.dip.valueOf(27.0F), PixValue.dip.valueOf(15.0F));
        ImageSpan span = new ImageSpan(firstDrawable, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(span, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Same as addFirstDrawable but with the number-one icon at 10x19 dp.
     */
    SpannableString addOneDrawable()
    {
        SpannableString sp = null;
        sp = new SpannableString("1");
        if (oneDrawable == null)
        {
            oneDrawable = getResources().getDrawable(R.drawable.icon_cocos_num1);
        }
        oneDrawable.setBounds(0, 0, PixValue.dip.valueOf(10.0F), PixValue.dip.valueOf(19.0F));
        ImageSpan span = new ImageSpan(oneDrawable, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(span, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    public void upErrorInfo(String url, int port, String error, final int type, final String id)
    {
        JSONObject object = new JSONObject();
        String info = "";
        try
        {
            object.put("url", url);
            object.put("port", port);
            object.put("error", error);
            object.put("ver", 331);
            object.put("requestType", "android");
            // The four line IPs are joined with commas in line-type order 1 to 4; AVConfig.bean
            // must be non-null here or the catch sends an empty info.
            object.put("roomip", AVConfig.bean.RsIP + "," + AVConfig.bean.WtRsIP + "," + AVConfig.bean.YdIp + "," + AVConfig.bean.BgpIp);
            object.put("network", AppStatus.netType);
            object.put("tesp", AppStatus.mainIp);
            // The report is sent as Base64 of the UTF-8 JSON. If building it fails, info is sent
            // as an empty string while type and id still go out.
            info = Base64.encodeToString(object.toString().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e)
        {
            e.printStackTrace();
            info = "";
        }

        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        params.put("info", info);
        // No handler methods are overridden, so the result of the report is ignored.
        HttpUtil2.request(ApiUrls.getErrorReportUrl(), params, new JsonHttpResponseHandler()
        {
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key repeats are ignored here so that holding back does not reopen the end dialog over
        // and over; a repeat goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            boolean result = canBackFinish();
            if (!result)
            {
                // Returning false without calling super keeps the activity open while the end-live
                // dialog is shown.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean canBackFinish()
    {
        // Only an anchor who is not already ending is held back; viewers, and an anchor with the
        // end dialog already open, fall through to the default back handling.
        if (isAnchor && !IsEnding)
        {
            ShowEndLiveDialog();
            return false;
        }
        return true;
    }

    protected void addAnimationOrder(int nType, String sFrIcon, String sToIcon)
    {
        addAnimationOrder(nType, sFrIcon, sToIcon, "", "");
    }

    public void addAnimationOrder(int nType, String sFrIcon, String sToIcon, String sToNickname, String sText)
    {
        // When no animation module exists, queued animations are dropped silently.
        if (jniAnimation == null)
        {
            return;
        }
        StAnimationUser stUser = new StAnimationUser();
        StAnimationGift stGift = new StAnimationGift();
        stUser.sFrIcon = sFrIcon;
        stUser.sToIcon = sToIcon;
        stUser.sToNickname = sToNickname;
        stUser.sText = sText;
        stGift.nType = nType;
        jniAnimation.addOrder(stUser, stGift);
    }

    public void playAnimation()
    {
        if (jniAnimation == null)
        {
            return;
        }
        jniAnimation.playAnimation();
    }

    protected void closeAnimation()
    {
        if (jniAnimation == null)
        {
            return;
        }
        // Queued orders are cleared before closing, so a later playAnimation does not replay stale
        // entries.
        jniAnimation.cleanOrder();
        jniAnimation.closeAnimation();
    }

    File cocosdir;

    public void createAnimation()
    {
        // Calling this again after a successful create does nothing, so the native module is
        // created only once.
        if (jniAnimation != null)
        {
            return;
        }
        // Animation assets are looked up under live/cocos on external storage, or under the system
        // root when it is not mounted. If the folder is missing, jniAnimation stays null and every
        // animation call becomes a no-op.
        if (Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED))
        {
            cocosdir = new File(Environment.getExternalStorageDirectory()
                    + "/live/", "cocos");
        } else
        {
            cocosdir = new File(Environment.getRootDirectory() + "/live/",
                    "cocos");
        }
        if (!cocosdir.exists())
        {
            return;
        }
        // The order matters: create() runs before setPathFile, and the path ends in a slash
        // because the config file name is passed separately.
        jniAnimation = new AnimationModule();
        jniAnimation.create();
        jniAnimation.setPathFile(cocosdir.getAbsolutePath() + "/",
                "AnimationConfig.json");
    }

    public void ShowMoreWindows()
    {
        moreFactory = new MoreMenuFactory(LiveShowActivity.this, isAnchor);
    }

    public void setFlash()
    {
        // The flash toggles only on the rear camera; with the front camera a toast is shown and
        // IsFlashOpen is left as it is.
        if (isCameraFront)
        {
            ToastUtil.show(R.string.camera_open_flash_fail);
            return;
        }
        IsFlashOpen = !IsFlashOpen;

        if (mVideoFragment != null)
        {
            mVideoFragment.onVisibilityChanged(IsFlashOpen);
        }
    }

    public void setFilter()
    {
        IsFilterOpen = !IsFilterOpen;
    }

    public void setJingXiang()
    {
        isMirroron = !isMirroron;
    }

    public void setCamera()
    {
        // The camera flag is flipped first, and the new value is passed to the video fragment.
        isCameraFront = !isCameraFront;
        if (mVideoFragment != null)
        {
            mVideoFragment.setMute(isCameraFront);
        }
    }

    public void showLineDialog()
    {
        // The dialog is built once, keeping the lineType that was current at that time; later
        // calls only show it again.
        if (lineDialog == null)
        {
            lineDialog = new LineSelectDialog(LiveShowActivity.this, lineType)
            {
                @Override
                public void clickSure(int type)
                {
                    LiveShowActivity.this.lineType = type;
                    // The chosen type is stored before this check, so the dialog reopens on that
                    // selection even when no server list is loaded and nothing is switched.
                    if (AVConfig.bean == null)
                    {
                        this.dismiss();
                        return;
                    }

                    // Line types 3 and 4 change only the IP and keep RsPort; only type 2 has its
                    // own port. Any unknown type falls back to line 1.
                    if (type == 1)
                    {
                        AVConfig.m_sIP = AVConfig.bean.RsIP;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    } else if (type == 2)
                    {
                        AVConfig.m_sIP = AVConfig.bean.WtRsIP;
                        AVConfig.m_nPort = AVConfig.bean.WtRsPort;
                    } else if (type == 3)
                    {
                        AVConfig.m_sIP = AVConfig.bean.YdIp;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    } else if (type == 4)
                    {
                        AVConfig.m_sIP = AVConfig.bean.BgpIp;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    } else
                    {
                        AVConfig.m_sIP = AVConfig.bean.RsIP;
                        AVConfig.m_nPort = AVConfig.bean.RsPort;
                    }
                    this.dismiss();
                    // Message 1141 with arg1 = 1 is posted only after AVConfig.m_sIP and m_nPort
                    // have been updated, so whatever handles it sees the newly chosen line.
                    Message msg = workHandler.obtainMessage(1141, 1, 0);
                    msg.sendToTarget();
                }
            };
            lineDialog.show();
        } else
        {
            lineDialog.show();
        }
    }

    public void showZYDialog(final int nToUserID, final int giftid)
    {
        // The dialog is built once, so nToUserID and giftid stay fixed at the values from the
        // first call, and later calls reuse them.
        if (zyDialog == null)
        {
            zyDialog = new GiftNoteDialog(LiveShowActivity.this)
            {
                @Override
                public void clickSure(String info)
                {
                    if (m_Socket != null)
                    {
                        m_Socket.sendGiftNote(AVConfig.m_nUserID, nToUserID, 1, info, giftid);
                    }
                }
            };
            zyDialog.show();
        } else
        {
            zyDialog.show();
        }
    }

    public void setGiftAudio()
    {
        // The new setting is saved before the system message is shown, so it persists even if
        // factory is null and the next line throws.
        GiftAudioStatic = !GiftAudioStatic;
        TokenUtil.saveGiftAudio(GiftAudioStatic);
        if (GiftAudioStatic)
        {
            factory.addSystemMessage(getString(R.string.room_awards_audio_open), false);
        } else
        {
            factory.addSystemMessage(getString(R.string.room_awards_audio_closed), false);
        }
    }

    public void sendLineMic(int avType, int AVWay, int opType, int level)
    {
        if (m_Socket != null)
        {
            // The arguments are passed in a different order from this method's parameters, with
            // opType first and a fixed 1 before level.
            m_Socket.sendLineMic(opType, avType, AVWay, 1, level);
        }
    }

    public void sendCloseLineMic(int avType, int AVWay, int op, int level)
    {
        if (m_Socket != null)
        {
            // The level argument is not used; 0 is always sent.
            m_Socket.sendCloseLineMic(avType, AVWay, op, 0);
        }
    }

    public void ShowEndLiveDialog()
    {
        // IsEnding is set before the dialog appears so a repeated back press does not open a
        // second end dialog; cancel sets it back to false and confirm leaves it true.
        IsEnding = true;
        ConfirmDialog dialog = new ConfirmDialog(LiveShowActivity.this, false)
        {
            @Override
            public void rightButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();
                IsEnding = false;
            }

            @Override
            public void leftButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();

                // Order on confirm: log out and close the socket, release the factory, then close
                // the video.
                if (m_Socket != null)
                {
                    m_Socket.logout();
                    m_Socket.close();
                }
                if (factory != null) factory.release();

                // 关闭视频
                closeVideo();
            }

            @Override
            public DialogInfo intiDialogInfo()
            {
                DialogInfo di = new DialogInfo();
                di.rightButtonText = getString(R.string.cancel);
                di.leftButtonText = getString(R.string.living_exit2);
                di.message = getString(R.string.living_end_sure_msg);
                return di;
            }
        };
        dialog.show();
    }

    void colorEggInfoShow(ColorEgg info)
    {
        LogUtil.debug("LiveShowActivity", "colorEggInfoShow " + info);
        String name = info.userName;
        // The viewer's own win uses the "you" string in place of the user's name.
        if (info.userId == UserInformation.getInstance().getUserId())
        {
            name = getString(R.string.lucky_award_you);
        }
        StringBuffer giftBuffer = new StringBuffer();
        // Gifts are joined with ", ". Each entry is count, unit and name, for example "3" + "x" +
        // "Rose" gives "3xRose".
        for (int i = 0; i < info.gifts.size(); i++)
        {
            if (i > 0)
            {
                giftBuffer.append(", ");
            }
            SimpleGiftInfo giftInfo = info.gifts.get(i);
            giftBuffer.append(giftInfo.numer + giftInfo.unit);
            giftBuffer.append(giftInfo.name);
        }
        String text = getString(R.string.color_egg_send_msg, name, info.eggName, giftBuffer.toString());
        if (factory != null)
        {
            factory.addSystemMessage(text, true);
        }
    }

    void getItInfo(final int UserID1, final int UserId2)
    {
        itInfo = new JSONObject();
        try
        {
            itInfo.put("mainIp", AppStatus.mainIp);
            itInfo.put("firstVideoIp", AppStatus.firstVideoIp); // 第一个视频节点IP
            itInfo.put("curVideoIp", AppStatus.curVideoIp);  // 当前接入的视频节点IP

            itInfo.put("rate", 0);
            //房间号
            itInfo.put("roomID", "" + AVConfig.m_nRoomID);
            //直播间的IP（包括端口）
            itInfo.put("roomIp", AVConfig.m_sIP + ":" + AVConfig.m_nPort);

            itInfo.put("VideoPort", AVConfig.Videoport);
            //分辨率
            itInfo.put("resolution", "540*960");
            // iplist is added only when the socket has a non-empty IP list.
            if (m_Socket != null && m_Socket.ipList.isEmpty() == false)
            {
                JSONArray ipArr = new JSONArray();
                for (int i = 0; i < m_Socket.ipList.size(); i++)
                {
                    ipArr.put(m_Socket.ipList.get(i));
                }

                itInfo.put("iplist", ipArr);
            }

            //app相关信息
            JSONObject appInfo = new JSONObject();
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);

            appInfo.put("appName", (String) packageManager.getApplicationLabel(applicationInfo));    //app的名称
            appInfo.put("appBuildVersion", AppStatus.appVersion);    //app的版本号
            appInfo.put("appVersion", AppStatus.appVersion);    //app版本
            appInfo.put("pVer", Build.VERSION.RELEASE);    //手机的系统版本
            appInfo.put("pModel", Build.MODEL);    //手机的型号
            appInfo.put("pName", Build.BRAND);    //手机的厂商名称
            appInfo.put("ptype", "Android"); //手机的系统
            itInfo.put("appInfo", appInfo);

            RequestParams params = new RequestParams();
            // The WAN lookup passes an empty token. Every outcome, success or either failure
            // callback, still sends itInfo, with WanIpInfo added only when the response has code 0
            // and a data object.
            HttpUtil2.requestWithToken(ApiUrls.getBaseUrl() + "myip", "", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    super.onSuccess(statusCode, headers, response);
                    LogUtil.debug("getIp", "response: " + response);
                    // This endpoint treats code 0 as success, unlike requestPersonal, which checks
                    // for code 1.
                    if (response != null && response.optInt("code") == 0)
                    {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null)
                        {
                            try
                            {
                                JSONObject object = new JSONObject();
                                object.put("region", data.optString("region"));
                                object.put("isp", data.optString("isp")); //运营商
                                object.put("city", data.optString("city"));//城市
                                object.put("ip", data.optString("ip")); // IP
                                itInfo.put("WanIpInfo", object);
                            } catch (JSONException e)
                            {
                                LogUtil.error(e);
                            }
                        }
                    }
                    if (m_Socket != null)
                    {
                        // itInfo is a field and is rebuilt on each call, so a response arriving
                        // after a later getItInfo call sends that later object.
                        m_Socket.sendItInfo(itInfo.toString(), UserID1, UserId2, 1);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (m_Socket != null)
                    {
                        m_Socket.sendItInfo(itInfo.toString(), UserID1, UserId2, 1);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (m_Socket != null)
                    {
                        m_Socket.sendItInfo(itInfo.toString(), UserID1, UserId2, 1);
                    }
                }
            });
        } catch (Exception e)
        {
            LogUtil.error(e);
        }
    }

    protected void CloseAllDialog()
    {
        if (zyDialog != null && zyDialog.isShowing())
        {
            zyDialog.dismiss();
        }
        if (lineDialog != null && lineDialog.isShowing())
        {
            lineDialog.dismiss();
        }
        if (moreFactory != null)
        {
            moreFactory.dismiss();
        }
    }

    public void showSearchUserDialog()
    {
        if (searchUserDialog == null)
        {
            searchUserDialog = new SearchUserDialog(LiveShowActivity.this);
        }
        searchUserDialog.show();
    }

    void addLookRecord()
    {
        RequestParams params = new RequestParams();
        String token = TokenUtil.getToken();
        HttpUtil2.requestWithToken(ApiUrls.getLookRecordUrl(AVConfig.peerid), token, params, new JsonHttpResponseHandler()
        {

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFinish()
            {
                LogUtil.debug("hck", "onFinish");
            }
        });
    }


    class ActiveSplashTimer implements Runnable
    {
        @Override
        public void run()
        {
            pager++;
            // The third argument is pager % MaxSize, so it cycles 0..MaxSize-1; with MaxSize = 1
            // it is always 0. MaxSize must stay non-zero or the modulo throws ArithmeticException.
            uiHandler.obtainMessage(1299, 1, pager % MaxSize).sendToTarget();
        }

    }

    public void showBeauty()
    {
        BeautyDialogFragment fragment = new BeautyDialogFragment();
        fragment.show(getSupportFragmentManager(), (BaseBeautyVideoFragment) mVideoFragment);
    }


    class SearchUserDialog extends InputDialog
    {
        public SearchUserDialog(Context context)
        {
            super(context);
        }

        @Override
        public InputDialog.InputDialogInfo setDialogInfo()
        {
            InputDialog.InputDialogInfo dialogInfo = this.dialogInfo == null ? new InputDialog.InputDialogInfo() : this.dialogInfo;
            dialogInfo.title = getString(R.string.user_search_title);
            dialogInfo.content = getString(R.string.user_search_content);
            dialogInfo.text = "";
            return dialogInfo;
        }

        @Override
        public void clickSure(CharSequence content)
        {
            // Only non-empty, all-digit input is searched. Any other input is ignored without
            // feedback, and a value too large for an int makes parseInt throw.
            if (!TextUtils.isEmpty(content))
            {
                String value = content.toString().trim();
                if (TextUtils.isDigitsOnly(value))
                {
                    int userId = Integer.parseInt(value);
                    if (SearchUserInfo(userId) != null)
                    {
                        factory.showUserInfo(userId);
                    } else
                    {
                        /**< 用户不在房间 **/
                        ToastUtil.show(R.string.user_not_in);
                    }
                }
            }
        }
    }

    /**
     * 邀请PK
     */
    public void showPkInviteDialog(ServerMessages.PkInviteData data)
    {
        String target = BitmapUtil.asString(data.nickname);
        // The nickname arrives Base64-encoded; it is decoded with the platform default charset
        // before being shown in the prompt.
        String userName = new String(Base64.decode(target, Base64.DEFAULT));
        final ConfirmDialog invitePkDialog = new ConfirmDialog(LiveShowActivity.this, false)
        {
            @Override
            public void rightButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();
                // Accept sets reply = 0 and refuse sets reply = 1; the values are sent to the
                // server as they are.
                if (m_Socket != null && data != null)
                {
                    data.reply = 0;
                    m_Socket.replyPkInvite(data);
                }
            }

            @Override
            public void leftButtonClick(ConfirmDialog dialog)
            {
                dialog.dismiss();
                if (m_Socket != null)
                {
                    data.reply = 1;
                    m_Socket.replyPkInvite(data);
                }
            }

            @Override
            public DialogInfo intiDialogInfo()
            {
                DialogInfo di = new DialogInfo();
                di.rightButtonText = getString(R.string.string_pk_btn_invite_accept);
                di.leftButtonText = getString(R.string.string_pk_btn_invite_refuse);
                di.message = getString(R.string.string_pk_btn_invite_title, userName);
                return di;
            }
        };
        if (!invitePkDialog.isShowing())
        {
            invitePkDialog.show();
        }

        // The invite closes itself after 15 seconds (15 * 1000 ms) if it is still open, and no
        // reply is sent in that case.
        mainLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (invitePkDialog != null && invitePkDialog.isShowing())
                {
                    invitePkDialog.dismiss();
                }
            }
        }, 15 * 1000);
    }

    /**
     * 初始化PK回调。
     */
    private void initPkFunction()
    {
        // The listener is set up only once while a helper exists.
        if (null != pkWatcherHelper)
        {
            return;
        }
        pkWatcherHelper = new PkWatcherHelper(this);
        pkWatcherHelper.setListener(new PkWatcherListener()
        {
            @Override
            public void onChangeRoom(int m_nRoomID)
            {
                getAchorInfo(m_nRoomID, true);
            }

            @Override
            public void onSetPkVideo(boolean success, String video_ip, int video_port, int video_userID, String fr_icon, String to_icon)
            {

            }

            @Override
            public void onSetPkButtonState(boolean isRequest)
            {

            }

            @Override
            public void onLeavePKVideo()
            {

            }

            @Override
            public void showCocosAnimation(int nType, String sFrIcon, String sToIcon, String sToNickname, String sText)
            {
            }

            @Override
            public void onSetPkToUserId(int userId, int giftId)
            {
            }

            @Override
            public void onSwitchViewToPkMode(boolean enable)
            {
            }
        });
    }

    /**
     * 切换PK模式UI
     */
    private void switchViewToPkMode(boolean enable)
    {
        // initPkFunction may create the helper; it is checked again because factory may still be
        // null.
        if (pkWatcherHelper == null)
        {
            initPkFunction();
        }
        if (pkWatcherHelper == null || factory == null)
        {
            return;
        }
        pkWatcherHelper.switchPkMode(enable);
        if (enable)
        {
            factory.resetForPk();
            factory.setPkMode(true);
        } else
        {
            factory.setPkMode(false);
            // Leaving PK mode releases the helper and sets it to null, so the next switch builds a
            // new one with fresh listeners.
            pkWatcherHelper.release();
            pkWatcherHelper = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the superclass first and then to PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateHotFlag(String roomFlagUrl)
    {
    }
}
