/*
 * Copies one file within external storage, with both paths taken relative to its root.
 */
package happy.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

	private FileUtil(){
	}
	
	  /** 
     * 复制单个文件 
     * @param oldPath String 原文件路径，相对外部存储目录 
     * @param newPath String 复制后路径，相对外部存储目录 
     * @return boolean 
     */ 
   public static boolean copyFile(String oldPath, String newPath) { 
       // Returns true only after the whole copy finishes; a missing source or any exception gives
       // false.
       boolean isok = false; 
       try { 
           int bytesum = 0; 
           int byteread = 0; 
           File oldfile = new File(Environment.getExternalStorageDirectory() + File.separator + oldPath); 
           if (oldfile.exists()) {  
        	   InputStream inStream = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator + oldPath); //读入原文件 
               // Opening the target creates it or truncates an existing one. Its folder must
               // already exist, or this throws and the method returns false.
               FileOutputStream fs = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + newPath); 
               byte[] buffer = new byte[1024]; 
               while ( (byteread = inStream.read(buffer)) != -1) { 
                   bytesum += byteread; //字节数 文件大小 
                   fs.write(buffer, 0, byteread); 
               } 
               fs.flush();
               fs.close(); 
               inStream.close(); 
               isok = true; 
           } 
       } 
       catch (Exception e) { 
           isok = false; 
       } 
       return isok; 
   } 
		
}
