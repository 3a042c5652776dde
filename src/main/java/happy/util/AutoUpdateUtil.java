package happy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import happy.application.AppStatus;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 版本更新：向配置里的 UpdateUrl 查询线上版本，比本地新时提示下载，交给系统下载器下载安装包，
 * 下载完成后打开安装界面。
 * 查询结果：{"code":1,"data":{"version":线上版本号,"url":"安装包地址","content":"更新说明"}}。
 */
public class AutoUpdateUtil {
	private static final String TAG = "AutoUpdateUtil";
	private static final String APK_MIME = "application/vnd.android.package-archive";

	/**
	 * oldApkName is the package downloaded last time (deleted when a new one is fetched),
	 * newApkName the file name for this download, verCode the local version. An empty url skips
	 * the check.
	 */
	public static void getAutoInfo(final Activity activity, final String oldApkName,
			final String newApkName, String url, final int verCode) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A response whose code is not 1, or that has no data object, is dropped without
				// any prompt.
				if (response.optInt("code") != 1) {
					return;
				}
				JSONObject data = response.optJSONObject("data");
				if (data == null) {
					return;
				}
				// A missing or non-numeric version reads as 0, so it never exceeds a local version
				// of 0 or more.
				int version = data.optInt("version");
				String apkUrl = data.optString("url");
				// The reply comes back after the request was sent, so the activity may be closing
				// by then; the isFinishing check below keeps the dialog off it.
				DebugLog.i(TAG, "线上版本:" + version + ", 本地版本:" + verCode);
				// 只有线上版本更新且带安装包地址时才提示
				if (version > verCode && !TextUtils.isEmpty(apkUrl) && !activity.isFinishing()) {
					showUpdateDialog(activity, oldApkName, newApkName, apkUrl, data.optString("content"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e(TAG, "版本检查失败: " + statusCode);
			}
		});
	}

	private static void showUpdateDialog(final Activity activity, final String oldApkName,
			final String newApkName, final String apkUrl, String content) {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage(TextUtils.isEmpty(content) ? "是否立即更新？" : content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(activity, oldApkName, newApkName, apkUrl);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/**
	 * The package goes to the app's own Downloads folder; the new name is stored under
	 * AppStatus.APK_NAME so the next update deletes it.
	 */
	private static void download(Activity activity, String oldApkName, String newApkName, String apkUrl) {
		final Context appContext = activity.getApplicationContext();
		// getExternalFilesDir returns null when external storage is unavailable; the old package
		// is then left in place.
		File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir != null && !TextUtils.isEmpty(oldApkName)) {
			new File(dir, oldApkName).delete();
		}
		// commit writes synchronously and before the download is queued, so the name is stored
		// even if the process dies mid-download.
		appContext.getSharedPreferences(AppStatus.APK_UPDATE, Context.MODE_PRIVATE).edit()
				.putString(AppStatus.APK_NAME, newApkName).commit();

		final DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		// Same folder the deletion above looks in, so the next update can find and remove this
		// file by the saved name.
		request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, newApkName);
		request.setMimeType(APK_MIME);
		request.setTitle(newApkName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		final long downloadId = dm.enqueue(request);
		ToastUtil.showToast("正在后台下载新版本");

		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The completion broadcast is sent for every download in the system; only this
				// download id is handled.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
					return;
				}
				// Unregistered on the first matching broadcast, so the receiver handles one
				// completion and then lets go of appContext.
				appContext.unregisterReceiver(this);
				// Null when the download failed or its file is gone.
				Uri apk = dm.getUriForDownloadedFile(downloadId);
				if (apk == null) {
					ToastUtil.showToast("下载失败");
					return;
				}
				// 打开系统安装界面
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(apk, APK_MIME);
				// NEW_TASK is required because the application context, not an activity, starts
				// the installer; the read grant lets it open the content uri.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				appContext.startActivity(install);
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The three-argument form with an export flag exists only from API 33; older versions use
		// the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
	}
}
