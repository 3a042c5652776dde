/*
 * Collects up to five image links from a JSON object into a list, in key order. Each link is
 * trimmed and blank ones are skipped. getlist returns this same list, so changes made through it
 * show in mList.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//用于保存斗图的图片连接，最多5个。
public class BickerImage {
	public ArrayList<String> mList=new ArrayList<String>();
	public BickerImage()
	{
		
	}
	public BickerImage(JSONObject json) throws NetAPIException
	{
	    try {  
        	// Nothing is read unless img1 exists and is not null. If a later key is missing,
        	// getString throws, which stops the reads but keeps the links already added.
        	if(!json.isNull("img1")){
    	        if (json.getString("img1").trim().length()>0) {
    	        	mList.add(json.getString("img1").trim());
    			}
    	        if (json.getString("img2").trim().length()>0) {
    	        	mList.add(json.getString("img2").trim());
    			}
    	        if (json.getString("img3").trim().length()>0) {
    	        	mList.add(json.getString("img3").trim());
    			}
    	        if (json.getString("img4").trim().length()>0) {
    	        	mList.add(json.getString("img4").trim());
    			}
    	        if (json.getString("img5").trim().length()>0) {
    	        	mList.add(json.getString("img5").trim());
    			}
        	}
	    } catch (JSONException e) {  
            e.printStackTrace();  
        } 
	}
	public List<String> getlist()
	{
		return mList;
	}
}
