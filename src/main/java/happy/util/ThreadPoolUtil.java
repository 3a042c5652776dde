/*
 * Holds one shared fixed pool of 15 threads, created when the class loads, and queues tasks on it
 * through execuse.
 */
package happy.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
	private static volatile ExecutorService pool = null;
	 private static int size = 15;
    static {
        if(pool == null) {
        	// pool is null at class load, so this runs once; tasks beyond 15 wait in the queue.
        	pool = Executors.newFixedThreadPool(size);
        }
	}

    public static void execuse(Runnable task){
    	pool.execute(task);
    }
}
