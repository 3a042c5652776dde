/*
 * Builds a bottom popup for choosing and sending gifts and shows it as soon as it is constructed.
 * The constructor inflates the layout and calls initGift, which fills a gallery from
 * AppStatus.m_ItemsList and wires the send and recharge buttons. Tapping a gift selects it into
 * giftData, which never holds more than one entry, and tapping the same gift again advances its
 * quantity by rules based on price and index. Send passes that selection to the activity and, on
 * success, posts a what=1 message to the supplied handler. The recipient used by sends is set
 * through sendGiftMsgShow.
 */
package happy.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.NewReChargeDetailActivity;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.GiftItemEntity;
import happy.entity.UserInformation;
import happy.util.DebugLog;
import happy.util.Utility;
import happy.util.WorldPropUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopDialogFactory {

	ImageLoader imageLoader = ImageLoader.getInstance();

	private GridViewGallery mGallery;

	private LinearLayout mLayout;

	List<Integer> giftNum = new ArrayList<Integer>();

	/**
	 * Keyed by the gift's sIndex parsed as int. It is cleared before every insert, so it holds
	 * zero or one selection.
	 */
	SparseArray<GiftData> giftData = new SparseArray<PopDialogFactory.GiftData>();
	LayoutInflater inflater;

	LiveShowActivity context;

	Button sendBtn;
	TextView accountNum;
	TextView rechargeTV;
	TextView giftSendTV;
	TextView pointsView;
	PopupWindow window;
	/**
	 * Arguments are recipient name, recipient id and gift name, rendered as HTML with the name and
	 * id coloured.
	 */
	private final String sendMsgShow = "送给:<font color='#FF8A01'>%1$s(%2$d)</font>%3$s";
	/**
	 * Stays 0 with a null name until sendGiftMsgShow is called.
	 */
	int nToUserID = 0;
	String nToUserName;
	List<GiftItemEntity> list = new ArrayList<GiftItemEntity>();
	Handler mHandler;

	/**
	 * Drives the 18/1 toggle for gift 202. It is never reset, so the toggle continues across
	 * reselections.
	 */
	int count = 1;

	public PopDialogFactory(LiveShowActivity context, Handler handler) {
		this.context = context;
		mHandler = handler;
		inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.gif_dialog, null);

		mLayout = (LinearLayout) view.findViewById(R.id.gift_ll_gallery);
		sendBtn = (Button) view.findViewById(R.id.rechargeBtn);
		accountNum = (TextView) view.findViewById(R.id.gif_txt);
		rechargeTV = (TextView) view.findViewById(R.id.gif_txt3);
		giftSendTV = (TextView) view.findViewById(R.id.gift_send_tv);
		initGift();

		window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable with a background drawable so the popup takes input over the activity while it
		// is shown.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(
				(View) context.findViewById(R.id.LiveShow_Video1),
				Gravity.BOTTOM, 0, 0);
	}

	private void initGift() {

		// Copies the global item list so gallery positions map directly to indexes in list.
		if (!list.isEmpty())
			list.clear();

		list.addAll(AppStatus.m_ItemsList);

		mGallery = new GridViewGallery(context, list);
		android.widget.LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayout.addView(mGallery, rl);
		mGallery.setOnItemClick(new GiftOnItemClickListener());

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the only entry. If nothing is selected, the user gets a toast instead.
				if (giftData.size() > 0) {
					GiftData gift = giftData.get(giftData.keyAt(0));
					DebugLog.v("发送礼物");
					// The handler message and dismissal happen only when sendItem reports success.
					// Otherwise the popup stays open with its selection.
					boolean bSend = context.sendItem(nToUserID,
							gift.getGe(), gift.getNum());

					if (bSend) {

						Map<String, Object> data = new HashMap<String, Object>();
						data.put("IDX", nToUserID);
						data.put("NAME", nToUserName);
						data.put("NUM", giftData.get(giftData.keyAt(0))
								.getNum());
						data.put("GIFT", giftData.get(giftData.keyAt(0))
								.getGe());

						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = data;
						mHandler.sendMessage(msg);

						dismiss();

					}

				} else {
					Toast.makeText(context, "请选择要赠送的礼物",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		rechargeTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utility.isNetworkConnected(context)) {
					Toast.makeText(context, "网络连接异常,请检查网络",
							Toast.LENGTH_SHORT).show();
				} else {

					// Passes the room owner, anchor and room ids through to the recharge screen.
					Intent rechargeIntent = new Intent(context,
							NewReChargeDetailActivity.class);

					rechargeIntent.putExtra("masterid",
							context.m_Socket.m_RoomInfo.m_nRoomOwnerIDx);
					rechargeIntent.putExtra("anchorid", AVConfig.peerid);
					rechargeIntent.putExtra("roomid", AVConfig.m_nRoomID);

					context.startActivity(rechargeIntent);
				}

			}
		});
		addGiftNumData();
		setUserCash();
	}

	/**
	 * The quantity ladder that ordinary gifts step through on repeated taps, wrapping from 9999
	 * back to 1.
	 */
	private void addGiftNumData() {
		giftNum.add(1);
		giftNum.add(18);
		giftNum.add(66);
		giftNum.add(168);
		giftNum.add(520);
		giftNum.add(666);
		giftNum.add(888);
		giftNum.add(1314);
		giftNum.add(9999);

	}

	public void sendGiftMsgShow(String name, int idx, String giftname) {
		nToUserID = idx;
		nToUserName = name;
		giftSendTV.setText(Html.fromHtml(String.format(sendMsgShow, name, idx,
				giftname)));
	}

	class GiftData {

		private int num;
		private GiftItemEntity ge;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public GiftItemEntity getGe() {
			return ge;
		}

		public void setGe(GiftItemEntity ge) {
			this.ge = ge;
		}

	}

	private class GiftOnItemClickListener implements GridViewGallery.OnItemClickBack {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {

			if (AppStatus.isGuest) {

				Toast.makeText(context, "请先注册登录，然后再进行操作",
						Toast.LENGTH_SHORT).show();
				return;
			}

			GiftItemEntity gift = list.get(position);
			// The header shows the tapped gift's name even when the checks below reject it.
			sendGiftMsgShow(nToUserName, nToUserID, gift.sItemname);

			if (gift.level > 0) {

				if (UserInformation.getInstance().getConsumptionLevel() < gift.level) {
					Toast.makeText(context,
							"您的消费等级没有到达" + gift.level + "级，不能赠送该礼物",
							Toast.LENGTH_LONG).show();
					return;
				}
			}

			// Gift "2000" is never selected. The tap only warns when coins are short and then
			// returns.
			if ("2000".equals(gift.sIndex)) {
				String cash = String
						.valueOf(context.m_Socket.m_myInfo.m_nUserCash);

				if (!WorldPropUtil.isEnoughCoin(cash)) {
					Toast.makeText(context, "您的币不足，请充值", Toast.LENGTH_LONG)
							.show();
				}
				return;

			}

			// First tap on a gift starts it at quantity 1 and replaces any other selection.
			if (giftData.get(Integer.parseInt(gift.sIndex)) == null) {

				GiftData data = new GiftData();
				data.setGe(gift);
				data.setNum(1);
				giftData.clear();
				giftData.put(Integer.parseInt(gift.sIndex), data);

				mGallery.setGiftNumData(giftData);
			} else {

				GiftData gditem = giftData
						.get(Integer.parseInt(gift.sIndex));
				GiftItemEntity giftItem = gditem.getGe();

				int price = Integer.parseInt(giftItem.sItemvalue);

				int num = gditem.getNum();

				// Worked examples: a price of 1000000 or more, or index 40005, stays at 1. A price
				// strictly between 500000 and 1000000 (other than 202) goes 1→2…→10→1. Index 202
				// alternates 18, 1, 18. Anything else moves along the ladder, for example 18→66
				// and 9999→1.
				if (price >= 1000000
						|| TextUtils.equals(giftItem.sIndex, "40005")) { // 以下两种礼物只能点击式赠送

					num = 1;

				} else if (price > 500000 && price < 1000000
						&& Integer.parseInt(gift.sIndex) != 202) { // 500000~1000000范围的礼物数量在1到10之间循环

					if (num >= 10) {
						num = 1;

					} else {
						num = num + 1;
					}

				} else if (Integer.parseInt(gift.sIndex) == 202) { // 数量在18与1之间切换

					if (count % 2 == 1) {
						num = 18;
					} else {
						num = 1;
					}
					count++;

				} else { // 其余礼物按giftNum中的数量依次循环

					// A quantity not found on the ladder is left unchanged.
					for (int i = 0; i < giftNum.size(); i++) {

						if (num == giftNum.get(i)) {

							if (i != giftNum.size() - 1) {
								num = giftNum.get(i + 1);
								break;
							} else {

								num = 1;
							}

						}
					}
				}

				gditem.setNum(num);
				mGallery.setGiftNumData(giftData);
			}

		}

	}

	public boolean isShowing() {
		return window != null ? window.isShowing() : false;
	}

	public void dismiss() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * Skips the update while the socket or its user info is not yet available.
	 */
	public void setUserCash() {

		if (context != null && context.m_Socket != null
				&& context.m_Socket.m_myInfo != null) {
			DebugLog.v("setUserCash " + context.m_Socket.m_myInfo.m_nUserCash);
			accountNum.setText(cashTrans(context.m_Socket.m_myInfo.m_nUserCash));
		}
	}

	/**
	 * True only when value × quantity is nonzero and the balance is strictly greater. For example,
	 * value 100 × 18 = 1800 against a balance of 1800 gives false.
	 */
	private boolean checkCash(GiftData gift) {
		boolean ret = false;
		if (gift != null && context != null && context.m_Socket != null
				&& context.m_Socket.m_myInfo != null) {
			long giftValue = Long.valueOf(gift.ge.sItemvalue);
			long giftCash = giftValue * gift.num;
			if (giftCash != 0) {
				if (context.m_Socket.m_myInfo.m_nUserCash > giftCash) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Examples: 9999 shows as "9999", 123456 as "12.35万", and 250000000 as "2.50亿".
	 */
	String cashTrans(long cash) {
		String result = "";

		if (cash >= 100000000) {
			double number = (double) cash / (double) 100000000;
			result = String.valueOf(String.format("%.2f", number));
			result = result + "亿";
		} else if (cash >= 10000) {
			double number = (double) cash / (double) 10000;
			result = String.valueOf(String.format("%.2f", number));
			result = result + "万";
		} else
			result = "" + cash;

		return result;
	}

}
