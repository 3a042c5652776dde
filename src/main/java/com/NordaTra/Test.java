/*
 * Runs an audio/video session from the options menu. StartAV creates and initializes m_avmodule
 * from m_config, and the output items then add remote user views to that session. InsertInput
 * builds a second AVModule together with a MagicModule for local capture, and the toggle items
 * flip a flag and forward it to the MagicModule. m_bStartAV is shared state that gates most menu
 * actions. The lifecycle callbacks forward pause and resume to the MagicModule and release all
 * modules on destroy.
 */
package com.NordaTra;

import android.app.Activity;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnenix.live.R;

import java.io.File;
import java.util.Arrays;

public class Test extends Activity implements IAVCallback {
	 /**
	  * Item ids run consecutively from Menu.FIRST, so each case in onOptionsItemSelected matches
	  * exactly one entry added in onCreateOptionsMenu.
	  */
	 protected static final int MENU_CONFIG = Menu.FIRST;
	    protected static final int MENU_START =MENU_CONFIG + 1;
	    protected static final int MENU_INSERT_OUTPUT =MENU_CONFIG + 2;
	    protected static final int MENU_DELETE_OUTPUT =MENU_CONFIG + 3;
	    protected static final int MENU_INSERT_INPUT =MENU_CONFIG + 4;
	    protected static final int MENU_DELETE_INPUT =MENU_CONFIG + 5;
	    protected static final int MENU_INSERT_LINE_OUTPUT = MENU_CONFIG + 6;
	    
	    protected static final int MENU_INPUT_START =MENU_CONFIG + 7;
	    
	    protected static final int MENU_DO_PLAY = MENU_CONFIG + 8;
	    
	    protected static final int MENU_SWAP_CAMERA = MENU_CONFIG + 9;
	    protected static final int MENU_SWAP_FILTER_ON = MENU_CONFIG + 10;
	    protected static final int MENU_SWAP_FLASH_ON = MENU_CONFIG + 11;
	    protected static final int MENU_SWAP_MIRROR = MENU_CONFIG + 12;
	    
	    
	    
	/**
	 * Created by StartAV and cleared by Stop or a failed Init; it is set on the same paths that
	 * set m_bStartAV.
	 */
	AVModule m_avmodule = null;
	MagicModule mMagicModule = null;
	/**
	 * Created together with mMagicModule by the InsertInput item, and released together with it by
	 * DeleteInput or onDestroy.
	 */
	AVModule upavmodule = null;
	
	boolean isFront = true;
	boolean isFilterOn = true;
	boolean isFeatureOn = false;
	boolean isFlashOn = false;
	boolean isMirror = false;
	AVConfig m_config = new AVConfig();
	ChooseUserDlg m_choosedlg = null;
	/**
	 * Gates every menu action except Config, the orientation flag and Start itself, which uses the
	 * flag to choose between starting and stopping.
	 */
	boolean m_bStartAV = false;
	public static SurfaceView surface = null;
	/**
	 * Flipped by MENU_INPUT_START. When true, output views are sized at full display width with a
	 * 640:480 width-to-height ratio; when false they fill the parent.
	 */
	boolean isVertical = true;
	private float ratioW;
	
    public int m_nChooseUserID = 0;
   
    /**
     * The outer loop stops at the first encoder whose supported types include "video/avc", because
     * its condition checks codecInfo == null. The method then logs each color format that the
     * encoder advertises for that type.
     */
    private void getSupportColorFormat(){
		int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            boolean isCodecForMime = false;
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length && !isCodecForMime; j++) {
                if (types[j].equals("video/avc")) {
                	System.out.println("found");
                    isCodecForMime = true;
                }
            }
            if (!isCodecForMime) {
                continue;
            }
            codecInfo = info;
        }
    	

        Log.d("uuuuu", "Found " + codecInfo.getName() + " supporting " + "video/avc");

        // Find a color profile that the codec supports
        int colorFormat = 0;
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
        System.out.println("length-" + capabilities.colorFormats.length + "==" + Arrays.toString(capabilities.colorFormats));
        // Every advertised format is logged. Known YUV420 variants and surface input are printed
        // to stdout, and any other format goes to the debug log as skipped.
        for (int i = 0; i < capabilities.colorFormats.length && colorFormat == 0; i++) {
            int format = capabilities.colorFormats[i];
            switch (format) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                	System.out.println("-COLOR_FormatYUV420Planar");
                	break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                	System.out.println("COLOR_FormatYUV420PackedPlanar-");
                	break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                	System.out.println("-COLOR_FormatYUV420SemiPlanar");
                	break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                	System.out.println("-COLOR_FormatYUV420PackedSemiPlanar");
                	break;
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                	System.out.println("-COLOR_TI_FormatYUV420PackedSemiPlanar");
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface:
                	System.out.println("-COLOR_TI_FormatCOLOR_FormatSurface");
                	break;
            	default:
                    Log.d("uuuuu", "Skipping unsupported color format " + format);
                    break;
            }
        }
        
        
        Log.d("uuuuu", "Using color format " + colorFormat);
		
	}
    
    
	@Override
	public void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.main);
		
		
		// Built once here and reused by each GetUserID call.
		m_choosedlg = new ChooseUserDlg(this); 
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_CONFIG, 0, "Config");
		menu.add(0, MENU_START, 0, "Start");
		menu.add(0, MENU_INSERT_OUTPUT, 0, "InsertOutput");
		menu.add(0, MENU_DELETE_OUTPUT, 0, "DeleteOutput");
		menu.add(0, MENU_INSERT_INPUT, 0, "InsertInput");
		menu.add(0, MENU_DELETE_INPUT, 0, "DeleteInput");
		menu.add(0, MENU_INSERT_LINE_OUTPUT, 0, "LineOutput");
		menu.add(0, MENU_INPUT_START, 0, "切换");
		menu.add(0, MENU_DO_PLAY, 0, "贴纸开关");
		menu.add(0, MENU_SWAP_CAMERA, 0, "切换摄像头");
		menu.add(0, MENU_SWAP_FILTER_ON, 0, "美颜开关");
		menu.add(0, MENU_SWAP_FLASH_ON, 0, "闪光灯开关");
		menu.add(0, MENU_SWAP_MIRROR, 0, "镜像");
		
		return true;
	}
	
	@Override 
    public boolean onOptionsItemSelected(MenuItem Item) { //菜单项被选择事件的处理方法  
       super.onOptionsItemSelected(Item);
        switch(Item.getItemId()) {  
        case MENU_CONFIG://单击第1项事件的处理方法  
        	this.OpenConfigDlg();
            break;  
        case MENU_START:
        	// If the session is stopped, StartAV is called and the title changes to Stop only on
        	// success, so a failed start leaves both the flag and the title unchanged. If the
        	// session is running, the module is closed and cleared, and the title is restored.
        	if (!m_bStartAV && StartAV() ) {
        		m_bStartAV = true;
        		Item.setTitle("Stop");
        		
        		
        		
        	}else if (m_bStartAV) {
        		m_avmodule.Close();
        		m_avmodule = null;
        		m_bStartAV = false;
        		Item.setTitle("Start");
			}
        	break;
        case MENU_INSERT_OUTPUT:
        
        	m_nChooseUserID = 0;
        	if (m_bStartAV) {
        		ViewGroup.LayoutParams prewparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        		int mWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    			int mHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        		// Worked example: on a display 1080 pixels wide, ratioW = 1080/640 = 1.6875, so
        		// the height is 480 × 1.6875 = 810 and the layout is 1080×810.
        		if (isVertical) {
					ratioW = mWidth / 640f;
					mHeight = (int) (480 * ratioW);
					prewparams = new ViewGroup.LayoutParams(mWidth, mHeight);
				}
				// Remote user m_nUserID2 from the config is shown in a NORMAL (rectangular)
				// window.
				m_avmodule.InsertOutput(m_config.m_nUserID2, null, prewparams, VideoPlay.WindowState.NORMAL);
			}
        	
            break; 
        case MENU_DELETE_OUTPUT:
        	m_nChooseUserID = 1;
        	if (m_bStartAV)
        		m_avmodule.DeleteOutput(1);
            break;  
        case MENU_INSERT_INPUT:
        	
        	
            if (m_bStartAV) {
            	// Joins the same server, port and room as StartAV, with the same numeric
            	// parameters, but passes user id 1 instead of m_nUserID1.
            	upavmodule = new AVModule(this);
            	upavmodule.Init(m_config.m_sIP, m_config.m_nPort, m_config.m_nRoomID, 1, 1000, 0, 360, 640, 10, 80, 1, m_config.m_nAudioType, 32000, 1, 48000, 16, 1, 4);
            	upavmodule.InsertInput(false);
            	// The capture size 360×640 matches the video size passed to Init above. Encoder
            	// status is only logged.
            	mMagicModule = new MagicModule(this, null, -1, -1, 360, 640, 800, new MagicModule.IEncoderCallback() {
					
					@Override
					public void OnEncoderStatus(int nStatus) {
						Log.e("HZQ", "OnEncoderStatus " + nStatus);
						
					}
				});
            	mMagicModule.SetAVModule(upavmodule);
            	
            	
            	mMagicModule.SetFilter(6);
            }
        	
        	
            break;  
        case MENU_DELETE_INPUT:
        	
        	 // Runs only when the session is running and both input objects exist. The MagicModule
        	 // is detached, has its input deleted and is destroyed before the upload module
        	 // deletes its input and closes.
        	 if (m_bStartAV && mMagicModule != null && upavmodule != null ) {
        		 mMagicModule.DetachView();
        		 mMagicModule.DeleteInput();
        		 mMagicModule.onDestroy();
        		 mMagicModule = null;
        		 upavmodule.DeleteInput();
        		 upavmodule.Close();
        		 upavmodule = null;
        	 }
        	
            break;
        case MENU_INSERT_LINE_OUTPUT://LineOutput
        	if (m_bStartAV) {
        		
        		// InsertLinePut places the output inside R.id.mainLayout and returns its parent
        		// view, which AddLineOutput then fills with user m_nUserID2's stream.
        		LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
    			
    			ViewGroup.LayoutParams prewparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    			
    			int mWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    			int mHeight = this.getWindowManager().getDefaultDisplay().getHeight();
    			if (isVertical) {
					ratioW = mWidth / 640f;
					mHeight = (int) (480 * ratioW);
					prewparams = new ViewGroup.LayoutParams(mWidth, mHeight);
				}
    			
    			ViewGroup viewParentLayout = m_avmodule.InsertLinePut(layout, prewparams);
    			m_avmodule.AddLineOutput(viewParentLayout, m_config.m_nUserID2, 0);
        	}
			
			
        	break;
        case MENU_INPUT_START:
			// Only flips the flag. The new orientation is applied the next time InsertOutput or
			// LineOutput sizes a view.
			isVertical = !isVertical;
			
			break;
        case MENU_DO_PLAY:
        	if (m_bStartAV && mMagicModule != null) {
	        	// Uses external storage when it is mounted, and the system root directory
	        	// otherwise.
	        	File dir = null;  
	        	if (Environment.getExternalStorageState().equals(  
	        	        Environment.MEDIA_MOUNTED)) {  
	        	    dir = new File(Environment.getExternalStorageDirectory()  
	        	            + "/live/","tietu");  
	        	} else {  
	        	    dir = new File(Environment.getRootDirectory()  
	        	            + "/live/","tietu");        
	        	}  
	        	String packagePath = dir.getAbsolutePath() + "/CatSparks.bundle";
	        	isFeatureOn = !isFeatureOn;
	        	mMagicModule.setStarcker(isFeatureOn);
	        	String basePath = Environment.getExternalStorageDirectory().getPath();
	        	// When the feature is switched on, the same mp3 under the external storage root is
	        	// requested three times in a row.
	        	if (isFeatureOn) {
					for (int i = 0; i < 3; i++) {
						mMagicModule.doPlayFromLocalURL(basePath+"/YellowEar.mp3");
					}
				}
        	}
			break;
        case MENU_SWAP_CAMERA:
        	if (m_bStartAV && mMagicModule != null) {
			// Each toggle flips its flag only when a MagicModule exists, so the flag stays in step
			// with the last value sent to the module.
			isFront = !isFront;
			mMagicModule.swapCamera(isFront);
        	}
			break;
        case MENU_SWAP_FILTER_ON:
        	if (m_bStartAV && mMagicModule != null) {
			isFilterOn = !isFilterOn;
			mMagicModule.setFilterOn(isFilterOn);
        	}
			break;
        case MENU_SWAP_FLASH_ON:
        	if (m_bStartAV && mMagicModule != null) {
			isFlashOn = !isFlashOn;
			mMagicModule.setFlashOn(isFlashOn);
        	}
			break;
        case MENU_SWAP_MIRROR:
        	if (m_bStartAV && mMagicModule != null) {
			isMirror = !isMirror;
			mMagicModule.setMirror(isMirror);
        	}
			break;
        default:
        	break;
        }  
        return true;  
    }  
	
	/**
	 * Returns true only when Init succeeds. On failure the partly built module is closed and the
	 * field is set back to null.
	 */
	public boolean StartAV() {
		Log.v("JNI_DEBUG", "StartAV");
		
		m_avmodule = new AVModule(Test.this);
		if (!m_avmodule.Init(m_config.m_sIP, m_config.m_nPort, m_config.m_nRoomID, m_config.m_nUserID1, 1000, 0,
				360,640, 10,80,1,m_config.m_nAudioType,32000,1,48000,16,1,4 ))
		{
			Log.v("cress is OK", "init failed");
			m_avmodule.Close();
			m_avmodule = null;
			return false;
		}
		else {
			return true;
		}
		
			
	}
	
	
	public void OpenConfigDlg() {
		ConfigDlg dlg = new ConfigDlg(this);
		// The dialog receives this activity's own m_config object, so any change it makes is used
		// by the next StartAV or insert.
		dlg.m_config = m_config;
		dlg.show();
	}
	/**
	 * Shows the chooser and returns 0 at once, without waiting for the user to pick.
	 */
	public int GetUserID() {
		m_choosedlg.show();  
		return 0;
	}

	
	@Override
	public void OnAudioOtherData(byte[] data) {
		
	}
	
	protected void onPause() {
		super.onPause();
		Log.v("onPause", "**********************************");
		// Forwarded only while a capture pipeline exists; onResume does the same.
		if (mMagicModule != null) {
			mMagicModule.onPause();
		}
		
	}

	protected void onResume() {
		super.onResume();
		Log.v("onResume", "**********************************");
		if (mMagicModule != null) {
			mMagicModule.onResume();
		}
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		Log.v("onDestroy", "**********************************");
		// Releases in this order: the MagicModule, then the upload module (delete input, then
		// close), then the main session.
		if (mMagicModule != null) {
			mMagicModule.onDestroy();
			mMagicModule = null;
		}
		if (upavmodule != null) {
			upavmodule.DeleteInput();
			upavmodule.Close();
			upavmodule = null;
		}
		if (m_avmodule != null) {
			m_avmodule.Close();
			m_avmodule = null;
		}
	}
	
}
