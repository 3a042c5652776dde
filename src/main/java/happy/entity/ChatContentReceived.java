/*
 * Builder-style record of one received room chat message: an action type, its content objects,
 * linked users, a URL and a font colour. Each setter returns this so that calls can be chained,
 * and build copies every field into a new instance. The action type constants run in sequence from
 * 0x1213 to 0x1218.
 */
package happy.entity;

/**
 * 
 * 房间内聊天内容
 */
public class ChatContentReceived {
	/**
	 * 广播
	 */
	private static final int ACTION_CHAT = 0x1212;
	
	/**
	 * 真人广播
	 */
	public static final int ACTION_TYPE_BROADCAST_INT = 0x1213;
	/**
	 * 普通广播
	 */
	public static final int ACTION_TYPE_BROADCAST_STRING = 0x1214;
	/**
	 * 普通
	 */
	public static final int ACTION_TYPE_NORMAL = 0x1215;

	/**
	 * 关注信息
	 */
	public static final int ACTION_TYPE_ATTENTION = 0x1216;

	/**
	 * 多人聊天内容
	 */
	public static final int ACTION_TYPE_MULTI_USER = 0x1217;

	/**
	 * 包含URL的广播
	 */
	public static final int ACTION_TYPE_URL = 0x1218;
	/**
	 * 广播真人的的整形id
	 */
	private int eventType;

	/**
	 * An int kept as given; it is copied by build and has no other use here.
	 */
	private int stringId;
	/**
	 * 关联的用户
	 * userinfo 这个是对应普通类型的广播信息
	 */
	private UserInfo userInfo;
	
	/**
	 * 关联的用户数组
	 */
	private UserInfo[] userInfos;
	
	/**
	 * 内容
	 */
	private Object[] content;
	/**
	 * Stored and copied only; this class gives it no meaning.
	 */
	private int contentType;
	
	private boolean isGift;
	
	/**
	 * 行动类型
	 */
	private int actionType;
	
	private String url;


	private int fontColor;//字体颜色

	public int getFontColor() {
		return fontColor;
	}

	public ChatContentReceived setFontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public ChatContentReceived setUrl(String url) {
		this.url = url;
		return this;
	}

	public int getActionType() {
		return actionType;
	}

	public ChatContentReceived setActionType(int actionType) {
		this.actionType = actionType;
		return this;
	}

	public Object[] getContent() {
		return content;
	}

	/**
	 * Varargs: passing an Object[] stores that same array. Passing separate values stores a new
	 * array built from them.
	 */
	public ChatContentReceived setContent(Object... content) {
		this.content = content;
		return this;
	}

	public boolean isGift() {
		return isGift;
	}

	public ChatContentReceived setGift(boolean gift) {
		isGift = gift;
		return this;
	}

	public int getStringId() {
		return stringId;
	}

	public ChatContentReceived setStringId(int stringId) {
		this.stringId = stringId;
		return this;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public ChatContentReceived setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		return this;
	}

	public int getContentType() {
		return contentType;
	}

	public ChatContentReceived setContentType(int contentType) {
		this.contentType = contentType;
		return this;
	}

	public int getEventType() {
		return eventType;
	}

	public ChatContentReceived setEventType(int eventType) {
		this.eventType = eventType;
		return this;
	}

	public UserInfo[] getUserInfos() {
		return userInfos;
	}

	public ChatContentReceived setUserInfos(UserInfo[] userInfos) {
		this.userInfos = userInfos;
		return this;
	}
	
	/**
	 * Returns a separate instance with the same field values. Arrays and user objects are shared
	 * by reference, not copied.
	 */
	public ChatContentReceived build(){
		ChatContentReceived chat = new ChatContentReceived();
		chat.setActionType(actionType);
		chat.setContent(content);
		chat.setContentType(contentType);
		chat.setEventType(eventType);
		chat.setGift(isGift);
		chat.setStringId(stringId);
		chat.setUserInfo(userInfo);
		chat.setUserInfos(userInfos);
		chat.setUrl(url);
		chat.setFontColor(fontColor);
		return chat;
	}
}
