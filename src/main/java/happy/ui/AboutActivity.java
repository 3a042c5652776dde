/*
 * Shows the about page: an app version line stamped with today's date, a phone number and website
 * link, and rows that open the convention, privacy and service terms in WebViewActivity or start
 * an APK download. onCreate reads the package version into the static appVersion before initViews
 * builds the version text, so that order matters. initViews must also run before
 * bindClickListeners, which uses the telView and websiteView fields it fills. The agreement rows
 * and the update row route through onClick, which hands every click to BaseActivity first.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.ChatColorResolver;
import happy.util.DownloadUtil;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于页
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so it is shared by all instances and keeps the last value read; it stays null until
     * a lookup in onCreate succeeds.
     */
    private static String appVersion;
    private TextView telView;
    private TextView websiteView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("AboutActivity", "onCreate");
        try {
            // versionName is the manifest's version string; on NameNotFoundException only the
            // stack trace is printed and appVersion keeps its previous value.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Lifts every StrictMode thread-policy check for this thread from here on, so disk or
        // network work on it is not reported or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The layout must be inflated before initViews, since findViewById only finds views after
        // setContentView.
        setContentView(R.layout.aboutpage);
        initViews();
        setTitle(R.string.about_us,-1);

        // 绑定事件
        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; the user still has to press dial.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:4000000000"));
                // 通过Intent启动系统的拨号界面
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // 链接到web
        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick an app that handles the website address
                // returned by ApiUrls.
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri
                        .parse(ApiUrls.getWebsiteUrl()));
                startActivity(intent);

            }
        });

    }

    /**
     * 布局控件
     */
    private void initViews() {
        // 版本号
        TextView textver = (TextView) findViewById(R.id.about_ver);
        telView = (TextView) findViewById(R.id.about_tel);
        this.websiteView = (TextView) findViewById(R.id.about_website);
        Date date = new Date();
        // The parentheses and dots are literal text, so the suffix is today's year, month and day
        // in brackets; it is the date the page is opened, not a build date.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "(yyyy.MM.dd)");
        View about_update = findViewById(R.id.ly_update);

        // Produces app name, " V", the version string, then the bracketed date, with no space
        // before the date.
        textver.setText(getResources().getString(com.tencent.jg.R.string.app_name) + " V"
                + appVersion + simpledateformat.format(date));

        View about_convention = findViewById(R.id.ly_convention);
        View about_privacy = findViewById(R.id.ly_privacy);
        View about_service = findViewById(R.id.ly_service);

        about_convention.setOnClickListener(this);
        about_privacy.setOnClickListener(this);
        about_service.setOnClickListener(this);
        about_update.setOnClickListener(this);

        // Only certificate rows 2 through 5 are hidden; any other views in the layout stay as laid
        // out.
        if (!NetworkUtil2.showCertificates()) {
            findViewById(R.id.about_certify2).setVisibility(View.GONE);
            findViewById(R.id.about_certify3).setVisibility(View.GONE);
            findViewById(R.id.about_certify4).setVisibility(View.GONE);
            findViewById(R.id.about_certify5).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs for every click before the switch adds this page's own
        // actions.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ly_convention: { // 用户公约
            Intent intent = new Intent(this, WebViewActivity.class);
            // The first argument picks the agreement: 1 for the convention here, 2 for privacy and
            // 3 for service below, each paired with the current user's ID.
            intent.putExtra(
                    "weburl",
                    ApiUrls.getAgreementUrl(1, UserInformation.getInstance()
                            .getUserId()));
            intent
                    .putExtra("webtitle",
                             getString(R.string.about_convention));
            startActivity(intent);
            break;
        }
        case R.id.ly_privacy: { // 隐私条款
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(
                    "weburl",
                    ApiUrls.getAgreementUrl(2, UserInformation.getInstance()
                            .getUserId()));
            intent.putExtra("webtitle",
                             getString(R.string.about_privacy_clause));
            startActivity(intent);
            break;
        }
        case R.id.ly_service: { // 服务条款
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(
                    "weburl",
                    ApiUrls.getAgreementUrl(3, UserInformation.getInstance()
                            .getUserId()));
            intent.putExtra("webtitle",
                             getString(R.string.about_serve_clause));
            startActivity(intent);
            break;
        }
        case R.id.ly_update:
            checkUpdate();
            break;
        }
    }

    /**
     * Asks DownloadUtil for the APK at the configured "UpdateUrlN" address, passing the last saved
     * APK name alongside a new target name.
     */
    private void checkUpdate() {

        String downloadUrl = ChatColorResolver.getConfigString(this, "UpdateUrlN");
        SharedPreferences sharedPreferences = getSharedPreferences(
                AppStatus.prefsName, Context.MODE_PRIVATE);
        // Appending the current time in milliseconds gives each tap its own file name, e.g.
        // happy88 followed by the millisecond count and .apk.
        String mAppName = "happy88" + System.currentTimeMillis() + ".apk";
        DownloadUtil.startDownload(this,
                sharedPreferences.getString(AppStatus.apkNameKey, "happy88.apk"),
                mAppName, downloadUrl, 331, true);
    }

}
