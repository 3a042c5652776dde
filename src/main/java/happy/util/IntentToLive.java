/*
 * Walks a viewer from picking a live room to the point of opening it. checkNetworkToLive stores
 * the room, a flag and the room list, then branches on Utility.netState and a saved "net"
 * preference, possibly through a confirm dialog, into checkRoomHavePasswrod. That step either asks
 * for the room password through CheckPassword or goes straight to toLive, which copies the room's
 * data into static AVConfig fields and builds the LiveShowActivity intent. Subclasses decide how
 * that intent is launched through toLiveActivity. The bean saved by checkNetworkToLive is read by
 * every later step, so that call must come first.
 */
package happy.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import happy.LiveShowActivity;
import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.dialog.CommonDialog;
import happy.dialog.InputDialog;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;

import java.util.ArrayList;

public abstract class IntentToLive {
    public IntentToLive(Context context) {
        this.context = context;
    }

    private SharedPreferences userSettings = null;
    private Context context;
    private LiveInfoBean bean = null;
    boolean isYinShen = false;
    ArrayList<LiveInfoBean> showList;
    private CheckPassword checkPassword;

    /**
     * Does nothing when bean is null. Value 11 skips straight to the password check; 0 shows a
     * one-button failure dialog; 22 with the "net" preference on shows a confirm dialog; 22 with
     * it off, and any other value, only shows a toast.
     */
    public void checkNetworkToLive(LiveInfoBean bean, boolean isYinShen, ArrayList<LiveInfoBean> showList) {
        if (bean != null) {
            this.bean = bean;
            this.isYinShen = isYinShen;
            this.showList = showList;
            userSettings = context.getSharedPreferences("Setting",
                    Context.MODE_PRIVATE);
            // Defaults to false, so until the preference is saved, the 22 case ends in the toast.
            boolean net = userSettings.getBoolean("net", false);
            if (Utility.netState == 11) {
                checkRoomHavePasswrod();
            } else if (Utility.netState == 0) {
                CommonDialog dialog = new CommonDialog(context, true) {
                    @Override
                    public View initDialogContent() {
                        return null;
                    }

                    @Override
                    public DialogInfo intiDialogInfo() {
                        DialogInfo dialogInfo = new DialogInfo();
                        dialogInfo.dialogContentText = "网络连接失败，请检查网络！";
                        dialogInfo.leftButtonText = "确定";
                        return dialogInfo;
                    }

                    @Override
                    public void rightButtonClick(CommonDialog dialog) {
                    }

                    @Override
                    public void leftButtonClick(CommonDialog dialog) {
                        dismiss();
                    }
                };
                dialog.show();
            } else if (net && Utility.netState == 22) {
                if (Utility.netState != 11) {
                    String strNetWork = "非WIFI环境下查看直播会产生流量消耗，建议在WIFI环境下使用本软件！";
                    alertNetWork(strNetWork, bean);
                }
            } else {
                ToastUtil.showToast("你已关闭3G/4G观看直播！");
            }
        }
    }


    /**
     * The right button closes the dialog and continues to the password check; the left button only
     * closes it, leaving the flow stopped.
     */
    private void alertNetWork(final String str, final LiveInfoBean bean) {
        CommonDialog dialog = new CommonDialog(context) {
            @Override
            public View initDialogContent() {
                return null;
            }

            @Override
            public DialogInfo intiDialogInfo() {
                DialogInfo dialogInfo = new DialogInfo();
                dialogInfo.dialogContentText = str;
                dialogInfo.leftButtonText = "取消";
                dialogInfo.rightButtonText = "确定";
                return dialogInfo;
            }

            @Override
            public void rightButtonClick(CommonDialog dialog) {
                dismiss();
                checkRoomHavePasswrod();
            }

            @Override
            public void leftButtonClick(CommonDialog dialog) {
                dismiss();
            }
        };
        dialog.show();
    }

    public void checkRoomHavePasswrod() {
        // A password is asked only when RoomPwd is non-null, non-empty and not the literal text
        // "null", and the user's base level is not 500; otherwise the room opens at once.
        if (bean.RoomPwd != null && bean.RoomPwd.length() > 0 && !bean.RoomPwd.equals("null") &&
                UserInformation.getInstance().getBaseLevel() != 500) {
            checkPassword = new CheckPassword(context, bean.RoomPwd);
            checkPassword.show();
        } else {
            toLive();
        }
    }


    public void toLive() {
        // An ended room only gets a toast, and the AVConfig fields and intent are left untouched.
        if (bean.isEndliving) {
            if (context != null)
                ToastUtil.showToast("直播已结束");
        } else {
            AppCounter.Mark(5);
            // After the room ID, the server address is chosen by AppStatus.yyShopCurrent: 2 takes
            // both address and port from the WtRs fields; 3 and 4 swap only the IP and keep
            // RsPort; 1 and any other value use RsIP and RsPort.
            AVConfig.m_nRoomID = bean.roomID;

            // 按线路选择服务器地址
            if (AppStatus.yyShopCurrent == 1) {
                AVConfig.m_sIP = bean.RsIP;
                AVConfig.m_nPort = bean.RsPort;
            } else if (AppStatus.yyShopCurrent == 2) {
                AVConfig.m_sIP = bean.WtRsIP;
                AVConfig.m_nPort = bean.WtRsPort;
            } else if (AppStatus.yyShopCurrent == 3) {
                AVConfig.m_sIP = bean.YdIp;
                AVConfig.m_nPort = bean.RsPort;
            } else if (AppStatus.yyShopCurrent == 4) {
                AVConfig.m_sIP = bean.BgpIp;
                AVConfig.m_nPort = bean.RsPort;
            } else {
                AVConfig.m_sIP = bean.RsIP;
                AVConfig.m_nPort = bean.RsPort;
            }

            AVConfig.peerid = bean.userID;
            AVConfig.peerHeadImg = bean.imgHeadUrl;
            AVConfig.NikeName = bean.nick;
            // Throws NumberFormatException if onlineCount is not a decimal number, which aborts
            // toLive before the intent is built.
            AVConfig.onlineCount = Long.parseLong(bean.onlineCount);
            AVConfig.baseLevel = bean.baseLevel;
            AVConfig.livehome = bean.roomName;
            AVConfig.intimacyDay = Long.valueOf(bean.Lovenum);
            AVConfig.Npos = bean.Npos;
            AVConfig.VideoType = bean.VideoType;
            AVConfig.Domain = bean.Domain;
            AVConfig.SvIP = bean.SvIP;
            AVConfig.Videoport = bean.Videoport;
            AVConfig.userInputPassword = bean.userInputPassword;
            // The list and bean are stored by reference in static fields, so they stay reachable
            // after this object until the next toLive overwrites them.
            AVConfig.showList = showList;
            AVConfig.bean = bean;
            AVConfig.PrivateType = bean.PrivateType;

            // -- http------------
            AVConfig.PlayUrl = bean.PlayUrl;
            AVConfig.PushFlowUrl = bean.PushFlowUrl;
            // --http------------

            Intent i = new Intent(context, LiveShowActivity.class);
            // Extras are added only after every AVConfig field is set, and the finished intent
            // goes to the subclass through toLiveActivity.
            i.putExtra("isAnchor", false);
            i.putExtra("isYinShen", isYinShen);
            i.putExtra("avconfigbean", bean.avBean);
            toLiveActivity(i);
        }
    }

    protected abstract void toLiveActivity(Intent i);


    /**
     * Password dialog built with the room's password; a right password is saved into
     * bean.userInputPassword and the flow continues to toLive, while a wrong one or a cancel
     * leaves the viewer where they are.
     */
    class CheckPassword extends InputDialog {
        public CheckPassword(Context context, String mDlgHint) {
            super(context, mDlgHint);
        }

        @Override
        public void checkResult(boolean isPasswordRight, String Password) {
            if (isPasswordRight) {
                bean.userInputPassword = Password;
                toLive();
            }
        }

        @Override
        public void cancel() {

        }

    }

}
