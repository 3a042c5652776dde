/*
 * Lets the user pick the app language from eight labelled rows and marks the active one with a
 * check icon. onCreate reads the saved language, or falls back to the system locale, and checks
 * the matching row. A click stores the new tag through LanguageManager and recreates the activity.
 * Through EventBus, an event of type 1 hands the app restart to RestartService. Registration
 * happens in onCreate and is undone in onDestroy.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.language.LanguageManager;
import happy.application.language.LocaleHelper;
import happy.event.MessageEvent;
import happy.service.RestartService;
import happy.ui.base.BaseActivity;
import happy.util.DebugLog;
import happy.util.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {
    TextView tvCnZh,tvCnHk,tvCnTw,tvEnglish,tvThailand,tvArab,tvPhili,tvIndonesia;
    /**
     * Holds the same eight rows in a fixed order so highlightSelected can move the check mark by
     * view id.
     */
    TextView[] languageViews;
    /**
     * One drawable shared by every row; only one row shows it at a time.
     */
    Drawable checkedIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tvCnZh = (TextView) findViewById(R.id.tv_cn_zh);
        tvCnHk = (TextView) findViewById(R.id.tv_cn_hk);
        tvCnTw = (TextView) findViewById(R.id.tv_cn_tw);
        tvEnglish = (TextView) findViewById(R.id.tv_english);
        tvThailand = (TextView) findViewById(R.id.tv_thailand);
        tvArab = (TextView) findViewById(R.id.tv_arab);
        tvPhili = (TextView) findViewById(R.id.tv_phili);
        tvIndonesia = (TextView) findViewById(R.id.tv_indonesia);
        languageViews = new TextView[]{tvCnZh, tvCnHk, tvCnTw, tvEnglish, tvThailand, tvArab, tvPhili, tvIndonesia};
        tvCnZh.setOnClickListener(this);
        tvCnHk.setOnClickListener(this);
        tvCnTw.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
        tvThailand.setOnClickListener(this);
        tvArab.setOnClickListener(this);
        tvPhili.setOnClickListener(this);
        tvIndonesia.setOnClickListener(this);

        setTitle(getString(R.string.set_language));


        SharedPreferences languagePref = getSharedPreferences("setting_language",Context.MODE_PRIVATE);
        // An empty value means no language has been saved yet.
        String language = languagePref.getString("language", "");
        DebugLog.v("current language===>"+language);
        if (language.equals("")){
            // use default local
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = LocaleHelper.getLocale().getLanguage();
            }else{
                language = Locale.getDefault().getLanguage();
            }
            DebugLog.v(language+"");
        }
        checkedIcon = ContextCompat.getDrawable(this,R.drawable.language_right) ;
        // setCompoundDrawables uses the drawable's own bounds, so without them the icon would have
        // zero size and not show.
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
        // Both full tags and bare codes are matched; anything else, for example a bare "zh",
        // checks the simplified Chinese row.
        switch (language){
            case "zh-hk":
                tvCnHk.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "zh-tw":
                tvCnTw.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "zh-cn":
                tvCnZh.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "en-us":
                tvEnglish.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "en":
                tvEnglish.setCompoundDrawables(null, null, checkedIcon, null);
                break;
            case "en-ph":
                tvPhili.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "th-th":
                tvThailand.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "th":
                tvThailand.setCompoundDrawables(null, null, checkedIcon, null);
                break;
            case "in-id":
                tvIndonesia.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "ar-ae":
                tvArab.setCompoundDrawables(null,null,checkedIcon,null);
                break;
            case "ar":
                tvArab.setCompoundDrawables(null, null, checkedIcon, null);
                break;
            default:
                tvCnZh.setCompoundDrawables(null,null,checkedIcon,null);
                break;
        }
    }

    /**
     * show check icon when you change language
     * @param id  id of selected language view
     */
    private void highlightSelected(int id){
        // Clears the icon on every row except the one whose id matches, so at most one row stays
        // checked.
        for(int i=0;i<languageViews.length;i++){
            if (languageViews[i].getId() != id){
                languageViews[i].setCompoundDrawables(null,null,null,null);
            }else{
                languageViews[i].setCompoundDrawables(null,null,checkedIcon,null);
            }
        }
    }

    @Subscribe
    public void onEventMesage(MessageEvent event){
        switch (event.type) {
            case 1:
                // Only event type 1 is handled: it shows a toast, then starts the restart.
                ToastUtil.showToast("程序将自动重启");
                restartApp(this);
                break;
            default:
                break;
        }
    }
    public void restartApp(Context context){
        // hands the restart over to RestartService with this package name
        Intent intent = new Intent(context,RestartService.class);
        intent.putExtra("PackageName",context.getPackageName());
        // These activity flags are set on an intent that is started as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startService(intent);
    }


    @Override
    public void onClick(View v) {
        // Each row maps to a fixed language tag; an unknown id changes nothing, but the screen is
        // still recreated.
        switch (v.getId()){
            case R.id.tv_cn_zh:
                LanguageManager.setLanguage(this,"zh-cn");
                break;
            case R.id.tv_cn_hk:
                LanguageManager.setLanguage(this,"zh-hk");
                break;
            case R.id.tv_cn_tw:
                LanguageManager.setLanguage(this,"zh-tw");
                break;
            case R.id.tv_english:
                LanguageManager.setLanguage(this,"en-us");
                break;
            case R.id.tv_thailand:
                LanguageManager.setLanguage(this,"th-th");
                break;
            case R.id.tv_arab:
                LanguageManager.setLanguage(this,"ar-ae");
                break;
            case R.id.tv_phili:
                LanguageManager.setLanguage(this,"en-ph");
                break;
            case R.id.tv_indonesia:
                LanguageManager.setLanguage(this,"in-id");
                break;
            default:
                break;
        }
        // recreate rebuilds the activity so the new language's resources take effect, and
        // highlightSelected then updates the checks on this instance's rows.
        recreate();
        highlightSelected(v.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in onCreate, so a recreated instance
        // does not leave the old one subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
