/*
 * Doubly linked list node with an in-use flag that used() sets and release() clears.
 */
package happy.util;

/**
 * 链表节点
 */
public class RingNode {

	public RingNode next;//指向下一个节点
	RingNode previous;//指向上一个节点
	boolean isUsed = false; //表示该节点是否正在被使用
	
	public void used() {
		isUsed = true;
	}
	
	public void release() {
		isUsed = false;
	}
	
	public boolean hasNext(){
		return (next !=null);
	}
	
	public boolean hasPrevious(){
		return (previous !=null);
	}
}
