/*
 * Keeps the app's local state in one SQLite database: push notifications, offline chat messages,
 * room classes and rooms, bicker entries with their ads, picture and voice histories, favorites,
 * users, login history, search keywords, face entries and per-user settings. Each table has a
 * CREATE statement below, run by the nested SQLiteOpenHelper subclass. Each table also has methods
 * that build SQL or ContentValues, run them on the shared sqlitedb handle and map cursor rows onto
 * entity objects. That handle is set only by open(), so open() must be called on the instance,
 * usually the one from getInstance, before any query or write. Several readers join across tables,
 * so favorites, bicker ads and some bicker queries only return rows whose rid also exists in the
 * room table.
 */
package happy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import happy.entity.Attribute;
import happy.entity.Face;
import happy.entity.PushMessage;
import happy.entity.Room;
import happy.entity.RoomClass;
import happy.entity.User;
import happy.socket.ChatFont;
import happy.util.DebugLog;
import happy.util.Utility;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * the wrapper of SQLite3 
 *
 */
public class PDataBase {

	/**----------------------------------------tab names----------------------------------------**/
	private static final String TABLE_MESSAGE = "message", TABLE_ROOM_CLASS = "room_class",
			TABLE_ROOM = "room", TABLE_USER = "user", TABLE_LOGIN = "login",DEFAULT_MESSAGE_UID = "-1",
			TABLE_SEARCH_KEY_WORD = "search_key_word", TABLE_SET_ATTRIBUTE = "set_attribute",TABLE_FAVORITE = "favorite",
			TABLE_FACE = "face",TABLE_BICKER = "bicker",TABLE_BICKER_AD = "bicker_ad",TABLE_MESSAGE_OFFLINE = "offline_message",TABLE_BICKER_HISTORY_AD = "bicker_history_ad",TABLE_BICKER_VOICE_HISTORY = "bicker_voice_history";
	/**----------------------------------------tab create sql----------------------------------------**/
	private static final String MESSAGE_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS message (_id integer primary key autoincrement, "
			+ " uid integer not null, "
			+ " mid integer not null, "
			+ " title text, "
			+ " content text not null, "
			+ " created_at integer not null, "
			+ " type integer not null, "
			+ " has_read integer default 0, "
			+ " desc text "
			+ "); ";
	/**
	 * Rows are keyed by cid: insertRoomClass writes the same value into _id and cid, so inserting
	 * a known cid replaces that class. getRoomClassLimitCount orders by sort_field but does not
	 * return it.
	 */
	private static final String ROOM_CLASS_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS room_class (_id integer primary key autoincrement, "
			+ " cid integer not null, "
			+ " title text not null, "
			+ " icon_url text, "
			+ " number integer, "
			+ " sort_field integer "
			+ "); ";
	/**
	 * No column here is unique apart from _id. insertRoom treats the pair rid plus cid as the key,
	 * so the same rid filed under two classes gives two rows. max_number is never written by
	 * insertRoom and keeps its default 0.
	 */
	private static final String ROOM_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS room (_id integer primary key autoincrement, "
			+ " rid integer not null, "
			+ " title text not null, "
			+ " icon_url text, "
			+ " member_count integer not null, "
			+ " max_number integer not null default 0, "
			+ " cid integer not null, "
			+ " room_ip text not null, "
			+ " room_port text not null "
			+ "); ";
	/**
	 * talkid is UNIQUE, so insertBicker's replaceOrThrow deletes any row with the same talkid and
	 * inserts a new one. The readers map their state arguments 1 and 2 onto stored states 2 and
	 * -1, and join rid to the room table.
	 */
	private static final String BICKER_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS bicker "
			+ "(_id integer primary key autoincrement, "
			+ " talkid integer not null UNIQUE default 0, "
			+ " rid integer not null, "
			+ " mainuidx varchar(30) not null,"
			+ " title text not null, "
			+ " video_url text not null default '',"
			+ " voice_url text not null default '',"
			+ " play_num integer not null default 0, "
			+ " icon_url text, "
			+ " state integer not null,"
			+ "create_time varchar(30) default '')"
			+ "; ";
	/**
	 * insertUser puts the uid into both _id and uid, so there is at most one row per uid and
	 * re-inserting overwrites it. Dates are stored as long integers and read back into
	 * java.sql.Date.
	 */
	private static final String USER_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS user (_id integer primary key autoincrement, "
			+ " uid integer not null, "
			+ " login_name text not null, "
			+ " screen_name text, "
			+ " birthday integer, "
			+ " gender integer not null, "
			+ " province text, "
			+ " city text, "
			+ " status text, "
			+ " expiration_date integer not null, "
			+ " level integer not null, "
			+ " frog_level integer not null, "
			+ " experience_value integer not null, "
			+ " upgrade_requirements_value integer not null, "
			+ " point integer not null "
			+ "); ";
	/**
	 * insertLogin also keys rows by uid through _id. isguest separates guest rows (1) from normal
	 * rows (0). login_time drives the newest-first order, and add_time is only used for the guest
	 * age filter.
	 */
	private static final String LOGIN_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS login (_id integer primary key autoincrement, "
			+ " user text not null, "
			+ " pass text not null, "
			+ " uid integer not null, "
			+ " isguest integer default 0, "
			+ " add_time integer not null ,"
			+ " login_time integer not null "
			+ "); ";
	/**
	 * flag keeps separate keyword lists per uid, and every read and delete filters on both uid and
	 * flag. There is no unique constraint, so the same keyword can be stored more than once.
	 */
	private static final String SEARCH_KEY_WORD_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS search_key_word (_id integer primary key autoincrement, "
			+ " uid integer, "
			+ " key_word text not null,"
			+ "flag integer default 0 "
			+ "); ";	
	/**
	 * One row per uid, with _id set to the uid. The six switches hold booleans as integers and are
	 * read back as true when greater than zero.
	 */
	private static final String SET_ATTRIBUTE_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS set_attribute (_id integer primary key autoincrement, "
			+ " uid integer not null, "
			+ " msg_shake integer not null, "
			+ " msg_sound integer not null, "
			+ " receiveofflin_msg integer not null,"
			+ " receive_msg integer not null, "
			+ " room_video integer not null, "
			+ " room_voice integer not null "
			+ "); ";
	/**
	 * hotkey is not unique, so inserting a face with an existing hotkey adds a second row.
	 * getFaceByHotKey then returns whichever matching row the cursor yields first.
	 */
	private static final String TABLE_FACE_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS face (_id integer primary key autoincrement, "			
			+ " hotkey text not null, "		
			+ " type integer not null, "	
			+ " filepath text not null, "
			+ " name text not null "
			+ "); ";
	/**
	 * pos sets the display order in getBickerAdLimitCount. Rows are only returned there when rid
	 * also exists in room.
	 */
	private static final String BICKER_AD_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS bicker_ad (_id integer primary key autoincrement, "			
			+ " rid integer not null, "		
			+ " message text not null, "	
			+ " img_url text, "
			+ " pos integer not null "
			+ "); ";
	/**
	 * The unique pair is (rid, state) and leaves uid out. One rid can therefore be stored once per
	 * state across all users, and replaceOrThrow in inserFavorite swaps the owning row instead of
	 * failing.
	 */
	private static final String FAVORITE_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS favorite (_id integer primary key autoincrement, "
			+ " rid integer not null, "
			+ " uid integer not null, "
			+ " state integer not null default 0,"
			+ "CONSTRAINT unique_rid UNIQUE (rid,state)"
			+ "); ";
	/**
	 * Holds chat in both directions between two users. fromuid 0 marks the system messages read by
	 * getOfflineSystemMessages, and has_read 0 counts as unread in the counting queries.
	 */
	private static final String MESSAGE_OFFLINE_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS offline_message ( _id integer primary key autoincrement, "
           + " touid integer not null, "
           + " fromuid integer not null, "
           + " fromname text not null default '', "
           + " fromsex integer not null default 0, "
           + " roomid integer not null, "
           + " type integer default 0, "
           + " has_read integer default 0, "
           + " content text not null default '', "
           + " created_at integer not null default 0"
           + "); create index index_idx on offline_message(touid,fromuid);";
   /**
    * Several img_url rows can share a talkid. There is no unique constraint, so each insert adds a
    * row.
    */
   private static final String BICKER_HISTORY_AD_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS bicker_history_ad ( _id integer primary key autoincrement, "
	           + " talkid integer not null, "
	           + " img_url text"
	           + "); ";
	/**
	 * Records which vid was played for a bid and uid. Nothing is unique, so playing the same vid
	 * twice stores two rows and selectVoiceHistory returns it twice.
	 */
	private static final String BICKER_VOICE_HISTORY_TABLE_CREATE_SQL = " CREATE TABLE IF NOT EXISTS bicker_voice_history( _id integer primary key autoincrement, "
	           + " vid integer not null, "
	           + " bid integer not null, "
	           + " uid integer not null, "
	           + " create_time integer not null"
	           + "); ";
	/**
	 * Returns the vid values recorded for the bid and uid in cursor order. When there are none it
	 * returns null rather than an empty list, so callers must check for null.
	 */
	public ArrayList<Integer> selectVoiceHistory(int bid,int uid)
	{
		ArrayList<Integer> vidList = null;
		String sql = " select vid from " + TABLE_BICKER_VOICE_HISTORY + " where bid = " + bid + " and uid = " + uid + "; "; 
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		// The row count decides between building the list and leaving it null. The cursor is
		// closed on both branches before returning.
		int count = cursor.getCount();
		if(count > 0)
		{
			vidList = new ArrayList<Integer>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			{
				int vid = cursor.getInt(cursor
						.getColumnIndexOrThrow("vid"));
				DebugLog.i("SQL", "vid:"+vid);
				vidList.add(vid);
			}
			cursor.close();
		}else
		{
			cursor.close();
			return vidList;
		}	
		return vidList;
	}
	/**
	 * 获取最早一条语音播放记录的时间
	 * 
	 * */
	public Long selectVoiceHistoryCreateTime()
	{
		Long create_time = null;
		// Sorting ascending puts the earliest create_time first. The loop below keeps only that
		// first value through flag while still walking the remaining rows. With times 300, 100 and
		// 200 stored the result is 100, and an empty table returns null.
		String sql = "select create_time from bicker_voice_history order by create_time ASC;"; 
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		if(count > 0)
		{
			boolean flag = true;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			{
				if(flag){
					create_time = cursor.getLong(cursor
							.getColumnIndexOrThrow("create_time"));
					DebugLog.i("SQL", "create_time:"+create_time);
					flag = false;
				}				
			}
			cursor.close();
		}else
		{
			cursor.close();
			return create_time;
		}	
		return create_time;
	}
	/**
	 * 插入设置表，返回uid
	 * 
	 * */
	public long insertSetAttribute(long uid, boolean msg_shake,
			boolean msg_sound, boolean bt_receive,boolean video,boolean voice,boolean receiveofflin) {
		// Writing uid into _id makes replaceOrThrow overwrite the user's existing settings row, so
		// the returned row id is the uid itself. The booleans are stored as 1 or 0, which
		// getSetAttributeByUID reads back with a greater-than-zero test.
		ContentValues initValues = new ContentValues();
		initValues.put("_id", uid);
		initValues.put("uid", uid);
		initValues.put("msg_shake", msg_shake);
		initValues.put("msg_sound", msg_sound);
		// bt_receive fills receive_msg, while receiveofflin, the last parameter, fills
		// receiveofflin_msg. The parameter order does not follow the table's column order.
		initValues.put("receive_msg", bt_receive);
		initValues.put("room_video", video);
		initValues.put("room_voice", voice);
		initValues.put("receiveofflin_msg", receiveofflin);
		return sqlitedb.replaceOrThrow(TABLE_SET_ATTRIBUTE, null, initValues);
	}
	
	
	/**
	 * 根据uid获取通知信息
	 * 
	 * */
	public Attribute getSetAttributeByUID(long uid) {
		String sql = " select * from " + TABLE_SET_ATTRIBUTE + " where uid="
				+ uid + " ; ";
		// A fresh Attribute is returned even when no row matches, so a user with no stored
		// settings gets whatever Attribute's constructor leaves in its fields.
		Attribute setAttribute = new Attribute();
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int msg_shake = cursor.getInt(cursor
					.getColumnIndexOrThrow("msg_shake"));
			setAttribute.msgShake = msg_shake > 0;
			int msg_sound = cursor.getInt(cursor
					.getColumnIndexOrThrow("msg_sound"));
			setAttribute.msgSound = msg_sound > 0;
			int receive_msg = cursor.getInt(cursor
					.getColumnIndexOrThrow("receive_msg"));
			setAttribute.receiveMsg = receive_msg > 0;
			int msg_receiveofflin = cursor.getInt(cursor
					.getColumnIndexOrThrow("receiveofflin_msg"));
			setAttribute.receiveofflinMsg = msg_receiveofflin > 0;
			int room_video = cursor.getInt(cursor
					.getColumnIndexOrThrow("room_video"));
			setAttribute.roomVideo = room_video > 0;
			int roo_voice = cursor.getInt(cursor
					.getColumnIndexOrThrow("room_voice"));
			setAttribute.roomVoice = roo_voice > 0;
		}
		cursor.close();
		return setAttribute;
	}
	
	
	/**
	 * 根据uid删除通知信息
	 * 
	 * */
	public int deleteSetAttributeByUID(long uid) {		
		// Removes every settings row for the uid and returns the number of rows deleted, 0 when
		// none existed.
		return sqlitedb.delete(TABLE_SET_ATTRIBUTE, "uid=" + uid, null );
	
	}
	
	
	
	/**
	 * 插入表情表
	 * 
	 * */
	public long insertOneFace(String hotkey,
			int type,String filepath,String name) {
		// No _id is supplied and face has no unique column, so replaceOrThrow never finds a
		// conflict here and each call appends a row. A SQL error is thrown rather than returned as
		// -1.
		ContentValues initValues = new ContentValues();
		
		initValues.put("hotkey", hotkey);
		initValues.put("type", type);
		initValues.put("filepath", filepath);
		initValues.put("name", name);
		return sqlitedb.replaceOrThrow(TABLE_FACE, null, initValues);
	}
	
	/**
	 * 传入表情实体后，往表情表里插入一条表情数据
	 * 
	 * */
	public long insertOneFace(Face face) {
		// Same write as the four-argument overload, taking the values from the Face fields.
		ContentValues initValues = new ContentValues();
		
		initValues.put("hotkey",  face.sHotKey);
		initValues.put("type", face.nType);
		initValues.put("filepath", face.sFilePath);
		initValues.put("name", face.sName);
		return sqlitedb.replaceOrThrow(TABLE_FACE, null, initValues);
	}
	
	
	
	
	/**
	 * 根据hotkey获取表情信息
	 * 
	 * */
	public Face getFaceByHotKey(String hotkey) {
		
		// The hotkey is bound as a query argument rather than concatenated. String.valueOf turns a
		// null hotkey into the text "null", so a null search matches only a row whose hotkey is
		// literally that text. When nothing matches an empty Face comes back, never null.
		Face face = new Face();
		String sql = " select hotkey,type,filepath,name from " + TABLE_FACE + " " +
				" where hotkey=?; ";
		Cursor cursor = sqlitedb.rawQuery(sql, new String[] { String.valueOf(hotkey) });
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			face.sHotKey = cursor.getString(cursor
					.getColumnIndexOrThrow("hotkey"));
			face.nType = cursor.getInt(cursor
					.getColumnIndexOrThrow("type"));
			face.sFilePath = cursor.getString(cursor
					.getColumnIndexOrThrow("filepath"));
			face.sName = cursor.getString(cursor
					.getColumnIndexOrThrow("name"));
			// Only the first matching row is used.
			break;
		}
		cursor.close();
		return face;
	}
	/**
	 * 获取全部表情
	 * 
	 * */
	public List<Face> getAllFace() {
		// Returns every face in the cursor's order, or an empty list when the table is empty.
		List<Face> list = new ArrayList<Face>();
		String sql = " select hotkey, type, filepath, name from " + TABLE_FACE
				+"; ";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			Face face = new Face();
			face.sHotKey = cursor.getString(cursor
					.getColumnIndexOrThrow("hotkey"));
			face.nType = cursor.getInt(cursor
					.getColumnIndexOrThrow("type"));
			face.sFilePath = cursor.getString(cursor
					.getColumnIndexOrThrow("filepath"));
			face.sName = cursor.getString(cursor
					.getColumnIndexOrThrow("name"));
			list.add(face);
		}
		cursor.close();
		return list;
	}
	
	
	
	/**
	 * 是否有表情数据
	 * 
	 * */
	public boolean hasFaceData() {
		// Loads every row just to count them; any row at all gives true.
		String sql = " select * from " + TABLE_FACE+";";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	public int deleteFaces() {
		// Empties the face table and returns the number of rows removed.
		return sqlitedb.delete(TABLE_FACE, null, null);
	}
	
	/**
	 * 插入搜索关键字表
	 * 
	 * */
	public long insertKeyWord(int uid, String key_word,int flag) {
		// No key column is set, so each call appends a row even for a keyword already stored.
		// getKeyWord can test for an existing row first.
		ContentValues initValues = new ContentValues();
		initValues.put("uid", uid);
		initValues.put("key_word", key_word);
		initValues.put("flag", flag);
		return sqlitedb
				.replaceOrThrow(TABLE_SEARCH_KEY_WORD, null, initValues);
	}
	
	
	/**
	 * 获得搜索关键字列表
	 * 
	 * */
	public ArrayList<String> getKeyWordList(int uid, int tlimit,int flag) {
		// A tlimit of zero or below returns null without querying. Otherwise the newest keywords
		// come first, by descending _id. With keywords added as a, b, c and tlimit 2, the result
		// is c, b.
		if (tlimit > 0) {
			
			String sql = " select * from " + TABLE_SEARCH_KEY_WORD + " "
					+ " where uid="+uid+" and flag="+flag+" order by _id desc limit " + tlimit + " ; ";

			ArrayList<String> keywordList = new ArrayList<String>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				String keyword = cursor.getString(cursor
						.getColumnIndexOrThrow("key_word"));
				keywordList.add(keyword);
			}
			cursor.close();
			return keywordList;
		}

		return null;
	}
	
	
	
	
	/**
	 * 判断搜索关键字是否存在
	 * 
	 * */
	public boolean getKeyWord(int uid, String keyword,int flag) {
		boolean hasKeyWord = false;
		// The keyword is bound as an argument and limit 1 stops at the first hit, so the count is
		// 0 or 1.
		String sql = " select _id from " + TABLE_SEARCH_KEY_WORD + " "
				+ " where key_word=? and uid="+uid+" and flag="+flag+" limit 1; ";
		Cursor cursor = sqlitedb.rawQuery(sql, new String[] { String.valueOf(keyword) });
		int count = cursor.getCount();
		if(count > 0){
			hasKeyWord = true;
		}
		cursor.close();				
		return hasKeyWord;
	}
	
	
	/**
	 * 删除搜索关键字表
	 * 
	 * */
	public int deleteSearchKeyWord(int uid,int flag) {		
		// Clears one list: only rows matching both uid and flag are removed.
		return sqlitedb.delete(TABLE_SEARCH_KEY_WORD, "uid=" + uid +" and flag="+flag, null);
	
	}
	
	
	/**
	 * 插入消息表，根据msgid
	 * 
	 * */
	public long insertMessage(int uid, long id, String title, String content,
			long at, int type) {
		// The message id goes into both _id and mid, so storing the same id again replaces the
		// earlier row. INSERT OR REPLACE writes a whole new row, so has_read and desc, which are
		// not set here, fall back to their defaults. A re-stored message therefore becomes unread
		// again.
		ContentValues initValues = new ContentValues();
		initValues.put("_id", id);
		initValues.put("uid", uid);
		initValues.put("mid", id);
		initValues.put("title", title);
		initValues.put("content", content);
		initValues.put("created_at", at);
		initValues.put("type", type);
		return sqlitedb.replaceOrThrow(TABLE_MESSAGE, null, initValues);
	}
	
	
	
	/**
	 * 插入聊天消息
	 * 
	 * */
	public long insertChat(int touid, int fromuid, String fromname, int fromsex, int roomid,int type, String content, long at,int has_read) {
		// No _id is given, so every call appends a new offline_message row. has_read comes from
		// the caller, and 0 makes the row count as unread.
		ContentValues initValues = new ContentValues();
		initValues.put("touid", touid);
		initValues.put("fromuid", fromuid);
		initValues.put("fromname", fromname);
		initValues.put("fromsex", fromsex);
		initValues.put("roomid", roomid);
		initValues.put("type", type);
		initValues.put("has_read", has_read);
		initValues.put("content", content);
		initValues.put("created_at", at);
		return sqlitedb.replaceOrThrow(TABLE_MESSAGE_OFFLINE, null, initValues);
	}
	
	/**
	 * 删除消息，根据msgid
	 * */
	public int deleteMessageByMessageID(long rid) {
		// Deletes by mid. For rows written by insertMessage, mid equals _id, so this removes at
		// most the one row with that id.
		return sqlitedb.delete(TABLE_MESSAGE, "mid=" + rid, null);
	}
	
	
	/**
	 * 删除消息，根据类型
	 * */
	public int deleteMessageByType(int rid) {
		// Deletes every message of the given type for all uids, including the shared rows.
		return sqlitedb.delete(TABLE_MESSAGE, "type=" + rid, null);
	}
	
	
	/**
	 * 根据msgid判断消息是否存在
	 * 
	 * */
	public boolean isMessageExistsByMessageId(long mid) {
		boolean exist = false;
		// Checks presence only, so select 1 avoids reading any columns.
		String sql = " select 1 from " + TABLE_MESSAGE + " where mid = " + mid
				+ "; ";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			exist = true;
		}
		cursor.close();
		return exist;
	}
	
	
	/**
	 * 根据uid获取通知类型列表
	 * 
	 * */
	public ArrayList<Integer> getMessageTypeListByUID(
			long uid) {
		ArrayList<Integer> idList = null;
		// Rows whose uid is DEFAULT_MESSAGE_UID, the text -1, are shared by every user, so the
		// list covers the user's own types plus the shared ones. Returns null when there are no
		// rows rather than an empty list.
		String sql = " select distinct type from " + TABLE_MESSAGE
				+ "  where uid in (" + uid + ", " + DEFAULT_MESSAGE_UID + ")  group by type; ";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		if (count > 0) {
			idList = new ArrayList<Integer>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				int type = cursor.getInt(cursor
						.getColumnIndexOrThrow("type"));
				DebugLog.i("SQL", "type:"+type);
				idList.add(type);
			}
			cursor.close();
		} else {
			cursor.close();
			return idList;
		}
		return idList;
	}
	
	
	/**
	 * 根据uid按类型获取每类最近一条通知消息
	 * 
	 * */
	public ArrayList<PushMessage> getLastMessageAndGroupByUID(long sendid) {

		// Builds one entry per message type. For each type from getMessageTypeListByUID it asks
		// getMessageLimitCountByType for one row, which is the row with the highest _id of that
		// type. With types 1 and 3 present, two queries run and the list holds the top message of
		// type 1, then of type 3. Never returns null; no types gives an empty list.
		ArrayList<PushMessage> messagelist = new ArrayList<PushMessage>();
		
		ArrayList<Integer> idList = getMessageTypeListByUID(sendid);
		if(idList != null && idList.size() > 0){
			for (int i = 0, size = idList.size(); i < size; i++) {
				int type = idList.get(i);
				ArrayList<PushMessage> msgList = getMessageLimitCountByType(sendid, type, 1);
				if(msgList != null && msgList.size() > 0){
					messagelist.add(msgList.get(0));
				}
			}
		}else{
			return messagelist;
		}
	
		return messagelist;
	}
	
	
	/**
	 * 获取某类型未读消息的总数
	 * 
	 * */
	public int getNotReadMessageCountByType(long uid,int type) {
		// Counts by fetching matching _id rows and reading the cursor size. has_read below 1 means
		// unread, and shared rows with uid -1 count for every user.
		int result = 0;
		String sql = " select _id from " + TABLE_MESSAGE + " "
				+ " where has_read < 1 and type="+type+" and uid in ("+uid+", " + DEFAULT_MESSAGE_UID + ") ; ";

		Cursor cursor = sqlitedb.rawQuery(sql, null);
		if(cursor != null){
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}
	
	
	/**
	 * 获取未读消息的总数
	 * 
	 * */
	public int getNotReadMessageCount(long uid) {
		// Same count as above, across all types.
		int result = 0;
		String sql = " select _id from " + TABLE_MESSAGE + " "
				+ " where has_read < 1  and uid in ("+uid+", " + DEFAULT_MESSAGE_UID + ") ; ";

		Cursor cursor = sqlitedb.rawQuery(sql, null);
		if(cursor != null){
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 是否存在未读消息
	 * @param uid
	 */
	public boolean isExstsNotReadMessageOfUser(long uid) {
		// Same filter as getNotReadMessageCount, reduced to whether any row exists.
		boolean exist = false;
		String sql = " select _id from " + TABLE_MESSAGE + " "
				+ " where has_read < 1  and uid in ("+uid+", " + DEFAULT_MESSAGE_UID + ") ; ";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			exist = true;
		}
		cursor.close();
		return exist;
	}
	
	
	
	/**
	 * 将某类型的消息标为已读
	 * 
	 * */
	public int updateMessageHasRead(long uid, int type) {
		// Marks every message of the type as read, both for the user and for the shared uid -1
		// rows. Shared rows are common to all users, so marking them here also removes them from
		// every other user's unread counts. Returns the number of rows changed.
		ContentValues cv = new ContentValues();
		cv.put("has_read", 1);
		String where = "type=" + type+ " and uid in ("+uid+", " + DEFAULT_MESSAGE_UID + ") ";
		int count = sqlitedb.update(TABLE_MESSAGE, cv, where, null);
		return count;
	}
	
	
	/**
	 * 获得消息列表
	 * 
	 * */
	public ArrayList<PushMessage> getMessageLimitCountByType(long uid,
			int type, int rowcount) {
		// A rowcount of zero or below returns null. Otherwise rows of the type, for the user and
		// the shared uid, come newest first by _id, capped at rowcount.
		if (rowcount > 0) {
			String sql = " select * from " + TABLE_MESSAGE + " "
					+ " where type=" + type + " and uid in ("+uid+", " + DEFAULT_MESSAGE_UID + ") "
					+ " order by _id desc limit " + rowcount + " ; ";
			ArrayList<PushMessage> messagelist = new ArrayList<PushMessage>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				// A failure while reading or converting one row is printed and that row is
				// skipped; the loop goes on to the next row.
				try {
					long userid = cursor.getLong(cursor
							.getColumnIndexOrThrow("uid"));
					long messageid = cursor.getLong(cursor
							.getColumnIndexOrThrow("mid"));
					String title = cursor.getString(cursor
							.getColumnIndexOrThrow("title"));
					String content = cursor.getString(cursor
							.getColumnIndexOrThrow("content"));
					long timestamp = cursor.getLong(cursor
							.getColumnIndexOrThrow("created_at"));
					int messagetype = cursor.getInt(cursor
							.getColumnIndexOrThrow("type"));
					DebugLog.i("SQL", "title,content:"+title+","+content);
					// created_at is turned into text by Utility.formatDate and parsed back with
					// the given pattern before it reaches PushMessage.
					PushMessage pushMessage = new PushMessage(messageid, title, content, Utility.parseDate(Utility.formatDate(timestamp), "yyyy-MM-dd HH:mm:ss"), messagetype, userid);
					messagelist.add(pushMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
			return messagelist;
		}
		return null;
	}
	
	
	
	
	

	/**
	 * 插入房间分类，根据房间分类cid
	 * 
	 * */
	public long insertRoomClass(long cid, String title, String iconurl,
			long number, long sort) {
		// cid doubles as _id, so re-inserting a class replaces it instead of adding a duplicate.
		ContentValues initValues = new ContentValues();
		initValues.put("_id", cid);
		initValues.put("cid", cid);
		initValues.put("title", title);
		initValues.put("icon_url", iconurl);
		initValues.put("number", number);
		initValues.put("sort_field", sort);
		return sqlitedb.replaceOrThrow(TABLE_ROOM_CLASS, null, initValues);
	}
	
	
	/**
	 * 是否有房间分类数据
	 * 
	 * */
	public boolean hasRoomClassData() {
		// Any room class row at all gives true.
		String sql = " select * from " + TABLE_ROOM_CLASS+";";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	
	/**
	 * 获得房间分类列表
	 * 
	 * */
	public ArrayList<RoomClass> getRoomClassLimitCount(
			int rowcount) {
		// A non-positive rowcount gives null. sort_field ascending decides the order, so with sort
		// values 3, 1, 2 and rowcount 2 the classes come back with sort 1, then 2.
		if (rowcount > 0) {
			String sql = " select * from " + TABLE_ROOM_CLASS + " "
					+ " order by sort_field asc limit " + rowcount + " ; ";

			ArrayList<RoomClass> roomclasslist = new ArrayList<RoomClass>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				long cid = cursor.getLong(cursor
						.getColumnIndexOrThrow("cid"));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String iconurl = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				long number = cursor.getLong(cursor
						.getColumnIndexOrThrow("number"));

				RoomClass roomClass = new RoomClass(cid, title, iconurl, number);

				roomclasslist.add(roomClass);
			}
			cursor.close();
			return roomclasslist;
		}

		return null;
	}

	
	/**
	 * 删除房间分类列表
	 * 
	 * */
	public int deleteRoomClass() {
		// Removes every room class and returns how many rows went.
		return sqlitedb.delete(TABLE_ROOM_CLASS, null, null);
	}
	/**
	 * 插入房间，已存在则更新
	 * 
	 * */
	public void insertRoom(Integer rid,
			String title, String iconurl, long membercount, long cid,String roomip,String roomport) {
		
		
			// Looks up rows with the same rid and cid first. When any exist they are updated in
			// place; otherwise a new row is inserted. This keeps one row per rid and cid pair as
			// long as all writes go through here.
			ContentValues values = null;
			Cursor cur = sqlitedb.query(TABLE_ROOM, new String[] {
					"cid", "rid" }, "rid=? and cid=?", new String[] { String.valueOf(rid) ,String.valueOf(cid)}, null,
					null, null);
			int len = cur.getCount();
			
			if (len!=0) {
				
				// Both columns are in the projection, so the index check passes for each row. Each
				// pass runs the same update, which already covers every row matching rid and cid.
				// cid is left out of the update because it is part of the match.
				while (cur.moveToNext()) {
					
					int dbcidIndex = cur.getColumnIndex("rid");
					int dbcid = cur.getColumnIndex("cid");
					if (dbcidIndex >= 0&&dbcid >= 0) {
						values = new ContentValues();
						values.put("rid", rid);
						values.put("title", title);
						values.put("icon_url", iconurl);
						values.put("member_count", membercount);
						values.put("room_ip", roomip);
						values.put("room_port", roomport);
						String[] args = {String.valueOf(rid),String.valueOf(cid)};
						sqlitedb
								.update(TABLE_ROOM, values, "rid=? and cid=?", args);
					}
					
				}
			} else {
				values = new ContentValues();
				values.put("rid", rid);
				values.put("title", title);
				values.put("icon_url", iconurl);
				values.put("member_count", membercount);
				values.put("cid", cid);
				values.put("room_ip", roomip);
				values.put("room_port", roomport);
				// insert reports a failure by returning -1 rather than throwing, and that result
				// is not used here. max_number takes its column default.
				sqlitedb.insert(TABLE_ROOM, null, values);
			}
			cur.close();
		
	}
	
	/**
	 * Because talkid is UNIQUE, storing a known talkid deletes the old row and inserts this one
	 * with a new _id. The new row id is returned.
	 */
	public long insertBicker(int talkid, long rid, String mainuidx,String title,
			String iconurl, Integer state, String video_url, String voice_url,
			int play_num,String create_time) {
		ContentValues initValues = new ContentValues();
		initValues.put("talkid", talkid);
		initValues.put("rid", rid);
		initValues.put("mainuidx", mainuidx);
		initValues.put("title", title);
		initValues.put("video_url", video_url);
		initValues.put("voice_url", voice_url);
		initValues.put("play_num", play_num);
		initValues.put("icon_url", iconurl);
		initValues.put("state", state);
		initValues.put("create_time", create_time);
		return sqlitedb.replaceOrThrow(TABLE_BICKER, null, initValues);
	}
	
	/**
	 * 删除对战列表
	 * 
	 * */
	public int deleteBickers() {
		// Removes all bicker rows. The ad rows in bicker_ad stay and need deleteBickerAd.
		return sqlitedb.delete(TABLE_BICKER, null, null);
	}
	
	/**
	 * 删除对战广告列表
	 * 
	 * */
	public int deleteBickerAd() {
		return sqlitedb.delete(TABLE_BICKER_AD, null, null);
	}
	
	
	/**
	 * 是否有对战数据
	 * 
	 * */
	public boolean hasBickerData() {
		// Counts all bicker rows whether or not their room is stored; hasBickerData(int) applies
		// the room join.
		String sql = " select rid from " + TABLE_BICKER+";";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	/**
	 * 获得对战列表
	 * 
	 * */
	public ArrayList<Room> selectBickerList() {			
			// Reads every bicker row in table order with no room lookup. The room title, room
			// icon, ip and port slots of Room are filled with empty strings.
			String sql = "select * from " + TABLE_BICKER + ";";
			ArrayList<Room> bickerList = new ArrayList<Room>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Integer bicker_id = cursor.getInt(cursor.getColumnIndexOrThrow("talkid"));
				Integer rid = cursor.getInt(cursor.getColumnIndexOrThrow("rid"));
				String mainuidx = cursor.getString(cursor.getColumnIndexOrThrow("mainuidx"));
				String bicker_title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String bickerUrl = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				Integer state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
				String video_url = cursor.getString(cursor
						.getColumnIndexOrThrow("video_url"));
				String voice_url = cursor.getString(cursor
						.getColumnIndexOrThrow("voice_url"));
				int play_num = cursor.getInt(cursor.getColumnIndexOrThrow("play_num"));
				String create_time = cursor.getString(cursor
						.getColumnIndexOrThrow("create_time"));
				Room room = new Room(bicker_id, rid,mainuidx,"", bicker_title,bickerUrl,"",state,"","",video_url, voice_url, play_num, create_time);
				bickerList.add(room);
			}
			cursor.close();
			return bickerList;
		
	}
	
	
	
	/**
	 * 获得房间列表
	 * 
	 * */
	public ArrayList<Room> getRoomLimitCount(
			long cid, int tlimit) {
		if (tlimit > 0) {
			// A non-positive tlimit returns null. Within the class, rooms with the most members
			// come first.
			String sql = " select * from " + TABLE_ROOM + " "
					+ "where cid = "+cid +" order by member_count desc limit " + tlimit + " ; ";

			ArrayList<Room> roomList = new ArrayList<Room>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				
				Integer rid = cursor.getInt(cursor.getColumnIndexOrThrow("rid"));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String iconurl = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				long membercount = cursor.getLong(cursor
						.getColumnIndexOrThrow("member_count"));
				long cid2 = cursor.getLong(cursor
						.getColumnIndexOrThrow("cid"));
				String roomip = cursor.getString(cursor
						.getColumnIndexOrThrow("room_ip"));
				String roomport = cursor.getString(cursor.getColumnIndexOrThrow("room_port"));
				Room room = new Room(rid,title,iconurl,membercount,cid2,roomip,roomport);
				roomList.add(room);
			}
			cursor.close();
			return roomList;
		}

		return null;
	}

	/**
	 * Returns a Room built from the rows with the given rid across all classes. The loop assigns
	 * every row in turn, so with rows sorted by member_count descending, the last, lowest-count
	 * row decides the fields. For example, rows with 50 and 10 members leave a member count of 10.
	 * No match returns a Room from the no-argument constructor.
	 */
	public Room getRoom(long trid) {
			String sql = " select * from " + TABLE_ROOM + " "
					+ "where rid = "+ trid +" order by member_count desc ; ";

			Cursor cursor = sqlitedb.rawQuery(sql, null);
			Room room = new Room();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				
				Integer rid = cursor.getInt(cursor.getColumnIndexOrThrow("rid"));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String iconurl = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				long membercount = cursor.getLong(cursor
						.getColumnIndexOrThrow("member_count"));
				long cid = cursor.getLong(cursor
						.getColumnIndexOrThrow("cid"));
				String roomip = cursor.getString(cursor
						.getColumnIndexOrThrow("room_ip"));
				String roomport = cursor.getString(cursor.getColumnIndexOrThrow("room_port"));
				room.setRid(rid);
				room.setTitle(title);
				room.setIconUrl(iconurl);
				room.setMemberCount(membercount);
				room.setCid(cid);
				room.setIp(roomip);
				room.setPort(roomport);
			}
			cursor.close();
			return room;
		}
	/**
	 * 获得对战列表
	 * 
	 * */
	public ArrayList<Room> getBickerLimitCount(int state,
			int tlimit) {
		// A non-positive tlimit returns null. The state argument is a filter code, not a stored
		// state: 1 selects rows with state 2 and 2 selects rows with state -1, both newest talkid
		// first. Any other value lists all rows ordered by state descending.
		if (tlimit > 0) {
			String sql = "";
			if(state == 1){
				sql = " select * from " + TABLE_BICKER + " "
						+ "where state = "+2 +" order by talkid desc limit " + tlimit + " ; ";
			}else if(state == 2){
				sql = " select * from " + TABLE_BICKER + " "
						+ "where state = "+-1 +" order by talkid desc limit " + tlimit + " ; ";
			}else{
				sql = " select * from " + TABLE_BICKER + " "
						+ " order by state desc limit " + tlimit + " ; ";
			}
			

			

			ArrayList<Room> bickerList = new ArrayList<Room>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Integer bicker_id = cursor.getInt(cursor.getColumnIndexOrThrow("talkid"));
				Integer rid = cursor.getInt(cursor.getColumnIndexOrThrow("rid"));
				String mainuidx = cursor.getString(cursor.getColumnIndexOrThrow("mainuidx"));
				String bicker_title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String bickerUrl = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				Integer state_bicker = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
				String title = "";
				String iconurl = "";
				String ip = "";
				String port = "";
				// Only rows with state 2 get room details. For those, the room with the same rid
				// is looked up and its first returned row fills title, icon, ip and port. Other
				// rows, or a rid missing from room, keep empty strings.
				if(state_bicker == 2){
					String roomsql = "select title,icon_url,room_ip,room_port from room where rid = "+rid;
					Cursor cursorRoom = sqlitedb.rawQuery(roomsql, null);
					if(cursorRoom != null && cursorRoom.moveToFirst()){
						title = cursorRoom.getString(cursorRoom
								.getColumnIndexOrThrow("title"));
						iconurl = cursorRoom.getString(cursorRoom
								.getColumnIndexOrThrow("icon_url"));
						ip = cursorRoom.getString(cursorRoom
								.getColumnIndexOrThrow("room_ip"));
						port = cursorRoom.getString(cursorRoom.getColumnIndexOrThrow("room_port"));
					}
					cursorRoom.close();
				}				
				String video_url = cursor.getString(cursor
						.getColumnIndexOrThrow("video_url"));
				String voice_url = cursor.getString(cursor
						.getColumnIndexOrThrow("voice_url"));
				int play_num = cursor.getInt(cursor.getColumnIndexOrThrow("play_num"));
				String create_time = cursor.getString(cursor
						.getColumnIndexOrThrow("create_time"));
				// Room receives the room title ahead of the bicker title, and the bicker icon
				// ahead of the room icon, in that argument order.
				Room room = new Room(bicker_id, rid,mainuidx,title, bicker_title,bickerUrl,iconurl,state_bicker,ip,port,video_url, voice_url, play_num, create_time);
				bickerList.add(room);
			}
			cursor.close();
			return bickerList;
		}

		return null;
	}
	
	
	/**
	 * 是否有房间数据
	 * 
	 * */
	public boolean hasRoomData() {
		// Any room row in any class gives true.
		String sql = " select * from " + TABLE_ROOM+";";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	
	/**
	 * 是否有对应房间的对战数据
	 * 
	 * */
	public boolean hasBickerData(int state) {
		// Uses the same state codes as getBickerLimitCount but only counts bicker rows whose rid
		// is present in room. It can therefore report false while getBickerLimitCount still has
		// rows to return.
		String sql = "";
		if(state == 1){
			sql = " select a.rid from " + TABLE_BICKER + " a inner join room b on a.rid = b.rid where state = 2 limit 1;";
		}else if(state == 2){
			sql = " select a.rid from " + TABLE_BICKER + " a inner join room b on a.rid = b.rid where state = -1 limit 1;";
		}else{
			sql = " select a.rid from " + TABLE_BICKER + " a inner join room b on a.rid = b.rid limit 1;";
		}
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	
	
	/**
	 * 该房间分类下是否有房间数据
	 * 
	 * */
	public boolean hasRoomData(long cid) {
		// True when at least one room is filed under the cid.
		String sql = " select * from " + TABLE_ROOM+" where cid = "+cid+";";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	/**
	 * 删除房间列表
	 * 
	 * */
	public int deleteRoom() {
		// Removes every room in every class.
		return sqlitedb.delete(TABLE_ROOM, null, null);
	}

	/**
	 * 插入用户信息表，根据uid
	 * 
	 * */
	public long insertUser(long id, String loginname, String name,
			long birthday, int gender, String province, String city, String s,
			long expirationdate, int level, int frog_level,
			long experiencevalue, long upgraderequirementsvalue, long point) {
		// uid goes into both _id and uid, so each user has one row and a new call overwrites it.
		// frog_level, experience_value and upgrade_requirements_value are stored, but getUserByUID
		// does not read them back.
		ContentValues initValues = new ContentValues();
		initValues.put("_id", id);
		initValues.put("uid", id);
		initValues.put("login_name", loginname);
		initValues.put("screen_name", name);
		initValues.put("birthday", birthday);
		initValues.put("gender", gender);
		initValues.put("province", province);
		initValues.put("city", city);
		initValues.put("status", s);
		initValues.put("expiration_date", expirationdate);
		initValues.put("level", level);
		initValues.put("frog_level", frog_level);
		initValues.put("experience_value", experiencevalue);
		initValues.put("upgrade_requirements_value", upgraderequirementsvalue);
		initValues.put("point", point);
		return sqlitedb.replaceOrThrow(TABLE_USER, null, initValues);
	}
	
	
	/**
	 * 根据uid获取用户信息
	 * 
	 * */
	public User getUserByUID(long uid) {
		// Null when no row matches. Because insertUser keys one row per uid, the loop runs at most
		// once for rows it wrote.
		User user = null;
		String sql = " select * from " + TABLE_USER + " where uid=" + uid
				+ " ; ";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			user = new User();
			user.id = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
			user.login_name = cursor.getString(cursor
					.getColumnIndexOrThrow("login_name"));
			user.screen_name = cursor.getString(cursor
					.getColumnIndexOrThrow("screen_name"));
			long tbirthday = cursor.getLong(cursor
					.getColumnIndexOrThrow("birthday"));
			// birthday and expiration_date are stored as long values and wrapped in java.sql.Date,
			// so a stored 0 becomes the Date for time 0.
			user.birthday = new Date(tbirthday);
			user.gender = cursor.getInt(cursor.getColumnIndexOrThrow("gender"));
			user.province = cursor.getString(cursor
					.getColumnIndexOrThrow("province"));
			user.city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
			user.status = cursor.getString(cursor
					.getColumnIndexOrThrow("status"));
			long tVipExpiratonDate = cursor.getLong(cursor
					.getColumnIndexOrThrow("expiration_date"));
			user.vip_expirationDate = new Date(tVipExpiratonDate);
			user.level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
			user.point = cursor.getLong(cursor.getColumnIndexOrThrow("point"));
		}
		cursor.close();
		return user;
	}
	
	
	/**
	 * 删除用户信息
	 * 
	 * */
	public int deleteUser() {
		// Removes every stored user, not just one uid.
		return sqlitedb.delete(TABLE_USER, null, null);
	}
	
	
	/**
	 * 插入登录信息表，根据uid
	 * 
	 * */
	public long insertLogin(String user, String pass, long uid, int isguest, long login_time, long addtime) {
		// uid is used as _id, so logging in again with the same uid replaces the row, updating
		// login_time and add_time. The parameter order puts login_time before addtime, unlike the
		// column order.
		ContentValues initValues = new ContentValues();
		initValues.put("_id", uid);
		initValues.put("user", user);
		initValues.put("pass", pass);
		initValues.put("uid", uid);
		initValues.put("isguest", isguest);
		initValues.put("login_time", login_time);
		initValues.put("add_time", addtime);
		return sqlitedb.replaceOrThrow(TABLE_LOGIN, null, initValues);
	}
	
	/**
	 * 获得登录历史的列表，以户名、密码、uid的顺序索引结果
	 * 
	 * */
	public ArrayList<User> getLoginHistory() {

		
		ArrayList<User> loginHistoryList = new ArrayList<User>();
		
		// Only normal accounts (isguest 0) are listed, most recent login first. Each User is built
		// from user, pass and uid only.
		String sql = " select user, pass, uid from " + TABLE_LOGIN + " where isguest = 0 order by login_time desc ;";
		
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String username = cursor.getString(cursor.getColumnIndexOrThrow("user"));
			String password = cursor.getString(cursor.getColumnIndexOrThrow("pass"));
			long uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
			
			User login = new User(username, password, uid);
			loginHistoryList.add(login);
		}
		cursor.close();
		return loginHistoryList;
	}
	
	
	/**
	 * 获得 最后一条 游客登录信息
	 */
	public User getLastLoginGuest() {

		User guest = null;
		// Only guest rows whose add_time is later than the current time minus 432000000
		// milliseconds qualify, and among them the most recent login_time wins. A guest row added
		// at time T stops qualifying once the clock passes T plus that span; with no qualifying
		// row, null is returned.
		String sql = " select user, pass, uid from " + TABLE_LOGIN + " where isguest = 1 and add_time >"+(System.currentTimeMillis() - 432000000L)+"  order by login_time desc ;";
		DebugLog.i("获取游客账号res2::::::sql:"+sql);
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String username = cursor.getString(cursor.getColumnIndexOrThrow("user"));
			String password = cursor.getString(cursor.getColumnIndexOrThrow("pass"));
			long uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
			
			guest = new User(username, password, uid, 1);
			// The screen name is a fixed label followed by the login_name that the User
			// constructor set.
			guest.screen_name = "游客"+guest.login_name;
			break;
		}
		cursor.close();
		
		if(guest == null)DebugLog.i("获取游客账号res2::::::[空]");
		else DebugLog.i("获取游客账号res2::::::"+guest.toString());
		return guest;
	}
		
	/**
	 * 获得最后一次登录的用户户名、密码、uid的顺序索引结果
	 * 
	 * */
	public User getLastLoginUser() {

		User login = null;
		
		// Same ordering as getLoginHistory, keeping only the first row. Returns null when no
		// normal login is stored.
		String sql = " select user, pass, uid from " + TABLE_LOGIN + " where isguest = 0 order by login_time desc ;";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String username = cursor.getString(cursor.getColumnIndexOrThrow("user"));
			String password = cursor.getString(cursor.getColumnIndexOrThrow("pass"));
			long uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
			
			login = new User(username, password, uid);
			break;
		}
		cursor.close();
		return login;
	}
	
	
	/**
	 * 删除登录信息
	 * 
	 * */
	public int deleteLoginByUID(long uid) {
		// Removes the login row for the uid; with _id keyed on uid that is at most one row.
		return sqlitedb.delete(TABLE_LOGIN, "uid=" + uid, null);
	}
	
	
	/**
	 * 删除收藏，rid为0时删除该状态下的全部收藏
	 * 
	 * */
	public int deleteFavoriteByRid(Integer rid,Integer state) {
		// rid 0 acts as a wildcard: every favorite with the state is removed, for all uids. Any
		// other rid removes only that rid in that state, again without checking uid.
		if(rid==0){
			return sqlitedb.delete(TABLE_FAVORITE,  "state=" +state, null);
		}else{
			return sqlitedb.delete(TABLE_FAVORITE, "rid=" +rid+" and state="+state, null);
		}
			
	}
	
	
	
				
	/**
	 * 是否有收藏数据
	 * 
	 * */
	public boolean hasFavoriteData(long uid,Integer state,int rid) {
		String sql = "";
		// rid -1 asks whether the user has any favorite in the state whose room is stored, using
		// the join. Any other rid checks that one favorite directly, without requiring the room
		// row.
		if(rid == -1){
			sql = " select a.rid from " + TABLE_FAVORITE + " a inner join room b on a.rid = b.rid where a.uid="+uid+" and a.state="+state + " limit 1;";
		}else{
			sql = " select rid from " + TABLE_FAVORITE + " where uid="+uid+" and state="+state + " and rid= " + rid + " limit 1;";
		}
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	
	/**
	 * 获得收藏列表
	 * 
	 * */
	public ArrayList<Room> getFavoriteLimitCount(
			long uid, int tlimit,int _state) {
		// A non-positive tlimit returns null without querying.
		if (tlimit > 0) {
			// Joins favorites to room so only stored rooms appear, and left-joins a subquery that
			// reduces bicker to one row per rid for the bicker title and state. Rooms with no
			// bicker get an empty bicker_name and state 0 through ifnull. Grouping on a.rid keeps
			// one entry per room. Ordering by a._id descending puts the most recently stored
			// favorite first.
			String sql = " select distinct a.rid,ifnull(c.title,'') as bicker_name,ifnull(c.state,0) as state,b.title,b.icon_url,b.member_count,b.room_ip,b.room_port from " + TABLE_FAVORITE + " a inner join room b on a.rid=b.rid " +
					"left join (select * from (select rid,title,state from bicker order by talkid asc) t1 group by t1.rid) c on a.rid=c.rid " +
					" where a.uid="+uid+" and a.state="+_state+" group by a.rid order by a._id desc  limit " + tlimit + " ; ";

			ArrayList<Room> favoriteList = new ArrayList<Room>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Integer rid = cursor.getInt(cursor.getColumnIndexOrThrow("rid"));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String iconurl = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				Integer state = cursor.getInt(cursor
						.getColumnIndexOrThrow("state"));
				
				String bicker_name = cursor.getString(cursor
						.getColumnIndexOrThrow("bicker_name"));
				Integer member_count = cursor.getInt(cursor
						.getColumnIndexOrThrow("member_count"));
				String ip = cursor.getString(cursor
						.getColumnIndexOrThrow("room_ip"));
				String port = cursor.getString(cursor.getColumnIndexOrThrow("room_port"));
				Room favorite = new Room(rid,title,member_count,iconurl,state,bicker_name,ip,port);
				favoriteList.add(favorite);
			}
			cursor.close();
			return favoriteList;
		}

		return null;
	}
	
	

	/**
	 * 插入收藏表
	 * 
	 * */
	public long inserFavorite(
			long uid, int rid,int state) {
		// Because (rid, state) is unique, favoriting the same room in the same state again
		// replaces the earlier row. The row takes the new uid and a new _id, which moves it to the
		// top of getFavoriteLimitCount's order.
		ContentValues initValues = new ContentValues();
		initValues.put("rid", rid);
		initValues.put("uid", uid);
		initValues.put("state", state);
		return sqlitedb.replaceOrThrow(TABLE_FAVORITE, null, initValues);
	}
	/**
	 * 获取离线消息总数
	 * @param uid 
	 */
	public int getOfflineMessagesCount(long uid){
		int result = 0;
		// count(1) always yields one row, so result is the unread total for touid, or 0 when there
		// is none.
		String sql = " select count(1) as cnt from " + TABLE_MESSAGE_OFFLINE + " where touid="+uid+" and has_read=0 ;";
		
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndexOrThrow("cnt"));
		}		
		cursor.close();
		return result;
	}
	/**
	 * 获取来自某用户的未读离线消息数
	 * @param fromuid
	 * @param touid
	 */
	public int getOfflineMessagesCount(int fromuid,long touid){
		int result = 0;
		// Same count, limited to messages from one sender.
		String sql = " select count(1) as cnt from " + TABLE_MESSAGE_OFFLINE + " where touid="+touid+" and fromuid="+fromuid+" and has_read=0 ;";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndexOrThrow("cnt"));
		}		
		cursor.close();
		return result;
	}
	
	/**
	 * 获取与某用户最近20条离线聊天记录，并标记为已读
	 * @param _fromuid
	 * @param _touid
	 */
	public ArrayList<ChatFont> getOfflineMessagesHistory(int _fromuid,long _touid){
		// Selects the conversation in both directions and takes the 20 rows with the highest _id.
		// It then re-sorts them ascending so the oldest of those 20 comes first. With ids 1 to 25
		// in the conversation, the list holds 6 through 25 in that order. _id is renamed idx so
		// the outer query can sort on it.
		String sql = 
				new StringBuilder(" select * from (select _id as idx,fromuid,touid,fromname,fromsex,roomid,type,content,created_at from ")
		.append(TABLE_MESSAGE_OFFLINE).append(" where (touid = ")
		.append(_touid).append(" and fromuid=").append(_fromuid).append(")")
		.append(" or (touid=").append(_fromuid).append(" and fromuid=").append(_touid)
		.append(") order by _id desc limit 20) as t1 ")
		.append(" order by idx asc;").toString();
		
		ArrayList<ChatFont> chatList = new ArrayList<ChatFont>();
		Cursor cursor = sqlitedb.rawQuery(sql, null);		
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int idx = cursor.getInt(cursor.getColumnIndexOrThrow("idx"));
			int fromuid = cursor.getInt(cursor.getColumnIndexOrThrow("fromuid"));
			int touid = cursor.getInt(cursor.getColumnIndexOrThrow("touid"));
			String fromname = cursor.getString(cursor.getColumnIndexOrThrow("fromname"));
			int fromsex = cursor.getInt(cursor.getColumnIndexOrThrow("fromsex"));
			int roomid = cursor.getInt(cursor.getColumnIndexOrThrow("roomid"));
			int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			long created_at = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
			
			ChatFont chat = new ChatFont(idx, fromuid, touid, fromname, fromsex, roomid, type, content, created_at);
			chatList.add(chat);
		}
		cursor.close();
		
		// Marks the whole conversation read, in both directions, not just the 20 rows returned.
		// The where clause relies on AND binding tighter than OR, giving (touid = a and fromuid =
		// b) or (touid = b and fromuid = a).
		ContentValues cv = new ContentValues();
		cv.put("has_read", 1);
		String where = " touid = " + _touid+ " and fromuid="+_fromuid+" or touid="+_fromuid+" and fromuid="+_touid+"";
		sqlitedb.update(TABLE_MESSAGE_OFFLINE, cv, where, null);
		
		return chatList;
	}
	/**
	 * 获取离线消息分组列表
	 */
	public ArrayList<ChatFont> getOfflineMessages(long uid){
		// t1 has one row per sender to uid, with fromname, content and the other columns taken
		// from a row of that group that SQLite chooses. t2 counts that sender's unread rows. The
		// left join keeps senders with nothing unread, whose cnt is NULL in SQL. System messages
		// (fromuid 0) are grouped here like any other sender.
		String sql = "select t1.*,t2.cnt from (select fromuid,fromname,fromsex,roomid,type,content,created_at from "
				+ TABLE_MESSAGE_OFFLINE+" where touid = "+uid+" group by fromuid order by created_at desc) as t1 left join " +
				"(select fromuid,count(1) as cnt from "+TABLE_MESSAGE_OFFLINE+" where touid=  "+uid+" and has_read=0 group by fromuid ) as t2 on t1.fromuid=t2.fromuid;";
		ArrayList<ChatFont> chatList = new ArrayList<ChatFont>();
		Cursor cursor = sqlitedb.rawQuery(sql, null);		
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int fromuid = cursor.getInt(cursor.getColumnIndexOrThrow("fromuid"));
			String fromname = cursor.getString(cursor.getColumnIndexOrThrow("fromname"));
			int fromsex = cursor.getInt(cursor.getColumnIndexOrThrow("fromsex"));
			int roomid = cursor.getInt(cursor.getColumnIndexOrThrow("roomid"));	
			int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			long created_at = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
			int cnt = cursor.getInt(cursor.getColumnIndexOrThrow("cnt"));
			// The list entries carry no row id or recipient, so idx and touid are passed as 0.
			ChatFont chat = new ChatFont(0, fromuid, 0, fromname, fromsex,roomid, type, content, created_at,cnt);
			chatList.add(chat);
		}
		cursor.close();
		return chatList;
			
		
	}
	/**
	 * 获取离线系统消息
	 * @param uid
	 */
	public ArrayList<ChatFont> getOfflineSystemMessages(long uid){
		// System messages are those with fromuid 0, and they come newest first by _id. _id is
		// passed to ChatFont so a single entry can later be removed with deleteOfflineMsgItem.
		String sql = "select _id,fromuid,fromname,fromsex,roomid,type,content,created_at  from "
				+ TABLE_MESSAGE_OFFLINE+" where touid = "+uid +" and fromuid = 0 order by _id desc";
		ArrayList<ChatFont> chatList = new ArrayList<ChatFont>();
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int cid = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			int fromuid = cursor.getInt(cursor.getColumnIndexOrThrow("fromuid"));
			String fromname = cursor.getString(cursor.getColumnIndexOrThrow("fromname"));
			int fromsex = cursor.getInt(cursor.getColumnIndexOrThrow("fromsex"));
			int roomid = cursor.getInt(cursor.getColumnIndexOrThrow("roomid"));	
			int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			long created_at = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
			ChatFont chat = new ChatFont(cid, fromuid, 0, fromname, fromsex, roomid, type, content, created_at,0);
			chatList.add(chat);
		}
		cursor.close();
		
		// After reading, every system message for the uid is marked read.
		ContentValues cv = new ContentValues();
		cv.put("has_read", 1);
		String where = " touid = " + uid+ " and fromuid = 0" ;
		sqlitedb.update(TABLE_MESSAGE_OFFLINE, cv, where, null);
		return chatList;
	}
	/**
	 * 删除分组
	 * 
	 * */
	public int deleteOfflineMsgGroup(int fromuid,long touid) {
		// Deletes only messages sent from fromuid to touid. Replies in the other direction stay
		// and still show up in getOfflineMessagesHistory.
		return sqlitedb.delete(TABLE_MESSAGE_OFFLINE, "touid=" +touid+" and fromuid="+fromuid, null);	
	}
	/**
	 * 删除离线消息项
	 * 
	 * */
	public int deleteOfflineMsgItem(int cid) {
		// Removes one offline message by its row id, as handed out by getOfflineSystemMessages.
		return sqlitedb.delete(TABLE_MESSAGE_OFFLINE, "_id=" +cid, null);
	}
	/**
	 * 判断是否有对战历史广告数据
	 * 
	 * */
	public boolean hasBickerHistory(int talkid) {
		// limit 1 stops at the first picture row, so this only tells whether the talkid has any.
		String sql = " select _id from " + TABLE_BICKER_HISTORY_AD+ " where talkid="+talkid+" limit 1;";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	/**
	 * 获取对战历史图片地址数据
	 */
	public ArrayList<String> getBickerHistoryPic(int talkid){
		// Returns all picture urls for the talkid in table order, or an empty list when there are
		// none.
		String sql = " select img_url from " + TABLE_BICKER_HISTORY_AD+ " where talkid="+talkid;
		ArrayList<String> img_urlList = new ArrayList<String>();
		Cursor cursor = sqlitedb.rawQuery(sql, null);		
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String img_url = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
			img_urlList.add(img_url);
		}
		cursor.close();
		return img_urlList;
	}
	
	
	/**
	 * 删除对战历史图片地址数据
	 * 
	 * */
	public int deleteBickerHistoryPic(int talkid) {
		// Removes every picture row for the talkid, so a refresh can delete first and then
		// re-insert.
		return sqlitedb.delete(TABLE_BICKER_HISTORY_AD, "talkid="+talkid, null);
		
	}
	
	
	/**
	 * 插入对战历史图片地址数据
	 * 
	 * */
	public long insertBickerHistoryPic(
			int talkid, String img_url) {
		// Appends a row. With no unique column the replace never conflicts, so calling it twice
		// with the same url stores the url twice.
		ContentValues initValues = new ContentValues();
		initValues.put("talkid", talkid);
		initValues.put("img_url", img_url);
		return sqlitedb.replaceOrThrow(TABLE_BICKER_HISTORY_AD, null, initValues);
	}
	
	
	
	/**
	 * 判断是否有对战广告数据
	 * 
	 * */
	public boolean hasBickerAdData() {
		// Only ads whose rid has a room row count, matching what getBickerAdLimitCount can return.
		String sql = " select a.rid from " + TABLE_BICKER_AD + " a inner join room b on a.rid=b.rid limit 1;";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ? true : false;
	}
	
	
	/**
	 * 获取对战广告数据
	 * 
	 * */
	public ArrayList<Room> getBickerAdLimitCount(int tlimit) {
		// A non-positive tlimit returns null.
		if (tlimit > 0) {
			// Ads are joined to room for title, icon, ip and port and come in ascending pos order.
			// Ads with pos 2, 0, 1 and tlimit 2 return pos 0, then pos 1. The trailing "ad"
			// argument is passed to Room with each entry.
			String sql = " select a.rid,b.title,a.message,a.img_url,b.icon_url,a.pos,b.room_ip,b.room_port from " + TABLE_BICKER_AD + " a inner join  room b " +
					"on a.rid=b.rid order by a.pos asc limit " + tlimit + " ; ";

			ArrayList<Room> bickerAdList = new ArrayList<Room>();
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Integer rid = cursor.getInt(cursor.getColumnIndexOrThrow("rid"));
				String message = cursor.getString(cursor
						.getColumnIndexOrThrow("message"));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				String img_url = cursor.getString(cursor
						.getColumnIndexOrThrow("img_url"));
				String icon_url = cursor.getString(cursor
						.getColumnIndexOrThrow("icon_url"));
				Integer pos = cursor.getInt(cursor
						.getColumnIndexOrThrow("pos"));	
				String ip = cursor.getString(cursor.getColumnIndexOrThrow("room_ip"));
				String port = cursor.getString(cursor.getColumnIndexOrThrow("room_port"));
				Room bickerAd = new Room(rid,title,message,img_url,icon_url,pos,ip,port,"ad");
				bickerAdList.add(bickerAd);
			}
			cursor.close();
			return bickerAdList;
		}

		return null;
	}
	
	/**
	 * 插入一条广告对战数据
	 * 
	 * */
	public long insertBickerAd(
			Integer rid,String message, String imgurl,Integer pos
			) {
		// No unique column applies, so each call appends an ad row.
		ContentValues initValues = new ContentValues();
		initValues.put("rid", rid);
		initValues.put("message", message);
		initValues.put("img_url", imgurl);
		initValues.put("pos", pos);
		return sqlitedb.replaceOrThrow(TABLE_BICKER_AD, null, initValues);
	}
	public int getTmpBill() {
		return 0;
	}
	public int delTmpBill() {
		return 0;
	}

	public int deleteBickerVoiceHistory() {
		// Clears all voice history for every bid and uid.
		return sqlitedb.delete(TABLE_BICKER_VOICE_HISTORY, null, null);
	}

	public long insertBickerVoiceHistory(int vid, int bid, int uid, long timestamp) {
		// timestamp becomes create_time, the value selectVoiceHistoryCreateTime reads back for the
		// earliest entry.
		ContentValues initValues = new ContentValues();
		initValues.put("vid", vid);
		initValues.put("bid", bid);
		initValues.put("uid", uid);
		initValues.put("create_time", timestamp);
		return sqlitedb.replaceOrThrow(TABLE_BICKER_VOICE_HISTORY, null, initValues);
	}
	/**
	 * The helper compares DATABASE_VERSION with the version stored in the database file. It calls
	 * onCreate for a new file and onUpgrade when the stored version is lower.
	 */
	private static final String DATABASE_NAME = "CrystalLive.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Null until open() runs, and every query and write in this class dereferences it. close()
	 * leaves the closed handle in place, so open() must be called again before the instance is
	 * reused.
	 */
	private SQLiteDatabase sqlitedb;
	private SQLite3DBHelper dbHelper;
	/**
	 * Shared instance handed out by getInstance. The constructor is public, so separately built
	 * instances each get their own helper.
	 */
	private static PDataBase dbInstance = null;

	/**
	 * Only creates the helper; no database file is opened until open().
	 */
	public PDataBase(Context context) {
		this.dbHelper = new SQLite3DBHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * synchronized so that concurrent first calls still create a single instance. The Context of
	 * the first call is the one kept.
	 */
	public static synchronized PDataBase getInstance(Context context) {
		if (dbInstance == null) {
			dbInstance = new PDataBase(context);
		}
		return dbInstance;
	}

	
	/**
	 * getWritableDatabase creates or upgrades the file on first use through the helper's onCreate
	 * or onUpgrade and returns a writable handle. Returning this allows getInstance(ctx).open() in
	 * one expression.
	 */
	public PDataBase open(){
		this.sqlitedb = this.dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes only a handle that exists and is still open, so repeated calls do nothing.
	 */
	public void close() {
		if ((this.sqlitedb != null) && (this.sqlitedb.isOpen()))
			this.sqlitedb.close();
	}

	/**
	 * Must be paired with endTransaction on the same thread.
	 */
	public void beginTransaction() {
		this.sqlitedb.beginTransaction();
	}

	/**
	 * Always marks the transaction successful before ending it, so all writes since
	 * beginTransaction are committed. This class has no call that ends a transaction without
	 * committing.
	 */
	public void endTransaction() {
		this.sqlitedb.setTransactionSuccessful();
		this.sqlitedb.endTransaction();
	}

	/**
	 * Creates the schema on first open, and rebuilds or migrates it when the stored version is
	 * lower than DATABASE_VERSION.
	 */
	private static class SQLite3DBHelper extends SQLiteOpenHelper {

		public SQLite3DBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			 // Runs once for a new database file. Every table statement uses IF NOT EXISTS, so
			 // calling this again from onUpgrade only creates the tables that are missing.
			 db.execSQL(PDataBase.MESSAGE_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.ROOM_CLASS_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.ROOM_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.BICKER_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.USER_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.LOGIN_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.SEARCH_KEY_WORD_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.SET_ATTRIBUTE_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.TABLE_FACE_TABLE_CREATE_SQL);	
			 db.execSQL(PDataBase.BICKER_AD_TABLE_CREATE_SQL);	
			 db.execSQL(PDataBase.FAVORITE_TABLE_CREATE_SQL);	
			 db.execSQL(PDataBase.MESSAGE_OFFLINE_TABLE_CREATE_SQL);
			 db.execSQL(PDataBase.BICKER_HISTORY_AD_TABLE_CREATE_SQL);

			 db.execSQL(PDataBase.BICKER_VOICE_HISTORY_TABLE_CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DebugLog.i("king", "onUpgrade  "+"{oldVersion:"+oldVersion+",newVersion:"+newVersion+"}");
			// Only a step from version 30 to 31 is migrated in place, by adding the two login
			// columns with default 0. Every other version change drops the listed tables, losing
			// their rows, and rebuilds them through onCreate. The face table is not in the drop
			// list, so onCreate's IF NOT EXISTS leaves it and its rows untouched.
			if(oldVersion == 30 && newVersion == 31) {
				db.execSQL("ALTER TABLE login ADD isguest integer default 0;");  
				db.execSQL("ALTER TABLE login ADD add_time integer default 0;");  
			}else{
				db.execSQL("DROP TABLE IF EXISTS message");
				db.execSQL("DROP TABLE IF EXISTS room_class");
				db.execSQL("DROP TABLE IF EXISTS room");
				db.execSQL("DROP TABLE IF EXISTS bicker");
				db.execSQL("DROP TABLE IF EXISTS user");
				db.execSQL("DROP TABLE IF EXISTS login");
				db.execSQL("DROP TABLE IF EXISTS search_key_word");
				db.execSQL("DROP TABLE IF EXISTS set_attribute");
				db.execSQL("DROP TABLE IF EXISTS bicker_ad");
				db.execSQL("DROP TABLE IF EXISTS favorite");
				db.execSQL("DROP TABLE IF EXISTS offline_message");
				db.execSQL("DROP TABLE IF EXISTS bicker_history_ad");
				db.execSQL("DROP TABLE IF EXISTS bicker_voice_history");
				onCreate(db);
			}
			
			
		}

	}

}
