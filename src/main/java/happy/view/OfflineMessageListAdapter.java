package happy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.db.PDataBase;
import happy.exception.ImagePathException;
import happy.socket.ChatFont;
import happy.util.ImageUtil;
import happy.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineMessageListAdapter extends BaseAdapter {
	private List<ChatFont> list = new ArrayList<ChatFont>();
	private Context con;
	private PDataBase db = null;
	private boolean inNormal = true;
	private int flag = 0;
	private Handler msg_handler;

	/**
	 * The given messages are copied into an adapter-owned list, so later changes to msgList do not
	 * show here.
	 */
	public OfflineMessageListAdapter(Context context, List<ChatFont> msgList, boolean normal, int flag) {
		con = context;
		list.addAll(msgList);
		inNormal = normal;
		this.flag = flag;
	}

	public OfflineMessageListAdapter(Context context, List<ChatFont> msgList, boolean normal, final int flag,
			Handler msg_hander) {
		con = context;
		list.addAll(msgList);
		inNormal = normal;
		msg_handler = msg_hander;
		this.flag = flag;
	}

	/**
	 * These constructors start with an empty list; those without a Handler leave msg_handler null,
	 * and deleting the last item then throws.
	 */
	public OfflineMessageListAdapter(Context context, boolean flag) {
		con = context;
		inNormal = flag;
	}

	public OfflineMessageListAdapter(Context context, boolean flag, Handler msg_hander) {
		con = context;
		inNormal = flag;
		msg_handler = msg_hander;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.offline_item, null);
			holder.msgGridItemImage = (ImageView) convertView.findViewById(R.id.msgGridItemImage);
			holder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
			holder.msg_roomid = (TextView) convertView.findViewById(R.id.msg_roomid);
			holder.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
			holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			holder.msg_del = (Button) convertView.findViewById(R.id.msg_del);
			holder.spacing = convertView.findViewById(R.id.msgGridItem_spacing);
			holder.msg_tip = (TextView) convertView.findViewById(R.id.unReadTip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setItemView(position,holder);
		
		return convertView;
	}
	
	private void setItemView(int position, ViewHolder holder)
	{
		try {
			try {
				String Rom_Path = con.getFilesDir().getAbsolutePath();
				String path_icon = ImageUtil.initImagePath("/happy88/icon/", Rom_Path + "/icon/");
				// Cached head icons are saved under md5("headurl_" + sender id) in the icon
				// folder.
				String imageName = Utility.md5("headurl_" + list.get(position).colorFromUser);
				// Types 10 to 12 get built-in icons. With flag 0 they all share one default,
				// otherwise each type has its own icon.
				if (list.get(position).nMessageType >= 10 && list.get(position).nMessageType <= 12) {
					if (flag == 0) 
						holder.msgGridItemImage.setImageResource(R.drawable.ic_message_default);
					else if (list.get(position).nMessageType == 10) 
						holder.msgGridItemImage.setImageResource(R.drawable.ic_message_default_recommand);
					else if (list.get(position).nMessageType == 11) 
						holder.msgGridItemImage.setImageResource(R.drawable.ic_message_default);
					else if (list.get(position).nMessageType == 12) 
						holder.msgGridItemImage.setImageResource(R.drawable.ic_message_default_award);
					
				}
				else {
					File file = new File(path_icon + imageName);
					// If the file exists but cannot be decoded, the view keeps whatever image the
					// recycled row showed before.
					if (file.exists()) {
						Bitmap bm = ImageUtil.getBitmap(path_icon + imageName);
						if (bm != null) {
							holder.msgGridItemImage.setImageBitmap(bm);
						}
					}
					else {
						holder.msgGridItemImage.setImageResource(R.drawable.offline_default_head);
					}
				}
			} catch (ImagePathException e) {
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//未读消息个数
		if(list.get(position).unReadCnt > 0)
		{
			holder.msg_tip.setText(new StringBuilder().append(list.get(position).unReadCnt).toString());
			holder.msg_tip.setVisibility(View.VISIBLE);
		}else {
			holder.msg_tip.setVisibility(View.GONE);
		}
			
		if(list.get(position).nMessageType >= 10 && list.get(position).nMessageType <= 12)
		{
			if (flag == 0)
				holder.msg_name.setText("系统消息");
			else if (list.get(position).nMessageType == 10)
				holder.msg_name.setText("推广奖励");
			else if (list.get(position).nMessageType == 11)
				holder.msg_name.setText("系统通知");
			else if (list.get(position).nMessageType == 12)
				holder.msg_name.setText("获奖通知");
			holder.msg_roomid.setVisibility(View.GONE);
		}
		else {
			holder.msg_name.setText(list.get(position).sFromUser);
			holder.msg_roomid.setText(String.valueOf(list.get(position).roomidx));
			holder.msg_roomid.setVisibility(View.VISIBLE);
		}
		String sChatContent = list.get(position).sChatContent;
		// Type 12 content has a "|--|" separator, and only the part before it is shown.
		if (list.get(position).nMessageType == 12) {
			String[] strArr = sChatContent.split("\\|--\\|");
			sChatContent = strArr[0];
		}
		sChatContent = Utility.replaceFace(sChatContent, con);
		// Face codes become HTML img tags whose source is a drawable id, resolved by
		// msgImageGetter.
		Spanned spannedText = Html.fromHtml(sChatContent, msgImageGetter, null);
		holder.msg_content.setText(spannedText);

		try {
			// Stored times look like "2020-01-02 03:04:05" and are shown as "01-02 03:04:05"; if
			// parsing fails the raw text is shown.
			holder.msg_time.setText(Utility.formatDate(Utility.parseDateOther(list.get(position).sTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm:ss"));
		} catch (Exception e) {
			holder.msg_time.setText(list.get(position).sTime);
		}
		
		if (!inNormal)
			holder.msg_del.setVisibility(View.VISIBLE);
		else
			holder.msg_del.setVisibility(View.GONE);
		
		// The listener captures the position at bind time; it stays right only because every
		// removal calls notifyDataSetChanged and rebinds.
		holder.msg_del.setOnClickListener(new ItemListener(position,holder));
		// The spacer shows under every row except the last.
		if(list.size() > 1 && position < list.size() - 1)
		{
			holder.spacing.setVisibility(View.VISIBLE);
		}
		else
			holder.spacing.setVisibility(View.GONE);
	}
	
	class ItemListener implements View.OnClickListener {
		private int position;
		private ViewHolder holder;
		ItemListener(int pos, ViewHolder v_holder) {
			position = pos;
			holder = v_holder;
		}
		
		@Override
		public void onClick(View v) {
			final int vid = v.getId();
			if (vid == holder.msg_del.getId()) {
				removeItemOfflineMsg(list.get(position).colorFromUser, AppStatus.MYID);
				// The database rows are deleted first, then the in-memory item.
				list.remove(position);
				if (isListEmpty()) {
					// Message 3 tells the owner the list is now empty, and the adapter drops out
					// of delete mode.
					msg_handler.sendMessage(msg_handler.obtainMessage(3, 0, 0));
					inNormal = true;
				}
				notifyDataSetChanged();
			}
		}

	}

	private void removeItemOfflineMsg(int fromuid, long touid) {
		// Database access is serialised on the shared SQL lock; a new connection is opened and
		// closed for each delete.
		synchronized (AppStatus.SQL_LOCK) {
			db = new PDataBase(con);
			try {
				db.open();
				db.getOfflineMessagesCount(fromuid, touid);
				db.deleteOfflineMsgGroup(fromuid, touid);
			} catch (Exception e) {

			}
			db.close();
		}
	}

	static private class ViewHolder {
		ImageView msgGridItemImage;
		TextView msg_name;
		TextView msg_roomid;
		TextView msg_content;
		TextView msg_time;
		Button msg_del;
		View spacing;
		TextView msg_tip;
	}

	public void setFlag(boolean flag) {
		this.inNormal = flag;
		notifyDataSetChanged();
	}

	public List<ChatFont> getList() {
		return list;
	}

	public void addList(ChatFont chat) {
		// A new conversation goes to the top with an unread count of 1.
		chat.unReadCnt = 1;
		list.add(0, chat);
		notifyDataSetChanged();
	}

	/**
	 * Matches by sender id. On a match it updates that entry and adds one to unread, returning
	 * true; otherwise it inserts at the top and returns false.
	 */
	public boolean replaceList(ChatFont chat) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).colorFromUser == chat.colorFromUser) {
				list.get(i).sFromUser = chat.sFromUser;
				list.get(i).colorFromUser = chat.colorFromUser;
				list.get(i).roomidx = chat.roomidx;
				list.get(i).sChatContent = chat.sChatContent;
				list.get(i).sTime = chat.sTime;
				list.get(i).unReadCnt = list.get(i).unReadCnt + 1;
				notifyDataSetChanged();
				return true;
			}
		}
		addList(chat);
		return false;
	}

	public boolean isListEmpty() {
		return list.isEmpty();
	}

	public Html.ImageGetter msgImageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id;
			try {
				// Sources that are not numbers produce no image.
				id = Integer.parseInt(source);
			} catch (NumberFormatException e) {
				return null;
			}
			Drawable d = null;
			try {
				d = con.getResources().getDrawable(id);
				// Without bounds the drawable draws at zero size inside the span.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			} catch (Resources.NotFoundException e) {
				d = null;
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
			}
			return d;
		}
	};
}
