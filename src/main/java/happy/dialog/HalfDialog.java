/*
 * Centered notice dialog with a message, an optional icon and one confirm button, inflated from
 * half_dialog. The setters only store the icon source, button caption and click listener in
 * fields, which init reads once during onCreate, so they must be called before the first show. A
 * network icon URL takes precedence over a local resource id; with neither, the icon keeps the
 * visibility given in the layout. The button runs the listener, if any, and then dismisses.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.util.InterfaceUtil;
import happy.view.SelectableRoundedImageView;

public class HalfDialog extends Dialog {
	
	private String tittle; //半框内容 必有
	private Context context;

	private View layout;
	private TextView tvTittle;
	private SelectableRoundedImageView ivIcon; //半框图片
	private String IconString; //图片网络资源
	private int IconResourceID = 0; //图片本地资源
	private Button btOK;
	private String strBtText; //确定按钮的内容
	
	/**
	 * Decodes icons as RGB_565, which uses less memory per pixel than ARGB_8888. It shows
	 * broadcast_default while loading and defaulthead for an empty URI or a failed load, and
	 * caches in memory and on disk.
	 */
	private DisplayImageOptions mImgOptions = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.broadcast_default)
	.showImageForEmptyUri(R.drawable.defaulthead)
	.showImageOnFail(R.drawable.defaulthead)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	 //图片载入工具
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	//接口 按钮点击事件
	private InterfaceUtil.DialogButtonClick onButtonClickListener = null;
	
	/**
	 * 带回调的  dialog
	 * @param context
	 * @param tittle   半框内容 必有
	 */
	public HalfDialog(Context context, String tittle) {
		super(context, R.style.BaseItemDialog);
		this.context = context;
		this.tittle = tittle;
	}
	
	/**
	 * A null listener is allowed; the button then only dismisses.
	 */
	public void setButtonClickListener(InterfaceUtil.DialogButtonClick onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public void setButtonText(String btText) {
		strBtText = btText;
	}
	/**
	 * 画框显示图片 必须放在 show()前
	 * @param strURL 网页图片地址
	 */
	public void setIconURL(String strURL) {
		IconString = strURL; //图片网络资源
	}
	
	/**
	 * 画框显示图片 必须放在 show()前
	 * @param resourceID 本地图片地址
	 */
	public void setIconResourceID(int resourceID) {
		IconResourceID =  resourceID;//图片本地资源
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		 //填充对话框的布局
		layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.half_dialog,null);
		//初始化控件
        setContentView(layout);
        getWindow().setGravity(Gravity.CENTER);//半框据中显示
        
        tvTittle = (TextView) layout.findViewById(R.id.tv_tips);
        ivIcon = (SelectableRoundedImageView) layout.findViewById(R.id.iv_icon);
        ivIcon.bringToFront();//设置图片在前面显示，遮住布局矩形框
        if (!TextUtils.isEmpty(IconString)) {
        	ivIcon.setVisibility(View.VISIBLE);
        	imageLoader.displayImage(IconString.trim(), ivIcon, mImgOptions);
		} else {
			// 0 means no resource id was set, so no local icon is shown.
			if (IconResourceID != 0) {
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(IconResourceID);
			}
		}
        btOK = (Button) layout.findViewById(R.id.bt_ok);
        // An empty caption keeps the button text from the layout.
        if (!TextUtils.isEmpty(strBtText)) {
        	btOK.setText(strBtText);
		}

        // The message comes only from the constructor and cannot be changed afterwards.
        tvTittle.setText(tittle);//设置半框内容

        
        btOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (onButtonClickListener != null) {
					onButtonClickListener.ButtonClick();
				}
				dismiss();//隐藏dialog
			}
		});
	}
}
