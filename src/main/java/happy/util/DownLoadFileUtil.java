/*
 * Downloads a list of URLs into files in a "tietu" folder under "/live/", on external storage when
 * it is mounted and under the system root directory otherwise, and answers lookups of those files
 * by name. The constructor fixes the folder and takes a URL list and a file-name list matched by
 * index. downs() then runs downloadFiles on a new thread, which calls downloadImage for each entry
 * and reports to the optional OnCompletedListener. A file counts as present only once it is at
 * least 1000 bytes long, both when skipping a download and in getImage.
 */
package happy.util;

import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.util.Log;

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
public class DownLoadFileUtil {  
 private String path = "tietu";  
    File dir;
    
    OnCompletedListener completeListener;  
    
    List<String> urlList = new ArrayList<String>();// 贴图链接列表  
    /**
     * Entry i of urlList is saved under entry i here; a missing name makes that entry throw inside
     * the loop's try and report onFailure.
     */
    List<String> filenamelList = new ArrayList<String>();// 本地保存的文件名列表  
    
    static String TAG="DownLoadFileUtil";
    /**
     * Both lists are kept by reference, not copied. mkdir creates only the last folder, so it
     * fails when "/live/" does not exist yet; downs() retries with mkdirs.
     */
    public DownLoadFileUtil(List<String> urls,List<String> filenames)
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
    
    //取出图片
    public String getImage(String filename) 
    { 
        File file = new File(dir,filename);
        // Files under 1000 bytes count as absent, so a 999-byte leftover returns the empty string
        // just like a missing file.
        if(file.exists()&&file.length()>=1000)
        {
            return dir.getAbsolutePath()+"/"+filename; 
        }
        else  
        {  
            return "";  
        }  
    }  
    
    
    
    //保存图片的开始方法  
    public void downs() {  
        if (dir == null || urlList.isEmpty()) { 
            return; 
        }
        if (!dir.exists()) {  
            dir.mkdirs(); 
        }
        // downs() returns at once, and listener callbacks arrive on this new thread rather than
        // the caller's.
        new Thread(new Runnable() {  
            @Override  
            public void run() {  
                downloadFiles(urlList);  
            }  
        }).start();  
    }  
     
    void downloadFiles(List<String> files) {  
        if (files == null || files.size() <= 0) {  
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

                        // Uses the same 1000-byte rule as getImage, so a short file left by an
                        // earlier run is fetched again.
                        if (!f.exists() || f.length() < 1000) {  
                            long len = downloadImage(url, f); 
                            // This test only decides whether to log; the file stays as written
                            // either way.
                            if (f.exists() && len != 0 && f.length() >= (len-50)) {   
                                Log.v(TAG, "文件保存到本地，f："+f.getAbsolutePath());
                                Log.i(TAG, "文件保存到本地，f.length: "+f.length()+" --- len: "+len);
                            }
                        } 
                    }
                }
            } catch (Exception e) { 
                e.printStackTrace();
                if (completeListener != null)

                    completeListener.onFailure();  
            }  
        }  

        if (completeListener != null)  
            completeListener.OnCompleted();  
    }  
  
    /**
     * Uses a fresh client that the outer finally closes on every path, including the early non-200
     * return. The body is written only for status 200 with a positive Content-Length; 0 or an
     * unknown -1 writes nothing and is returned as is. The result is the reported length, not the
     * bytes written, which is why the caller compares it to f.length().
     */
    public long downloadImage(String url, File f) throws Exception { 
        long imageLen = 0L;  
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");  
        HttpParams params = httpClient.getParams();  
        // Sets a 3000 ms connect timeout and a 3000-byte socket buffer; no read timeout is set
        // here.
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
                            // The finally below closes both streams again, which also covers an
                            // exception in the middle of the copy.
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
            // A partly written file is deleted, and the rethrow makes downloadFiles fire onFailure
            // for this entry.
            if (fileOutputStream != null)
                f.delete();
            throw e;  
        } finally {  
            httpClient.close();  
        }  
    
    }  
    
    
    

    
  
    public void setOnCompletedListener(OnCompletedListener listener) {  
        this.completeListener = listener;  
    }  
  
    /**
     * onFailure can fire once per failing entry; OnCompleted fires once per run that had a
     * non-empty list.
     */
    public interface OnCompletedListener {  
        public void onFailure();  
  
        public void OnCompleted();  
    }  
}
