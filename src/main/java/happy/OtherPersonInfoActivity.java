/*
 * Shows another user's profile, picked by the integer "uid" intent extra. onCreate binds the
 * views, wires the listeners and calls initData. initData requests the profile details, loads the
 * rank and level pages into two WebViews and fetches page 1 of the user's follow list and fans
 * list. The replies fill the header, the counters and two pull-to-refresh lists, and a tab bar
 * switches which panel is visible. The header button follows or unfollows the profiled user. Row
 * buttons reach mHandler through the adapters and act on the row's user, and curPage decides which
 * list's row is then patched.
 */
package happy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenteTix.NativeImage;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.dialog.CommonDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.IntentToLive;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.AttentionAndFansAdapter;
import happy.view.CircularImage;
import happy.view.LevelView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields that the UI listeners and the HTTP callbacks share. The two row
 * lists belong to this activity and are passed to the adapters when they are built, so changes
 * made here only appear on screen after notifyDataSetChanged.
 */
public class OtherPersonInfoActivity extends BaseActivity
{
   
    private String TAG = "OtherPersonInfoActivity";
    private Context mContext = null;
    private RelativeLayout bgrl = null;
    private CircularImage headImg = null;
    private ImageView attenImg = null;
    private View backImg = null;
    private ImageView living_status = null;
    private TextView txtNick = null;
    private TextView txtId = null;
    private TextView txtSign = null;
    private ImageView txtSex = null;
    
    // 顶部栏目，点击切换
    private View ly_RankList = null;
    private View ly_level = null;
    private View lyAtten = null;
    private View lyFan = null;
    private View lyNodata = null;
    private ImageView vYinShen;
    
    /**
     * Defaults to 0 when the intent has no "uid" extra. It goes into every request this screen
     * makes: profile detail, both lists, the rank page and the header follow button.
     */
    private int uid = 0;
    private boolean isFromRoom = false;

    private WebView rank_webView = null;
    private WebView level_webView = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AttentionAndFansAdapter myAttentionAdapter = null;
    private AttentionAndFansAdapter myFansAdapter = null;
    private List<AttentionAndFansInfo> attentionlist = new ArrayList<AttentionAndFansInfo>();
    private List<AttentionAndFansInfo> fanslist = new ArrayList<AttentionAndFansInfo>();
    private PullToRefreshListView attentionRefreshView = null;
    private PullToRefreshListView fansRefreshView = null;
    private ListView attentionListView = null;
    private ListView fansListView = null;
    
    /**
     * 0 means the rank tab, 2 the follow tab and 3 the fans tab. The level tab leaves it
     * unchanged. The follow callbacks read it to choose which list to refresh or patch.
     */
    private int curPage = 0;
    /**
     * Page numbers start at 1. Pull-down resets a page number to 1, and pull-up increments it
     * before fetching. A tab tap resets its page number to 1 only when its list is empty.
     */
    private int attentionPageIndex = 1;
    private int fansPageIndex = 1;
    
    /**
     * The handler sets tidx and position just before it calls addAttention or takeOffAttention,
     * and those requests read them. tidx is the user id sent to the follow endpoints, and position
     * is the row index patched on success.
     */
    private int tidx = 0;
    private int position = 0;
    /**
     * Stays null until a detail response carries live-room info. It is handed to IntentToLive when
     * either live icon is tapped.
     */
    private LiveInfoBean beanEntity = null;
    
    private SharedPreferences userSettings = null;
    private IntentToLive intentToLive = null;
    
    private String rank_url = null;
    private TextView tv_rank = null;
    private TextView tv_level = null;
    private TextView txtAttNumber = null;
    private TextView txtFanNumber = null;
    private boolean isMyFriend = false;
    /**
     * Holds the fan count shown in txtFanNumber. It is set from the detail response and moved by
     * one after each successful follow or unfollow from the header button, then redrawn.
     */
    private int otherFanNum = 0;

    private LevelView levelView = null;
    /**
     * A message with what 0 carries the target user id boxed in obj and the row index in arg1. If
     * arg2 is 1, a confirmation dialog is shown before unfollowing; any other arg2 follows at
     * once. Other what values are ignored.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:     //点击了关注
                    // obj must hold an Integer; any other type makes this cast throw.
                    tidx = (Integer)msg.obj;
                    position = msg.arg1;
                    if (msg.arg2 == 1){
                        showAlertDialog();
                    }else{
                        addAttention();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * initView must run before initListener and initData, because both use the view fields it
     * fills. initToLive runs last, so intentToLive stays null until onCreate returns.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_person_center);
        mContext = this;
        uid = getIntent().getIntExtra("uid", 0);
        initView();
        initListener();
        initData();
        initToLive();
    }

    
    private void initToLive(){
        // The subclass only decides how the built intent is launched: it starts the intent from
        // this activity.
        intentToLive = new IntentToLive(this) {
            
            @Override
            protected void toLiveActivity(Intent i) {
                startActivity(i);
                
            }
        };
    }
    


    /**
     * Looks up every view used later. Both adapters get the same handler and their own backing
     * list, and the trailing 2 is passed unchanged to both.
     */
    private void initView()
    {
        bgrl = (RelativeLayout) findViewById(R.id.ly_background);
        living_status = (ImageView)this.findViewById(R.id.living_status);
        txtNick = (TextView) this.findViewById(R.id.txt_nick);
        txtId = (TextView) this.findViewById(R.id.txt_id);
        txtSign = (TextView) this.findViewById(R.id.txt_sign);
        ly_RankList = this.findViewById(R.id.ly_RankList);
        ly_level = this.findViewById(R.id.ly_level);
        lyAtten = this.findViewById(R.id.ly_attention);
        lyFan = this.findViewById(R.id.ly_fan);
        
        txtAttNumber = (TextView)this.findViewById(R.id.txt_attention_num);
        txtFanNumber = (TextView)this.findViewById(R.id.txt_fan_num);
        tv_rank   = (TextView)this.findViewById(R.id.tv_rank);
        tv_level  = (TextView)this.findViewById(R.id.tv_ly_level);
        
        txtSex = (ImageView) this.findViewById(R.id.txt_sex);
        headImg = (CircularImage) this.findViewById(R.id.image_head);
        attenImg = (ImageView) this.findViewById(R.id.img_follow);
        lyNodata = this.findViewById(R.id.no_data);
        backImg = this.findViewById(R.id.ly_back);
        levelView = (LevelView)this.findViewById(R.id.levelview);
        vYinShen = (ImageView) this.findViewById(R.id.yinshen);
        rank_webView = (WebView)this.findViewById(R.id.other_ranklist);
        level_webView = (WebView)this.findViewById(R.id.other_level);
        
        attentionRefreshView = (PullToRefreshListView) this.findViewById(R.id.attention_pull_refresh_List);
        // getRefreshableView returns the inner ListView, which takes the adapter and the
        // item-click listener.
        attentionListView = attentionRefreshView.getRefreshableView();
        fansRefreshView = (PullToRefreshListView) this.findViewById(R.id.fans_pull_refresh_List);
        fansListView = fansRefreshView.getRefreshableView();
        
        // 实例化自定义适配器
        myAttentionAdapter = new AttentionAndFansAdapter(mContext, mHandler,attentionlist,2);
        attentionListView.setAdapter(myAttentionAdapter);
        myFansAdapter = new AttentionAndFansAdapter(mContext, mHandler,fanslist,2);
        fansListView.setAdapter(myFansAdapter);
        
    }
    /**
     * loc 0 to 3 highlights rank, level, follow count or fan count; any other value changes
     * nothing. For example, loc 2 gives only txtAttNumber the title colour and greys the other
     * three labels.
     */
    private void updateTopColor(int loc){
        int default_color = Color.parseColor("#5e5e5e");
        int selected_color = getResources().getColor(R.color.title_color);
        switch (loc) {
        case 0:
            tv_rank.setTextColor(selected_color);
            tv_level.setTextColor(default_color);
            txtAttNumber.setTextColor(default_color);
            txtFanNumber.setTextColor(default_color);
            break;
        case 1:
            tv_rank.setTextColor(default_color);
            tv_level.setTextColor(selected_color);
            txtAttNumber.setTextColor(default_color);
            txtFanNumber.setTextColor(default_color);
            break;
        case 2:
            tv_rank.setTextColor(default_color);
            tv_level.setTextColor(default_color);
            txtAttNumber.setTextColor(selected_color);
            txtFanNumber.setTextColor(default_color);
            break;
        case 3:
            tv_rank.setTextColor(default_color);
            tv_level.setTextColor(default_color);
            txtAttNumber.setTextColor(default_color);
            txtFanNumber.setTextColor(selected_color);
            break;
        default:
            break;
        }
    }
    private void initListener()
    {
        // Pull-down sets the page to 1 and passes isRefresh true, so the success handler clears
        // the list before adding rows. Pull-up moves to the next page and appends. The network
        // check comes first, so offline gestures send no request and leave the page number
        // unchanged.
        attentionRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                attentionPageIndex = 1;
                getAttentionData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                attentionPageIndex++;
                getAttentionData(false);
            }

        });
        fansRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                fansPageIndex = 1;
                getFanData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                fansPageIndex++;
                getFanData(false);
            }

        });
        
        attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                
                Intent intent = new Intent(OtherPersonInfoActivity.this, OtherPersonInfoActivity.class);
                // The click position is reduced by one before indexing, so row position 1 maps to
                // list element 0. The tap opens a new instance of this same activity for that
                // user, stacked on top of this one.
                intent.putExtra("uid", myAttentionAdapter.getList().get(arg2-1).getUserId()); // 给下一个Activity传值                
                startActivity(intent);
            }

        });
        fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                // 跳转到另一个界面
                Intent intent = new Intent(OtherPersonInfoActivity.this, OtherPersonInfoActivity.class);
                intent.putExtra("uid", myFansAdapter.getList().get(arg2-1).getUserId()); // 给下一个Activity传值                
                startActivity(intent);
            }

        });
        
        // The colour changes before the network check, so an offline tap recolours the tab but
        // keeps the previous panel visible.
        ly_RankList.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                updateTopColor(0);
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                curPage = 0;
                
                lyNodata.setVisibility(View.GONE);
                rank_webView.setVisibility(View.VISIBLE);
                level_webView.setVisibility(View.GONE);
                attentionRefreshView.setVisibility(View.GONE);
                fansRefreshView.setVisibility(View.GONE);

            }
        });
        
        // This tab has no network check and does not set curPage. curPage still names the last
        // list tab, and row follow changes made afterwards patch that list.
        ly_level.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                updateTopColor(1);
                lyNodata.setVisibility(View.GONE);
                rank_webView.setVisibility(View.GONE);
                level_webView.setVisibility(View.VISIBLE);
                attentionRefreshView.setVisibility(View.GONE);
                fansRefreshView.setVisibility(View.GONE);
            }
        });
        
        // Guarded by a network check and a fast-double-click check. isMyFriend then picks an
        // unfollow or a follow request for the profiled uid.
        attenImg.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {   
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                
                if (Utility.isFastDoubleClick())
                {
                    ToastUtil.showToast("你操作频繁，请稍后操作");
                    return;
                }
                
                if (isMyFriend){
                    RequestParams params = new RequestParams();
                    String key = CachePref.getKey();
                    HttpUtil.get(DataLoader.DeleteFollow(uid), key, params, new JsonHttpResponseHandler()
                    {

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, JSONObject response)
                        {
                            super.onSuccess(arg0, arg1, response);
                            try
                            {
                                // Only code 1 counts as success. Any other code leaves the button,
                                // the counters and isMyFriend unchanged, with no message.
                                int code = response.getInt("code");

                                if (code == 1)
                                {   
                                    // When the fans tab is showing, the fans list is cleared and
                                    // page 1 is fetched again. This lets the list reflect the
                                    // changed follow.
                                    if (curPage == 3){
                                        fansPageIndex =1;
                                        if (myFansAdapter != null && myFansAdapter.getList().size() > 0)
                                            myFansAdapter.getList().clear();
                                        myFansAdapter.notifyDataSetChanged();
                                        getFanData(true);
                                    }
                                    attenImg.setImageResource(R.drawable.add2);
                                    ToastUtil.showToast("取消关注成功");
                                    // The signed-in user's follow count in UserInformation goes
                                    // down by one. The profiled user's fan count drops through
                                    // --otherFanNum, so a shown count of 120 becomes 119.
                                    UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()-1);
                                    txtFanNumber.setText(getString(R.string.person_fan)+" "+(--otherFanNum));
                                    attenImg.setImageResource(R.drawable.noadd2);
                                    isMyFriend = false;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
                        {
                            super.onFailure(arg0, arg1, arg2, arg3);
                            ToastUtil.showToast("操作失败，请检查网络");
                        }
                    });
                } else {
                    RequestParams params = new RequestParams();
                    String key = CachePref.getKey();
                    // The follow path mirrors the unfollow path, but calls AddFollow and sets
                    // isMyFriend to true on success.
                    HttpUtil.get(DataLoader.AddFollow(uid), key, params, new JsonHttpResponseHandler()
                    {

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, JSONObject response)
                        {
                            super.onSuccess(arg0, arg1, response);

                            try
                            {
                                int code = response.getInt("code");

                                if (code == 1)
                                {
                                    if (curPage == 3){
                                        fansPageIndex =1;
                                        if (myFansAdapter != null && myFansAdapter.getList().size() > 0)
                                            myFansAdapter.getList().clear();
                                        myFansAdapter.notifyDataSetChanged();
                                        getFanData(true);
                                    }
                                    attenImg.setImageResource(R.drawable.add2);
                                    ToastUtil.showToast("关注成功");
                                    UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()+1);
                                    // The pre-increment means a shown count of 120 becomes 121.
                                    txtFanNumber.setText(getString(R.string.person_fan)+" "+(++otherFanNum));
                                    attenImg.setImageResource(R.drawable.add2);
                                    isMyFriend = true;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
                        {
                            super.onFailure(arg0, arg1, arg2, arg3);
                            ToastUtil.showToast("操作失败，请检查网络");
                        }
                    });
                }
            }
        });
        
        lyAtten.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {   
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                // Setting curPage to 2 makes later row follow changes patch the follow list.
                curPage = 2;
                updateTopColor(2);
                if (attentionlist.size() == 0)
                    attentionPageIndex = 1;
                rank_webView.setVisibility(View.GONE);
                level_webView.setVisibility(View.GONE);
                // The tab choice uses the rows already loaded and does not send a new request. The
                // page index is reset to 1 only when no rows are loaded, so loaded pages are not
                // fetched again.
                if (attentionlist.size() == 0){
                    lyNodata.setVisibility(View.VISIBLE);
                    attentionRefreshView.setVisibility(View.GONE);
                } else {
                    attentionRefreshView.setVisibility(View.VISIBLE);
                    lyNodata.setVisibility(View.GONE);
                }
                fansRefreshView.setVisibility(View.GONE);
                
            }
        });
        
        // Works like the follow tab but uses the fans list, its page number and curPage 3.
        lyFan.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (! Utility.isNetworkConnected(OtherPersonInfoActivity.this))
                {
                    ToastUtil.showToast("请检查网络");
                    return;
                }
                curPage = 3;
                updateTopColor(3);
                if (fanslist.size() == 0)
                    fansPageIndex = 1;
                rank_webView.setVisibility(View.GONE);
                level_webView.setVisibility(View.GONE);
                attentionRefreshView.setVisibility(View.GONE);
                if (fanslist.size() == 0){
                    lyNodata.setVisibility(View.VISIBLE);
                    fansRefreshView.setVisibility(View.GONE);
                } else {
                    fansRefreshView.setVisibility(View.VISIBLE);
                    lyNodata.setVisibility(View.GONE);
                }
                
            }
        });
        
        backImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OtherPersonInfoActivity.this.finish();
            }
        });
        
        // Both live icons are blocked while AppStatus.roomApplication is non-null. They differ
        // only in the boolean passed to checkNetworkToLive: false here, true for vYinShen.
        living_status.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {   
            	if( AppStatus.roomApplication!=null )
        		{
        			ToastUtil.showToast("请先退出房间");
        			return ;
        		}
            	intentToLive.checkNetworkToLive(beanEntity,false,null);
                
            }
        });
        vYinShen.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	 if( AppStatus.roomApplication!=null )
         		{
         			ToastUtil.showToast("请先退出房间");
         			return ;
         		}
                 intentToLive.checkNetworkToLive(beanEntity,true,null);
            }
        });
    }

    /**
     * Sends the profile-detail request, then configures and loads both WebViews, then starts both
     * list fetches. The detail reply arrives asynchronously, so its fields fill the header after
     * the rest of this method has run.
     */
    public void initData()
    {
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.UserDetail(uid), key, params, new JsonHttpResponseHandler()
        {
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response)
            {
                super.onSuccess(arg0, arg1, response);

                try
                {
                    int code = response.getInt("code");

                    if (code == 1)
                    {
                        JSONObject data = response.getJSONObject("data");
                        // liveRoomInfo is read as a string. Both the literal "null" and an empty
                        // string mean no room. Any other value is parsed again as a JSON object
                        // into beanEntity.
                        if(!data.getString("liveRoomInfo").equals("null")&&!TextUtils.isEmpty(data.getString("liveRoomInfo"))){
                            living_status.setVisibility(View.VISIBLE);
                            JSONObject beanData = new JSONObject(data.getString("liveRoomInfo"));
                            beanEntity = new LiveInfoBean(beanData);
                            // With no room password, vYinShen shows when the viewer's base level
                            // is at least 200. With a password, it shows only when the level is
                            // exactly 500. For example, a viewer at level 300 sees it for an open
                            // room but not for a password room.
                            if(TextUtils.isEmpty(beanEntity.RoomPwd)||beanEntity.RoomPwd.equals("null")){
                                if(UserInformation.getInstance().getBaseLevel()>=200){
                                    vYinShen.setVisibility(View.VISIBLE);
                                }else{
                                    vYinShen.setVisibility(View.GONE);
                                }
                            }else{
                                if(UserInformation.getInstance().getBaseLevel()==500){
                                    vYinShen.setVisibility(View.VISIBLE);
                                }else{
                                    vYinShen.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            living_status.setVisibility(View.GONE);
                            vYinShen.setVisibility(View.GONE);
                        }
                        
                        // Loads asynchronously. The head image and the blurred background are set
                        // later in the loader callbacks.
                        setImageViewPic(headImg, data.getString("headImg"));
                        // A NumberLevel above 0 switches txtId to a different label and allows a
                        // custom colour; otherwise the plain "ID:" label is shown in white.
                        if (data.getInt("NumberLevel") > 0){
                            txtId.setText(getString(R.string.person_beautiful_id) +
                                    String.valueOf(data.getInt("userid")));
                            String num_color = data.optString("NumberColor");
                            if (num_color != null && num_color.length() > 0){
                                // The hex string is parsed and added to a fully opaque alpha, so
                                // "ff0000" gives 0xffff0000, opaque red. optString returns an
                                // empty string for a missing key, which falls through to white.
                                txtId.setTextColor(0xff000000 + Integer.valueOf(num_color, 16));
                            } else {
                                txtId.setTextColor(0xffffffff);
                            }
                            
                        } else {
                            txtId.setText("ID:" + String.valueOf(data.getInt("userid")));
                            txtId.setTextColor(0xffffffff);
                        }
                        txtNick.setText(data.getString("nickName"));
                        
                        // userTrueName is shown as the signature line, and an empty value falls
                        // back to the default sign string.
                        String str_sign = data.getString("userTrueName");
                        if (str_sign == null || str_sign.length() == 0){
                            str_sign = getString(R.string.other_default_sign);
                        }
                        txtSign.setText(str_sign);
                        
                        txtAttNumber.setText(getString(R.string.person_attention) + " " + data.getString("Follow") );
                        otherFanNum = data.getInt("Fans");
                        txtFanNumber.setText(getString(R.string.person_fan) + " " + otherFanNum);
                        
                        // IsMyFriend above 0 sets isMyFriend and the button icon. The header
                        // follow button reads isMyFriend to choose between follow and unfollow.
                        if (data.getInt("IsMyFriend")>0){
                            isMyFriend = true;
                            attenImg.setImageResource(R.drawable.add2);
                        }else{
                            isMyFriend = false;
                            attenImg.setImageResource(R.drawable.noadd2);
                        }
                        // Only 1 and 2 set an icon. Other values leave whatever image the layout
                        // gives txtSex.
                        if (data.getInt("userSex") == 1){
                            txtSex.setImageResource(R.drawable.profile_male);
                        }else if (data.getInt("userSex") == 2){
                            txtSex.setImageResource(R.drawable.profile_female);
                        }
                        
                        levelView.setLevelInfo(data.getInt("BaseLevel"), data.getInt("consumptionLevel"));
                    }
                }
                catch (JSONException e)
                {
                    // A missing key or a wrong type in any getX call throws here and stops parsing
                    // at that field. Views already filled keep their new values.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
            {
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.showToast("加载失败，请检查网络");
            }

            @Override
            public void onFinish()
            {
                Log.i("hck", "onFinish");
            }
        });
        
        // The key, an empty Content and AppStatus.MAC are appended after "&" to the rank-list URL
        // for this uid.
        RequestParams rank_params = new RequestParams();
        rank_params.add("key", CachePref.getKey());
        rank_params.add("Content", "");
        rank_params.add("mac", AppStatus.MAC);
        rank_url = DataLoader.getOtherRankList(uid) + "&" + rank_params.toString();
        // Both views get LOAD_CACHE_ELSE_NETWORK first. The rank view's settings are then changed
        // to LOAD_NO_CACHE below, so the rank page always comes from the network while the level
        // page may come from the cache. JavaScript, zoom and plugin settings apply only to the
        // rank view.
        rank_webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        level_webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebSettings webSettings = rank_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        rank_webView.getSettings().setSupportMultipleWindows(true);
        level_webView.getSettings().setSupportMultipleWindows(true);
        // Each view gets its own client instance, but both route links the same way.
        rank_webView.setWebViewClient(new MyWebViewClient());
        level_webView.setWebViewClient(new MyWebViewClient());
        rank_webView.loadUrl(rank_url);
        level_webView.loadUrl(DataLoader.getOtherPersionLevel(""+uid));
        
        // Both lists are fetched at page 1 up front, so the tab taps can show them without a
        // request. The rank tab starts highlighted.
        getAttentionData(true);
        getFanData(true);
        updateTopColor(0);
        
    }
    private void setImageViewPic(ImageView iv,String url){
        if(!url.startsWith("http")){
            url="http://"+url;
        }
        imageLoader.loadImage(url, AppStatus.options, new ImageLoadingListener()
        {
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
            	headImg.setImageResource(R.drawable.defaulthead);
            	 Drawable draw1 = mContext.getResources().getDrawable(R.drawable.defaulthead);
            	 
                 BitmapDrawable bd = (BitmapDrawable) draw1;
                 Bitmap bitmap = bd.getBitmap();
                 NativeImage.blurBitmapToView(bitmap, bgrl,mContext);
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                headImg.setImageBitmap(loadedImage);
                 NativeImage.blurBitmapToView(loadedImage, bgrl,mContext);
                
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                
            }
        });
    }
    
    /**
     * Routes every link clicked inside either WebView. shouldOverrideUrlLoading always returns
     * true, so the WebView never follows a link on its own.
     */
    public class MyWebViewClient extends WebViewClient
    {
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // "tel:" URLs are swallowed. URLs containing "gopay" open the recharge screen. When
            // the last '#' is past index 0, the text after it is parsed as gif_id for
            // GifRankActivity, so "...#37" passes 37 and a non-numeric fragment passes 0. Any
            // other URL is loaded in the same view.
            if (url.indexOf("tel:") < 0)
            {   
                if (url.contains("gopay")){
                    Intent rechargeIntent = new Intent(OtherPersonInfoActivity.this, NewReChargeDetailActivity.class);
                    startActivity(rechargeIntent);
                } else {
                    int pos = url.lastIndexOf('#');
                    if (pos > 0){
                        String sub_str = url.substring(pos+1, url.length());
                        int gif_id = 0;
                        try{
                            gif_id = Integer.parseInt(sub_str);
                        }catch(NumberFormatException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(OtherPersonInfoActivity.this, GifRankActivity.class);     
                        intent.putExtra("gif_id", gif_id);
                        startActivity(intent);
                    }else{
                        view.loadUrl(url);
                    }
                }
            }
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

        /**
         * Both views use this class, so a load error in either one hides rank_webView.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            rank_webView.setVisibility(View.GONE);
        }

    }
    
    /**
     * Requests page attentionPageIndex for uid. The list is cleared only inside a successful
     * response, so old rows stay visible if the request fails.
     */
    private void getAttentionData(final Boolean isRefresh)
    {
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.getAttentionList(uid, attentionPageIndex), key, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response)
            {
                super.onSuccess(arg0, arg1, response);
                try
                {
                    int code = response.getInt("code");

                    if (code == 1)
                    {
                        JSONArray jsonArr = null;
                        if (isRefresh)
                            attentionlist.clear();

                        jsonArr = response.getJSONArray("data");
                        // A non-empty page is appended and makes the list visible. An empty page
                        // with no rows loaded shows the no-data panel and returns early. An empty
                        // page after earlier rows only shows a "no more data" toast.
                        if (jsonArr.length() > 0)
                        {
                            JSONObject anchorObj = null;
                            AttentionAndFansInfo anchor;
                            for (int i = 0; i < jsonArr.length(); i++)
                            {
                                anchorObj = jsonArr.getJSONObject(i);
                                anchor = new AttentionAndFansInfo(anchorObj);
                                attentionlist.add(anchor);
                            }
                            attentionRefreshView.setVisibility(View.VISIBLE);
                        }
                        else
                        // 当获取的数据为空
                        {
                            if (attentionlist == null || attentionlist.size() <= 0)
                            {
                                attentionRefreshView.onRefreshComplete();
                                attentionRefreshView.setVisibility(View.GONE);
                                lyNodata.setVisibility(View.VISIBLE);
                                return;
                            }
                            else
                            // 有数据，但是没有更多数据了
                                ToastUtil.showToast("没有更多数据了");
                        }
                        // Reached only for code 1 without the early return. Other codes skip the
                        // notify and the refresh-complete call.
                        myAttentionAdapter.notifyDataSetChanged();
                        attentionRefreshView.onRefreshComplete();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
            {
                super.onFailure(arg0, arg1, arg2, arg3);
                attentionRefreshView.onRefreshComplete();
                ToastUtil.showToast("加载失败，请检查网络");
            }

            // The JSON-body failure overload forwards to the string overload with a null body, so
            // both kinds of failure stop the spinner and show the same toast.
            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg3, JSONObject arg2)
            {
                onFailure(arg0, arg1, (String) null, arg3);
            }
        });
    }

    /**
     * Works like getAttentionData with the fans list, but it does not make the list visible when
     * rows arrive. It also notifies the adapter and completes the refresh for any parsed code, not
     * only code 1.
     */
    private void getFanData(final Boolean isRefresh)
    {
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.getFansList(uid, fansPageIndex), key, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response)
            {
                super.onSuccess(arg0, arg1, response);

                try
                {
                    int code = response.getInt("code");

                    if (code == 1)
                    {
                        JSONArray jsonArr = null;
                        if (isRefresh)
                            fanslist.clear();

                        jsonArr = response.getJSONArray("data");
                        if (jsonArr.length() > 0)
                        {
                            JSONObject anchorObj = null;
                            AttentionAndFansInfo anchor;
                            for (int i = 0; i < jsonArr.length(); i++)
                            {
                                anchorObj = jsonArr.getJSONObject(i);
                                anchor = new AttentionAndFansInfo(anchorObj);
                                fanslist.add(anchor);
                            }

                            DebugLog.i("粉丝列表", "拿到数据--开始初始化粉丝列表：");
                        }
                        else
                        {
                            if (fanslist == null || fanslist.size() <= 0)
                            {
                                fansRefreshView.onRefreshComplete();
                                fansRefreshView.setVisibility(View.GONE);
                                lyNodata.setVisibility(View.VISIBLE);
                                return;
                            }
                            else
                                ToastUtil.showToast(R.string.refresh_nomoredata);
                        }
                    }
                    myFansAdapter.notifyDataSetChanged();
                    fansRefreshView.onRefreshComplete();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
            {
                super.onFailure(arg0, arg1, arg2, arg3);
                fansRefreshView.onRefreshComplete();
                ToastUtil.showToast("加载失败，请检查网络");
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg3, JSONObject arg2)
            {
                // Sends JSON-body failures through the string overload, so every failure ends the
                // refresh and shows a toast.
                onFailure(arg0, arg1, (String) null, arg3);
            }
        });
    }
    
    /**
     * The right button dismisses the dialog and runs takeOffAttention with the tidx and position
     * the handler stored. The left button only dismisses it.
     */
    private void showAlertDialog()
    {
        CommonDialog dialog = new CommonDialog(OtherPersonInfoActivity.this) {
            
            @Override
            public void rightButtonClick(CommonDialog dialog) {
                dialog.dismiss();
                takeOffAttention();
            }
            
            @Override
            public void leftButtonClick(CommonDialog dialog) {
                dialog.dismiss();
            }
            
            @Override
            public DialogInfo intiDialogInfo() {
                DialogInfo info=new DialogInfo();
                info.dialogContentText="你确定要删除好友吗？";
                info.leftButtonText="取消";
                info.rightButtonText="确定";
                return info;
            }

            @Override
            public View initDialogContent() {
                return null;
            }
        };
        dialog.show();
    }
    
    /**
     * Unfollows tidx. On code 1, it lowers the signed-in user's follow count and sets fid 0 on the
     * row at position. The follow list is used when curPage is 2, and the fans list for any other
     * value, including 0. The bounds check skips the patch if the list has shrunk, for example
     * position 5 with three rows.
     */
    private void takeOffAttention()
    {

        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.DeleteFollow(tidx), key, params, new JsonHttpResponseHandler()
        {

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response)
            {
                super.onSuccess(arg0, arg1, response);
                try
                {
                    int code = response.getInt("code");

                    if (code == 1)
                    {
                        UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()-1);
                        if (curPage == 2){
                            if (myAttentionAdapter != null && myAttentionAdapter.getList().size() > 0 && position < myAttentionAdapter.getList().size()){
                                myAttentionAdapter.getList().get(position).setFid(0);
                                myAttentionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (myFansAdapter != null && myFansAdapter.getList().size() > 0 && position < myFansAdapter.getList().size()){
                                myFansAdapter.getList().get(position).setFid(0);
                                myFansAdapter.notifyDataSetChanged();
                            }
                        }
                        
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
            {
                super.onFailure(arg0, arg1, arg2, arg3);
                ToastUtil.showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * Mirrors takeOffAttention: AddFollow on tidx, a follow count raised by one and fid set to 1
     * on the same row choice.
     */
    private void addAttention()
    {
        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.AddFollow(tidx), key, params, new JsonHttpResponseHandler()
        {

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response)
            {
                super.onSuccess(arg0, arg1, response);

                try
                {
                    int code = response.getInt("code");

                    if (code == 1)
                    {
                        UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()+1);
                        if (curPage == 2){
                            if (myAttentionAdapter != null && myAttentionAdapter.getList().size() > 0 && position < myAttentionAdapter.getList().size()){
                                myAttentionAdapter.getList().get(position).setFid(1);
                                myAttentionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (myFansAdapter != null && myFansAdapter.getList().size() > 0 && position < myFansAdapter.getList().size()){
                                myFansAdapter.getList().get(position).setFid(1);
                                myFansAdapter.notifyDataSetChanged();
                            }
                        }
                        
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
            {
                super.onFailure(arg0, arg1, arg2, arg3);
                // Only the failure path shows a toast here. A success reply with a code other than
                // 1 changes nothing and shows nothing.
                ToastUtil.showToast(R.string.load_fail);
            }
        });
    }
    
    /**
     * Drops queued messages and clears the field, so adapter messages still in the queue are not
     * handled after the screen is gone.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
    /**
     * The first back event (repeat count 0) finishes the activity and is consumed. Auto-repeated
     * back events and all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            this.finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
