package happy.event;

import happy.entity.ChatContentReceived;

/**
 * EventBus 直播间聊天区要显示的一条消息(如礼物音效开关的系统提示)
 */
public class ChatReceivedEvent {
	public ChatContentReceived chat;

	/**
	 * Keeps the reference as given; null is accepted.
	 */
	public ChatReceivedEvent(ChatContentReceived chat) {
		this.chat = chat;
	}
}
