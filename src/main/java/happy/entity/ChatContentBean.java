/*
 * Holds one chat line to display: its text, up to several users, and one optional clickable span
 * per user. Each constructor fixes type from the number of users it takes: 1 for text only, 2 for
 * one user, 3 for an array.
 */
package happy.entity;

import android.text.style.ClickableSpan;

import java.util.Arrays;

public class ChatContentBean {
	
	/**
	 * 这个是要显示的文本内容
	 */
	private String content;
	/**
	 * 这里是 type 就是后面我们要去显示的内容数量
	 * 1.纯文本
	 * 2.内容+用户
	 * 3.内容+用户+用户
	 */
	private int type;
	
	/**
	 * One slot per user, filled through addClicableSpan; it stays null until that is first called.
	 */
	private ClickableSpan[]  clickSpans; 
	
	/**
	 * 自定义的要显示的内容数量  为了获取快速，就不用做对比了 0，1，2， 
	 */
	private int contentType;
	/**
	 * 要区分是发送出去的哪个内容
	 *  0.不用区分
	 *  1.VIP
	 *  2.TuHao
	 *  
	 */
	private int event;
	/**
	 * 用户数组（包括自己和对方的）
	 */
	private UserInfo[]  users;
	
	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * A plain int that is copied through getFontColor and setFontColor only; no constructor sets
	 * it.
	 */
	private int fontColor;//字体颜色

	/**
	 * 纯文本的信息
	 * @param content
	 */
	public ChatContentBean(String content){
		this.content = content;
		this.type = 1;
	}

	/**
	 * 内容+第一个用户
	 * @param content
	 * @param firstUser
	 */
	public ChatContentBean(String content, UserInfo firstUser){
		this.content = content;
		// Wraps the single user so that getUsers returns an array for type 2 as well.
		this.users = new UserInfo[]{firstUser};
		this.type = 2;
	}

	/**
	 * 内容+用户+用户
	 * @param content
	 * @param users
	 */
	public ChatContentBean(String content, UserInfo[] users){
		this.content = content;
		this.users = users;
		this.type = 3;
	}

	/**
	 * Needs users to be set: the first call sizes the array from users.length, so with two users
	 * the valid indices are 0 and 1. A later setUsers with more users does not grow the array.
	 */
	public void addClicableSpan(int i,ClickableSpan clickSpan){
		if(clickSpans == null){
			clickSpans = new ClickableSpan[users.length];
		}
		clickSpans[i] = clickSpan;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public UserInfo[] getUsers() {
		return users;
	}

	public void setUsers(UserInfo[] users) {
		this.users = users;
	}
	public ClickableSpan[] getClickSpans() {
		return clickSpans;
	}

	public void setClickSpans(ClickableSpan[] clickSpans) {
		this.clickSpans = clickSpans;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for an unset span or user array.
		return "ChatContentBean [content=" + content + ", type=" + type + ", contentType=" + contentType + ", event="
				+ event + ", clickSpans=" + Arrays.toString(clickSpans) + ", users=" + Arrays.toString(users) + "]";
	}
}
