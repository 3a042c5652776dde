/*
 * Runs a background loop that paces animations shown on the Activity's UI thread. While the
 * subclass reports an empty list, the loop waits on lock. Otherwise it waits for animCount to
 * reach zero, posts showRunnable to call start(), and sleeps INTERVAL_TIME before the next round.
 * The wait ends only when something notifies lock; finish() does this after clearing isRun.
 */
package happy.util;

import android.app.Activity;

public abstract class BaseAnimatorThread {
	String TAG = "BaseAnimatorThread";
	protected int INTERVAL_TIME = 8000;	//8秒间隔
	boolean isRun = true;
	public Object lock = new Object();
	int animCount = 0;
	Activity ac;
	Thread thread;
	
	
	public BaseAnimatorThread(){
		
	}
	
	/**
	 * @param activity	动画执行所在的Activity，用于更新UI
	 * @param innerSeconds 显示时间间隔  以毫秒为单位  <=0时采用内定的8000毫秒
	 */
	public BaseAnimatorThread(Activity activity,int innerSeconds){
		if(innerSeconds>0 ) INTERVAL_TIME = innerSeconds;
		ac = activity;
		TAG = this.getClass().getSimpleName();
		// The thread starts here, so the loop can reach isListEmpty() before a subclass
		// constructor has finished.
		initThread();
	}
	
	public BaseAnimatorThread(Activity activity){
		this(activity, 0);
	}
	
	/**
	 * 执行线程始化
	 */
	protected void initThread(){
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(20);
					while(isRun && !thread.isInterrupted() && ac!=null){
						if(isListEmpty()){	//如果列表为空则等待
							synchronized (lock) {
								// isRun is checked under the same lock that finish() holds while
								// clearing it, so a finish() that came first cannot leave this
								// wait blocked.
								if(isRun) lock.wait();
								DebugLog.i(TAG, "Thread lock.wait() : "+System.currentTimeMillis());
							}
							if(isListEmpty()){
								DebugLog.e(TAG, "你在开玩笑，继续等着吧");
								continue;
							}
						}
						if(!isRun || ac==null)	continue;
						animSleepTimes = 0;
						while(isRun && animCount > 0){ //如果动画没有消失，等待
							DebugLog.e(TAG, "动画居然还没有结束，等着吧");
							Thread.sleep(100);
							animSleepTimes++;
							// After 51 sleeps of 100 ms (about 5.1 s), the running animation is
							// dropped and released on the UI thread.
							if(animSleepTimes>50){	//等待超过约5秒，不再等待，直接释放动画
								animCount = 0;
								ac.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										releaseAllView();
									}
								});
								break;
							}
						}
							
						ac.runOnUiThread(showRunnable);
						Thread.sleep(INTERVAL_TIME);
					}
				}catch(Exception e){
					DebugLog.showException(e);
				}
			}
		});
		thread.start();
	}
	private Runnable showRunnable = new Runnable() {	//开始显示动画
		
		@Override
		public void run() {
			// This runs later on the UI thread, so isRun and animCount are checked again.
			if(isRun&&animCount==0){
				start();
			}
				
		}
	};
	int animSleepTimes;
	/**
	 * 列表是否为空，也就是是否可以显示动画 
	 */
	protected abstract boolean isListEmpty();

	/**
	 * 开始一段新的动画
	 */
	protected abstract void start();
	
	/**
	 * 要在UI线程中更新的，释放动画
	 */
	protected abstract void releaseAllView();
	
	public void finish(){	
		synchronized (lock) {
			isRun = false;
			lock.notifyAll();
		}
		// Unlike the forced release above, this runs on the caller's thread.
		releaseAllView();
	}
}
