package happy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import happy.Host;
import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.util.BaseConfig;
import happy.util.CocosIdMapper;
import happy.util.NetworkUtil2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The download service, started by the host from its intent after the app has fetched its config. */
@RunWith(RobolectricTestRunner.class)
public class DownCocosServiceTest {
	@Before
	public void setUp() {
		Host.start();
		Host.startApp();
		// what an earlier test of this class loaded stays in the static fields
		AppStatus.giftList.clear();
		AppStatus.allGiftList.clear();
		AppStatus.giftImages.clear();
		AppStatus.giftHeads.clear();
		CocosIdMapper.config = null;
		NetworkUtil2.giftListLoaded = false;
	}

	private static void startService(String action) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DownCocosService.class).setAction(action);
		Robolectric.buildIntentService(DownCocosService.class, i).create().startCommand(0, 1);
	}

	/** download_gifts: the json gift table fills the sendable and all-gift lists, pictures and tabs, in tab/sort order. */
	@Test
	public void downloadGiftsFillsTheGiftLists() {
		startService("download_gifts");
		assertTrue("gift list not loaded", Host.waitFor(() -> NetworkUtil2.giftListLoaded, 10000));
		assertEquals(8, AppStatus.allGiftList.size());
		assertEquals(8, AppStatus.giftList.size());
		GiftItemEntity rose = AppStatus.giftList.get(0);
		assertEquals("玫瑰", rose.sItemname);
		assertEquals(rose.GiftImg, AppStatus.giftImages.get(1));
		assertTrue(rose.GiftImg.endsWith("/clientconfigx/item/1.png"));
		assertEquals(2, AppStatus.giftHeads.size());
		assertEquals("1", AppStatus.firstHeadType);
		for (int k = 1; k < AppStatus.giftList.size(); k++) {
			GiftItemEntity a = AppStatus.giftList.get(k - 1), b = AppStatus.giftList.get(k);
			assertTrue(a.sType.compareTo(b.sType) < 0 || a.sType.equals(b.sType) && Integer.parseInt(a.sSort) < Integer.parseInt(b.sSort));
		}
		// a second download replaces the lists instead of adding to them
		NetworkUtil2.giftListLoaded = false;
		startService("download_gifts");
		assertTrue(Host.waitFor(() -> NetworkUtil2.giftListLoaded, 10000));
		assertEquals(8, AppStatus.giftList.size());
		assertEquals(8, AppStatus.allGiftList.size());
		assertEquals(8, AppStatus.giftImages.size());
	}

	/** As the service runs it: the worker's looper quits once onHandleIntent returns, and the gift table is in by then. */
	@Test
	public void giftsAreInWhenTheWorkerEnds() {
		DownCocosService service = Robolectric.buildIntentService(DownCocosService.class).create().get();
		HandlerThread worker = new HandlerThread("DownCocosService");
		worker.start();
		new Handler(worker.getLooper()).post(() -> {
			service.onHandleIntent(new Intent("download_gifts"));
			worker.quit();
		});
		assertTrue("gift list lost when the worker ended", Host.waitFor(() -> NetworkUtil2.giftListLoaded, 10000));
		assertEquals(8, AppStatus.giftList.size());
	}

	/** A package that can't be downloaded, or saved, keeps the old list in the cache, so the next start fetches it again. */
	@Test
	public void failedPackageLeavesTheCacheForARetry() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory() + "/live/", "cocos");
		DownCocosService service = Robolectric.buildIntentService(DownCocosService.class).create().get();
		service.onHandleIntent(new Intent("download_cocos"));
		assertTrue(Host.waitFor(() -> CocosIdMapper.config != null, 10000));
		// a folder already holds the second package's file name
		new File(dir, "taken.zip").mkdirs();
		String taken = BaseConfig.GetConfig(service, "CocosZipConfig").replace("ziplist.json", "taken.zip");
		for (String zipUrl : new String[] { "http://nohost.invalid/lost.zip", taken }) {
			JSONObject pack = new JSONObject().put("cocosID", 7).put("ver", 2).put("name", "pack").put("zipUrl", zipUrl);
			service.saveCocosConfig(new JSONObject().put("ver", 2).put("list", new JSONArray().put(pack)));
			assertEquals(zipUrl, 1, new JSONObject((String) CocosIdMapper.readCache(null, "json", dir)).getInt("ver"));
		}
	}

	/** download_cocos: the package list is cached and loaded, and the animation config is saved beside it. */
	@Test
	public void downloadCocosSavesTheConfigs() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory() + "/live/", "cocos");
		startService("download_cocos");
		assertTrue("cocos config not loaded", Host.waitFor(() -> CocosIdMapper.config != null && new File(dir, "animation.json").length() > 0, 10000));
		assertEquals(1, new JSONObject((String) CocosIdMapper.readCache(null, "json", dir)).getInt("ver"));
	}

	/** No action: gifts and the cocos package list both. */
	@Test
	public void plainStartDownloadsGiftsAndCocos() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startService(null);
		assertTrue(Host.waitFor(() -> NetworkUtil2.giftListLoaded && CocosIdMapper.config != null, 10000));
		assertEquals(8, AppStatus.giftList.size());
	}
}
