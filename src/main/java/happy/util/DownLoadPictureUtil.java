/*
 * Downloads pictures from a list of URLs into a "handimg" folder under "/live/", on external
 * storage when it is mounted and under the system root directory otherwise, and resolves picture
 * names to local paths. The constructor fixes the folder and takes URLs and file names matched by
 * index. downs() runs downloadImages on a new thread, which calls downloadImage for each entry and
 * tells the optional OnCompletedListener. Files under 1000 bytes count as absent everywhere, and
 * getImage falls back to a default picture that copyImage2Data copies out of the app's resources.
 */
package happy.util;

import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.util.Log;

import com.pelnenix.live.R;

import happy.application.AppStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//下载图片的工具类
public class DownLoadPictureUtil {  
 private String path = "handimg";  
    File dir;
    
    OnCompletedListener completeListener;  
    
    List<String> urlList = new ArrayList<String>();// 图片链接列表  
    List<String> filenamelList = new ArrayList<String>();// 本地保存的文件名列表  
    
    static String TAG="DownLoadPictureUtil";
    /**
     * Both lists are kept by reference. mkdir makes only the last folder, so downs() retries with
     * mkdirs.
     */
    public DownLoadPictureUtil(List<String> urls,List<String> filenames)
    {  
        this.urlList = urls;  
        
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory() + "/live/",path);
        }
        else
        {
            dir = new File(Environment.getRootDirectory() + "/live/",path);
        }
        
        if (!dir.exists())
        {
            dir.mkdir();
        }
        this.filenamelList = filenames;
    }
    
    //取出图片，不存在时返回默认头像
    public String getImage(String filename) {  
        // A missing file, or one under 1000 bytes such as 999, gets the default picture path
        // instead, never an empty string.
        File file = new File(dir,filename);
        if(file.exists()&&file.length()>=1000)
        {
            return dir.getAbsolutePath() + "/" + filename;  
        }
        else  
        {  
            return copyImage2Data(R.drawable.defaulthead,"defaulthead.png");  
        }  
    }  
    
    
    /**
     * Copies the resource picId into dir under picFileName unless a copy of 1000 bytes or more is
     * already there. Exceptions, including one from a null AppStatus.mContext, are printed and
     * swallowed. The returned path always names defaulthead.png in dir, whatever picFileName is.
     */
    public String copyImage2Data(Integer picId,String picFileName){
        Log.d(TAG, "mythou copyImage2Data----->Enter PicID="+picId);
        try
        {
        File f = new File(dir,  picFileName);
        if (!f.exists()||f.length()<1000)
        {
          InputStream is = AppStatus.mContext.getResources().openRawResource(picId);  
          Log.d(TAG, "copyImage2Data----->InputStream open");
          FileOutputStream fos = new FileOutputStream(f);  
          byte[] buffer = new byte[4096];
          int count = 0;
          // Copies in 4096-byte chunks until read returns a count of 0 or less.
          while ((count = is.read(buffer)) > 0) {  
              fos.write(buffer, 0, count);  
          }
          fos.close();
          is.close();
        }
        else
        {
            DebugLog.e("已经复制");
        }
       
      } catch (Exception e) {
            e.printStackTrace();
      }
      // Returned even when the copy failed, so the path may name a file that does not exist.
      return dir.getAbsolutePath() + "/" + "defaulthead.png";  
    }  
    
    //保存图片的开始方法  
    public void downs() {  
        // An empty URL list starts nothing and gets no OnCompleted.
        if (dir == null || urlList.isEmpty()) {  
            return; 
        }
        if (!dir.exists()) {  
            dir.mkdirs(); 
        }  
        new Thread(new Runnable() {  
            @Override  
            public void run() {  
                downloadImages(urlList);  
            }  
        }).start();  
    }  
  
    /**
     * Walks entries by index, skipping blank URLs, URLs not starting with "http" in any case, and
     * files already 1000 bytes or longer. downloadImage catches its own I/O and protocol errors,
     * so onFailure here comes only from other exceptions, such as a missing file name for index i.
     */
    void downloadImages(List<String> images) {  
        if (images == null || images.size() <= 0) {  
            return;  
        }  
        for (int i = 0; i < urlList.size(); i++) {  
            String url = urlList.get(i);  
            if (url == null || url.length() <= 0) {  
                continue;  
            }  
            String hurl = url.toLowerCase(); 
            try {  
                if (hurl != null && hurl.length() > 0) {  
                    if (hurl.startsWith("http")) {  
                        File f = new File(dir, filenamelList.get(i)); 

                        if (!f.exists() || f.length() < 1000) {  
                            // A download cut off mid-copy still returns the reported length. For
                            // example, len 20000 with 8192 bytes written fails the check below,
                            // and the partial file is deleted.
                            long len = downloadImage(url, f);  
                            // The file passes when it is at most 50 bytes shorter than the
                            // reported length, e.g. len 20000 accepts 19950 and up; otherwise it
                            // is deleted.
                            if (f.exists() && len != 0 && f.length() >= (len-50)) {   
                                Log.v(TAG, "图片保存到本地，f："+f.getAbsolutePath());
                                Log.i(TAG, "图片保存到本地，f.length: "+f.length()+" --- len: "+len);
                            } else if (f.exists()) {
                                f.delete();
                            }
                        } 
                    }
                }
            } catch (Exception e) { 
                if (completeListener != null) 
                    completeListener.onFailure();  
            }  
        }  
  
        // Fires once after every entry has been tried, whether or not any failed.
        if (completeListener != null)  
            completeListener.OnCompleted();  
    }  
  
    /**
     * Fetches url with a fresh client closed in the outer finally, and writes the body to f only
     * for status 200 with a positive Content-Length; 0 or an unknown -1 writes nothing. It returns
     * the reported length, not the bytes written. Both catch blocks return that value instead of
     * throwing, so a partial file is left for the caller's size check.
     */
    public long downloadImage(String url, File f) throws Exception { 
        long imageLen = 0L;  
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");  
        HttpParams params = httpClient.getParams();  
        // Sets a 3000 ms connect timeout and a 3000-byte socket buffer; no read timeout is set.
        HttpConnectionParams.setConnectionTimeout(params, 3000);  
        HttpConnectionParams.setSocketBufferSize(params, 3000);  
        HttpGet httpget = null;  
        InputStream inputStream = null;  
        FileOutputStream fileOutputStream=null;
        try {  
            httpget = new HttpGet(url);  
            HttpResponse response = httpClient.execute(httpget);  
            int stateCode = response.getStatusLine().getStatusCode();  
            if (stateCode != HttpStatus.SC_OK) {  
                // A status other than 200 returns 0, which the caller reads as a failed download.
                return 0;  
            }  
                HttpEntity entity = response.getEntity();             
                try {
                    if (entity != null) {  
                        inputStream = entity.getContent();  
                        imageLen = entity.getContentLength();  
                        if(imageLen>0){
                            fileOutputStream = new FileOutputStream(f);  
                            int pos = 0;  
                            byte content[] = new byte[4096];  
                            while (pos != -1) {  
                                pos = inputStream.read(content);  
                                if (pos == -1) {  
                                    break;  
                                }  
                                fileOutputStream.write(content, 0, pos);  
                            }
                            // The finally closes both streams again, covering an exception in the
                            // middle of the copy.
                            fileOutputStream.close();  
                            inputStream.close(); 
                        }
                    }  
                } finally {  
                    if (entity != null) {  
                        if (inputStream != null)  
                            inputStream.close();  
                        if (fileOutputStream != null)  
                        fileOutputStream.close();  
                        entity.consumeContent();  
                    }  
                }  
            return imageLen;  
        } catch (ClientProtocolException e) {  
            if (httpget != null)  
            httpget.abort();  
            e.printStackTrace(); 
            return imageLen;  
        } catch (IOException e) {  
            if (httpget != null)  
            httpget.abort();  
            e.printStackTrace();
            return imageLen;  
        } finally {  
            httpClient.close();  
        }  
    
    }  
  
    
    public void setOnCompletedListener(OnCompletedListener listener) {  
        this.completeListener = listener;  
    }  
  
    /**
     * onFailure can fire once per failing entry, and OnCompleted once per run with a non-empty
     * list.
     */
    public interface OnCompletedListener {  
        public void onFailure();  
  
        public void OnCompleted();  
    }  
}
