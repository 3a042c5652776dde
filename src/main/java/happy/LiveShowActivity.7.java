package happy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.MagicModule;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.GiftItemEntity;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.RoomSocket;
import happy.util.DebugLog;
import happy.util.MyPhoneCallController;
import happy.util.ToastUtil;
import happy.view.NewLiveShowFactory;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak") public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback
{
	public NewLiveShowFactory factory;

	TXLivePlayer mLivePlayer;
	private TXCloudVideoView mVideoView;

	public static boolean isAnchor = true;
	public AVModule m_avmodule = null;
	public RoomSocket m_Socket=null;
	private AnimatorSet animSetTwo = new AnimatorSet(); // 动画集合
	private AnimatorSet animSet = new AnimatorSet(); // 动画集合
	private List<ChatFont> animFont = Collections
			.synchronizedList(new ArrayList<ChatFont>());
	private AnimatorSet animSetWorld = new AnimatorSet(); // 动画集合
	private List<GiftItem> giftWorld = new ArrayList<GiftItem>();

	ImageLoader imageLoader = ImageLoader.getInstance();

    public Map<Integer, Integer> achorPosMap = new HashMap<>();

    public UserInfo secretOne = new UserInfo();

	boolean m_bStartAV = false;

	// 两条弹幕轨道都在播放时，弹幕先放入队列
	private void animBulletScreen(ChatFont tBulletScreen) {
		String username = tBulletScreen.sFromUser;
		String head = tBulletScreen.sFacePath;
		if (head != null && !head.startsWith("http")) {
			head = "http://" + head;
		}
		// Hidden senders get tag 0 on the head view, so tapping cannot reveal their id.
		long sendUseridx = tBulletScreen.hiden ? 0 : tBulletScreen.colorFromUser;
		if (!animSet.isRunning()) {
			factory.bulletScreenRelative.setVisibility(View.GONE);
			factory.bulletScreenRelative3.setVisibility(View.GONE);
			// fromSex -100 uses the third/fourth layouts; a hidden message of this kind is dropped
			// without starting the track or being queued.
			if (tBulletScreen.fromSex == -100) {
				if (!tBulletScreen.hiden) {
					factory.bulletScreenRelative3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(head, factory.sendUserHead3, AppStatus.options);
					factory.roomname3.setText(tBulletScreen.livehome);
					factory.sendUserName3.setText(username);
					String msg = replaceFace(tBulletScreen.sChatContent);
					factory.bulletScreenText3.setText(msg);
					ObjectAnimator anim = ObjectAnimator.ofFloat(
							factory.bulletScreenRelative3, "x",
							new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
					animSet.play(anim);
					animSet.setDuration(10000);
					animSet.start();
				}
			} else {
				// An avatar is shown only for visible senders that are official messages or have a
				// user name; everyone else gets the default head and a non-clickable avatar.
				if (!tBulletScreen.hiden && ("官方消息".equals(tBulletScreen.livehome)
						|| !TextUtils.isEmpty(tBulletScreen.sFromUser))) {
					imageLoader.displayImage(head, factory.sendUserHead, AppStatus.options);
					factory.sendUserHead.setClickable(true);
				} else {
					// 隐身用户显示默认头像
					factory.sendUserHead.setImageResource(R.drawable.defaulthead);
					factory.sendUserHead.setClickable(false);
					// The user's own hidden message shows their id with the hidden tag; other
					// hidden senders stay anonymous.
					if (tBulletScreen.colorFromUser == AppStatus.MYID) {
						username = String.valueOf(tBulletScreen.colorFromUser) + "[隐身]";
					} else {
						username = "神秘人[隐身]";
					}
				}
				factory.bulletScreenRelative.setVisibility(View.VISIBLE);
				factory.sendUserHead.setTag(Long.valueOf(sendUseridx));
				factory.bulletScreenRelative.setTag(Integer.valueOf(tBulletScreen.currentHostID));
				if (tBulletScreen.nIsMobileLittleHorn == 0) {
					factory.bulletScreenRelative.setClickable(true);
					factory.roomname.setVisibility(View.VISIBLE);
					factory.roomname.setText(tBulletScreen.livehome);
					// Delayed by one second so roomname has been laid out and getWidth returns its
					// real width; read earlier it may still be 0, and the user name would overlap
					// the room name.
					factory.roomname.postDelayed(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName.getLayoutParams();
							int r_width = factory.roomname.getWidth();
							laParams.setMargins(r_width, 0, 0, 2);
							factory.sendUserName.setLayoutParams(laParams);
						}
					}, 1000);
				} else {
					factory.bulletScreenRelative.setClickable(false);
					factory.roomname.setVisibility(View.GONE);
					// Without a room name the left margin is reset to 0, undoing any margin left
					// from an earlier message on the same reused view.
					LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName.getLayoutParams();
					laParams.setMargins(0, 0, 0, 2);
					factory.sendUserName.setLayoutParams(laParams);
				}
				factory.sendUserName.setText(username);
				String msg = replaceFace(tBulletScreen.sChatContent);
				factory.bulletScreenText.setText(msg);
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						factory.bulletScreenRelative, "x",
						new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
				animSet.play(anim);
				animSet.setDuration(10000);
				animSet.start();
			}
		} else if (!animSetTwo.isRunning()) {
			factory.bulletScreenRelative2.setVisibility(View.GONE);
			factory.bulletScreenRelative4.setVisibility(View.GONE);
			if (tBulletScreen.fromSex == -100) {
				if (!tBulletScreen.hiden) {
					factory.bulletScreenRelative4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(head, factory.sendUserHead4, AppStatus.options);
					factory.roomname4.setText(tBulletScreen.livehome);
					factory.sendUserName4.setText(username);
					String msg = replaceFace(tBulletScreen.sChatContent);
					factory.bulletScreenText4.setText(msg);
					ObjectAnimator anim = ObjectAnimator.ofFloat(
							factory.bulletScreenRelative4, "x",
							new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
					animSetTwo.play(anim);
					animSetTwo.setDuration(10000);
					animSetTwo.start();
				}
			} else {
				if (!tBulletScreen.hiden && ("官方消息".equals(tBulletScreen.livehome)
						|| !TextUtils.isEmpty(tBulletScreen.sFromUser))) {
					imageLoader.displayImage(head, factory.sendUserHead2, AppStatus.options);
					factory.sendUserHead2.setClickable(true);
				} else {
					// 隐身用户显示默认头像
					factory.sendUserHead2.setImageResource(R.drawable.defaulthead);
					factory.sendUserHead2.setClickable(false);
					if (tBulletScreen.colorFromUser == AppStatus.MYID) {
						username = String.valueOf(tBulletScreen.colorFromUser) + "[隐身]";
					} else {
						username = "神秘人[隐身]";
					}
				}
				factory.bulletScreenRelative2.setVisibility(View.VISIBLE);
				factory.sendUserHead2.setTag(Long.valueOf(sendUseridx));
				factory.bulletScreenRelative2.setTag(Integer.valueOf(tBulletScreen.currentHostID));
				if (tBulletScreen.nIsMobileLittleHorn == 0) {
					factory.bulletScreenRelative2.setClickable(true);
					factory.roomname2.setVisibility(View.VISIBLE);
					factory.roomname2.setText(tBulletScreen.livehome);
					factory.roomname2.postDelayed(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName2.getLayoutParams();
							int r_width = factory.roomname2.getWidth();
							laParams.setMargins(r_width, 0, 0, 2);
							factory.sendUserName2.setLayoutParams(laParams);
						}
					}, 1000);
				} else {
					factory.bulletScreenRelative2.setClickable(false);
					factory.roomname2.setVisibility(View.GONE);
					LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) factory.sendUserName2.getLayoutParams();
					laParams.setMargins(0, 0, 0, 2);
					factory.sendUserName2.setLayoutParams(laParams);
				}
				factory.sendUserName2.setText(username);
				String msg = replaceFace(tBulletScreen.sChatContent);
				factory.bulletScreenText2.setText(msg);
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						factory.bulletScreenRelative2, "x",
						new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
				animSetTwo.play(anim);
				animSetTwo.setDuration(10000);
				animSetTwo.start();
			}
		} else {
			animFont.add(tBulletScreen);
		}
	}

	/**
	 * Only one world-gift track: while animSetWorld runs, the gift is queued in giftWorld.
	 * isShowHead is not read here.
	 */
	public void animWorldBulletScreen(GiftItem gItem,boolean isShowHead) {

		if (!animSetWorld.isRunning()) {
			String s_name = "";
			String t_name = "";
			String gift_name = null;
			String gift_pic_name=null;
			String content = "";

			int num = gItem.m_nSendNum;

			int sItemIDX = gItem.m_nItemIndex;
			int m_nFromUserID = gItem.m_nFromUserID;
			int m_nToUserID = gItem.m_nToUserID;
			// A sender id of 0 marks a hidden sender, shown as 神秘人 and mapped to the placeholder
			// secretOne.
			if (gItem.m_nFromUserID == 0) {
				s_name = "神秘人";
			} else {
				s_name = gItem.m_sFromUserName;
			}
			t_name = gItem.m_sToUserName;
			factory.sendWorldUName.setText(s_name);
			// 根据giftindex找到礼物图片名和礼物名
			Iterator<GiftItemEntity> iterator = AppStatus.m_ItemsSelectList.iterator();
			while (iterator.hasNext()) {
				GiftItemEntity _item = iterator.next();
				// sIndex is parsed for every entry; a non-numeric index throws
				// NumberFormatException. Note the picture name goes into gift_name and the item
				// name into gift_pic_name.
				if (Integer.valueOf(_item.sIndex) == gItem.m_nItemIndex) {
					gift_name = _item.sPicname;
					gift_pic_name=_item.sItemname;
					break;
				}
			}
			// Gifts with no known image URL, including unmatched indexes where gift_name stays
			// null, fall back to a chat line instead of the animated banner.
			if (!AppStatus.m_ItemsURL.containsKey(gift_name)) {
				UserInfo fromUser;
				if(gItem.m_nFromUserID==0)
				{
					fromUser=secretOne;
				}
				else
				{
					fromUser = SearchUserInfo(gItem.m_nFromUserID);
				}
				UserInfo toUser = SearchUserInfo(gItem.m_nToUserID);
				if(sItemIDX==2001){
					gift_pic_name="宇宙飞船";
				}else if(sItemIDX==2002){
					gift_pic_name="巡航导弹";
				}

				content = s_name + "送给" + t_name + num + "个"+gift_pic_name;
				factory.addChatMsg(content, new UserInfo[]{fromUser, toUser}, factory.CONTENT_TYPE_GIFT, 0);
				return;
			}

			factory.receiveWorldUName.setText(t_name);
			imageLoader
					.displayImage(
							AppStatus.m_ItemsURL.get(gift_name),
							factory.worldImage,
							AppStatus.options);
			// The count is drawn as inline images: an "x" image followed by one image per digit,
			// resolved through imageGetter.
			factory.show_gift_num.setText(Html.fromHtml(getNumImage(String.valueOf(num)), imageGetter, null));

			factory.bulletScreenWorld.setVisibility(View.VISIBLE);
			ObjectAnimator anim = ObjectAnimator.ofFloat(
					factory.bulletScreenWorld, "x",
					new float[]{MainActivity.screenWidth, -MainActivity.screenWidth});
			animSetWorld.play(anim);
			animSetWorld.setDuration(10000);
			animSetWorld.start();
		} else {
			giftWorld.add(gItem);
		}
}

	static final HashMap<Character, Integer> numMap = new HashMap<Character, Integer>();
	/**
	 * Builds one img tag per character using numMap ids, preceded by the "x" tag. Example: "12"
	 * gives x,1,2 tags. Returns null for null or empty input; characters missing from numMap give
	 * "null" sources.
	 */
	public String getNumImage(String string){
		String html1="<img src='";
		String html2="'/>";
		StringBuffer sb=new StringBuffer();
		sb.append(html1).append(numMap.get('x')).append(html2);
		if(!TextUtils.isEmpty(string)){
			char[] chars=string.toCharArray();
			for(char c:chars){
				sb.append(html1).append(numMap.get(c)).append(html2);
			}
			return sb.toString();
		}
		return null;
	}
	/*
	 * 恢复播放或打开连麦音频
	 */
	public void openAudioShow(int onMicID){

		DebugLog.e("LiveShowActivity","openAudioShow----onMicID: "+onMicID);
        // PrivateType 10 plays through the TXLivePlayer stream, so resume/pause act on the player
        // and onMicID is ignored; other types toggle audio on the AV module.
        if (AVConfig.PrivateType == 10) {
			if(mLivePlayer!=null){
                mLivePlayer.resume();
            }
        } else {
            //开始打开音频
            if (onMicID > 0) {
                openAudio(onMicID);
            }
        }
	}


	/*
	 * 暂停播放或关闭连麦音频
	 */
	public void cancelAudioShow(int onMicID){
		DebugLog.e("LiveShowActivity", "正在关闭音频，视频" + "----onMicID: " + onMicID);
		if (AVConfig.PrivateType == 10) {
			if(mLivePlayer!=null){
				mLivePlayer.pause();
			}
		}else {
            if (onMicID > 0 && m_avmodule != null) {
                try {
                    m_avmodule.SetAudioStatus(onMicID, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	private void cancelVideo(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetVideoStatus(onMicID, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void cancelAudio(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetAudioStatus(onMicID, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openAudio(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetAudioStatus(onMicID, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openVideo(int onMicID) {
		if (onMicID > 0 && m_avmodule != null) {
			try {
				m_avmodule.SetVideoStatus(onMicID, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns false only for checks made before sending: anchor absent, id 0, no socket, or not
	 * logged in. It stays true when parsing or sending throws, or when a 400/410 gift is refused
	 * for a non-live anchor.
	 */
	public boolean sendItem(int to_userid,GiftItemEntity gift,int nItemNum){
		boolean isSendSuccess=true;
		if(to_userid==AVConfig.peerid&&!AppStatus.inRoomIsLiving) {
			ToastUtil
					.showToast("当前主播不在房间");
			isSendSuccess=false;
		}else if(to_userid==0){
			ToastUtil.showToast("主播ID异常");
			isSendSuccess=false;
		}else if(m_Socket==null){
			ToastUtil.showToast("网络异常，请检查网络");
			isSendSuccess=false;
		}else{
			AppStatus app = (AppStatus) getApplicationContext();
			if (app.isLogined()) {
				try{

					// TypeDB picks the send call: 200/300 luxurious, 400/410 multi, which only
					// live anchors can receive, everything else plain.
					int typeDB = Integer.parseInt(gift.TypeDB);

					switch (typeDB) {
						case 200:
						case 300:
							m_Socket.conferItemLuxurious(Integer.valueOf(gift.sIndex), to_userid, nItemNum,0);
							break;
						case 400:
						case 410:
							if (to_userid != AVConfig.peerid && !achorPosMap.containsKey(to_userid)) {
								ToastUtil.showToast("非开播主播不能赠送该礼物");
							} else {
								m_Socket.conferMultiItem(Integer.valueOf(gift.sIndex), to_userid, nItemNum,0);
							}
							break;
						default:
							m_Socket.conferItem(Integer.valueOf(gift.sIndex), to_userid, nItemNum);
							break;
					}
					// Analytics errors are swallowed so they cannot affect a gift that was already
					// sent.
					try {
						HashMap<String, String> send = new HashMap<String, String>();
						send.put("name", "" + gift.sItemname);
						send.put("quantity", "" + nItemNum);
						MobclickAgent.onEvent(this, "item_send", send);
					} catch (Exception e) {
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
			} else {
				isSendSuccess=false;
				Login(1);
			}
		}
		return isSendSuccess;
	}

	/**
	 * type picks the guest message: 0 chat, 1 gift, 2 info, 3 favourite; any other value keeps the
	 * generic prompt.
	 */
	private void Login(int type) {
		String Message="请登录或注册！";
		   switch (type) {
		   case  0:
			   Message="游客无法发言，请登录或注册！";
			   break; 
		   case 1:
			   Message="游客无法送礼物，请登录或注册！";
			   break;
		   case 2:
			   Message="游客无法查看信息，请登录或注册！";
			   break;
		   case 3:
			   Message="游客无法收藏房间，请登录或注册！";
			   break;
		}
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle("请登录")
		.setMessage(Message)
		.setPositiveButton(
				"确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						Intent intent = new Intent();
						intent.setClass(LiveShowActivity.this, Login.class);
						intent.putExtra("com_from", 4);
						startActivity(intent);
					}
				})
		.setNeutralButton(
				"取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).create();
		dialog.show();
	}

	private MyPhoneCallController pCallController =null;
	private void startPhoneListenerService(){
		// Created once and reused; registering again on each call relies on the controller
		// handling repeat registration.
		if(pCallController==null){
			pCallController =new MyPhoneCallController(LiveShowActivity.this, uiHandler);
		}
		if(pCallController!=null){
			pCallController.registerPhoneListener();
		}
	}


	private void stopPhoneListenerService(){
		if(pCallController!=null){
			pCallController.cancelPhoneListener();
		}
	}

	/**
	 * Writes nSrc little-endian: lowest byte at dstBegin. Example: 0x01020304 gives bytes 04 03 02
	 * 01. Returns false without writing when the four bytes would run past the array end.
	 */
	static boolean CopyByteFromInt(int nSrc,byte[] dst ,int dstBegin)
	{
		if (dstBegin+4>dst.length)
			return false;
		dst[dstBegin+3] = (byte) ((nSrc>>24)&0xff);
		dst[dstBegin+2] = (byte) ((nSrc>>16)&0xff);
		dst[dstBegin+1] = (byte) ((nSrc>>8)&0xff);
		dst[dstBegin+0] = (byte) ((nSrc>>0)&0xff);


		return true;
	}

	/**
	 * Reads a 16-bit unsigned value from a 4-byte slot: isLower takes bytes 0-1, otherwise bytes
	 * 2-3, low byte first. Example: bytes 04 03 02 01 give 0x0304 lower, 0x0102 upper. The leading
	 * shift by 16 acts on zero and has no effect.
	 */
	static int CopyIntFromByte(byte[] src,int srcBegin,boolean isLower)
	{
		// This guard allows srcBegin+3 == length, so reading byte srcBegin+3 in the upper branch
		// can then go out of range; returns 0 when the check fails, which is indistinguishable
		// from a real zero.
		if (srcBegin+3>src.length)
			return 0;
		int nDst=0;
		if (isLower)
		{
			nDst<<=16;
			nDst|=(0x000000ff&(int)(src[srcBegin+1]));
			nDst<<=8;
			nDst|=(0x000000ff&(int)(src[srcBegin+0]));
		}
		else
		{
			nDst<<=16;
			nDst|=(0x000000ff&(int)(src[srcBegin+3]));
			nDst<<=8;
			nDst|=(0x000000ff&(int)(src[srcBegin+2]));
		}

		return nDst;
	}

	/**
	 * Signum 1 treats the bytes as an unsigned big-endian magnitude, so a leading 0xFF byte does
	 * not make the result negative; an empty array gives "0".
	 */
	public static String binary(byte[] bytes, int radix){
	   // 这里的1代表正数
	   return new BigInteger(1, bytes).toString(radix);// 使用指定的基数去计算字符串所表示的大整数
	}
	public static String byte2bits(byte b) 
	{ 
	   // Setting bit 8 forces toBinaryString to produce at least 9 digits, so leading zeros
	   // survive; the last 8 are the byte. Example: 5 gives "100000101", result "00000101".
	   // Negative bytes sign-extend to 32 ones, and the last 8 are still correct.
	   int z = b; 
	   z |= 256; 
	   String str = Integer.toBinaryString(z); 
	   int len = str.length(); 
	   return str.substring(len - 8, len); 
	}
	private MagicModule mMagicModule = null;

	private void closeVideo(){
		DebugLog.i("LiveShowActivity","closeVideo m_bStartAV："+m_bStartAV);


		try {
            // Only the anchor owns the beauty module; it is paused before being destroyed and
            // cleared so a later call skips it.
            if(isAnchor){
                if(mMagicModule !=null){
                    mMagicModule.onPause();
                    mMagicModule.onDestroy();
                    mMagicModule =null;
                }
            }

			if(mLivePlayer!=null){
				mLivePlayer.stopPlay(true);
				mVideoView.onDestroy();
				mLivePlayer=null;
			}
			// Teardown order: input removed and muted, peer output removed, mic views cleared,
			// then the module closed and released. m_bStartAV is reset last, so a throw midway
			// leaves it true and the exception is swallowed.
			if (m_bStartAV) {
				m_avmodule.DeleteInput();
				m_avmodule.SetInputAudioStatus(0);
				m_avmodule.DeleteOutput(AVConfig.peerid);
				removeMoblineShow();
				removeRecommendMic();
				m_avmodule.Close();
				m_avmodule=null;
				m_bStartAV = false;
			}
		} catch (Exception e) {
		}
	}
}
