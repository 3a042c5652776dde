/*
 * Defines the two global props (spacecraft 2001, missile 2002) and a fixed table of platform ids
 * and display names. The prop helpers build fresh GiftItemEntity objects with a score of 1000000
 * and test coin balances against that same threshold. getPlatformIDSMap is the single id-to-name
 * table; getPlatformID and getPlatformName scan it in opposite directions. getPlatformNamesList
 * walks PlatIDS in array order.
 */
package happy.util;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 环球道具
 * 
 */
public class WorldPropUtil {
	
	/**
	 * 环球道具编号  
	 */
	public static  final int WORLD_PROP_ITEM_IDX = 2000;
	public static  final int WORLD_PROP_SPACECRAFT_IDX = 2001;//宇宙飞船
	public static  final int WORLD_PROP_MISSILE_IDX = 2002;//巡航导弹
	
	/**
	 * 多人游戏平台对应的ID
	 */
	public static final int PLAT_OF_XYB = 1;
	public static final int PLAT_OF_99CU = 2;
	public static final int PLAT_OF_HLB = 3;
	public static final int PLAT_OF_AQL = 9;//爱情聊
	public static final int PLAT_OF_ZXL = 11;//真想聊
	/**
	 * The array order sets the order of getPlatformNamesList. An id added here needs a case in
	 * both switches, or the default branch silently drops it.
	 */
	public static final int [] PlatIDS = {PLAT_OF_XYB, PLAT_OF_99CU, PLAT_OF_HLB, PLAT_OF_AQL, PLAT_OF_ZXL};
	
	/**
	 * 获取环球道具列表
	 */
	public static List<GiftItemEntity> getWorldPropList(){
		
		// New entities are built on each call, so callers may change them freely; the spacecraft
		// is always first and the missile second.
		List<GiftItemEntity> mWorldPropList =  new ArrayList<GiftItemEntity>();
			
		//宇宙飞船
		GiftItemEntity mWorldPropE1 =  new GiftItemEntity();
		mWorldPropE1.sIndex = WORLD_PROP_SPACECRAFT_IDX+"";
		mWorldPropE1.sPicname = "world_prop_of_spacecraft";
		mWorldPropE1.sItemname ="宇宙飞船";//奢侈的道具
		mWorldPropE1.sScore = "1000000";//至少1百万银币
		mWorldPropE1.isLuxurious = "1";
		mWorldPropE1.sUnitname = "艘";
		
		//巡航导弹
		GiftItemEntity mWorldPropE2 =  new GiftItemEntity();
		mWorldPropE2.sIndex = WORLD_PROP_MISSILE_IDX+"";
		mWorldPropE2.sPicname ="world_prop_of_missle";
		mWorldPropE2.sScore = "1000000";
		mWorldPropE2.sUnitname = "枚";
		mWorldPropE2.isLuxurious = "1";
		mWorldPropE2.sItemname ="巡航导弹";//奢侈的道具
		
		mWorldPropList.add(mWorldPropE1);
		mWorldPropList.add(mWorldPropE2);
		
		return mWorldPropList;
	}
	
	/**
	 * 是否是环球道具(即宇宙飞船2001和巡航导弹2002)
	 */
	public static boolean belongWorldProp(int itemIndex){
		
		// Comparing the decimal strings gives the same result as comparing the ints directly.
		if ((WORLD_PROP_SPACECRAFT_IDX+"").equals(itemIndex+"") || (WORLD_PROP_MISSILE_IDX+"").equals(itemIndex+"")){
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断当前的金币是否足够购买道具的值（>= 1百万时为true）
	 */
	public static boolean isEnoughCoin(String coinValueStr){
		
		boolean mFlag = false;
		
		try {
			
			// A null or non-numeric string makes parseLong throw NumberFormatException, so the
			// method returns false; "999999" gives false and "1000000" gives true.
			long  coinValues = Long.parseLong(coinValueStr);
			if (coinValues >= 1000000){
				
				mFlag = true; 
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return mFlag;
	}
	
	/**
	 * 判断当前的金币是否足够购买道具的值（>= 1百万时为true）
	 */
	public static boolean isEnoughCoin(int coinValueStr){
		
		boolean mFlag = false;
		
			// The int overload uses the same 1000000 threshold as the String version.
			if (coinValueStr >= 1000000){
				
				mFlag = true; 
			}
 
		return mFlag;
	}
	
	/**
	 * 获取环球道具的价格（默认为100个金币）
	 */
	public static String getPorpPrice(int mPropIndex){
		
		String mPropPrice = "100";
		
		if ((WORLD_PROP_SPACECRAFT_IDX+"").equals(mPropIndex+"") 
				|| (WORLD_PROP_MISSILE_IDX+"").equals(mPropIndex+""))
				{
					
			// Both branches produce "100", so every index, prop or not, gets the price "100".
			mPropPrice = ""+100;
		}
		
		return mPropPrice;	
	}

	/**
	 * 获取默认的环球道具
	 */
	public static GiftItemEntity getDefaultWorldProp(){
		
		//宇宙飞船
		GiftItemEntity mWorldPropE1 =  new GiftItemEntity();
		// The fields match the first entry of getWorldPropList, but this is a separate new object.
		mWorldPropE1.sIndex = (WORLD_PROP_SPACECRAFT_IDX+"");// 2001
		mWorldPropE1.sPicname = "world_prop_of_spacecraft";
		mWorldPropE1.sItemname ="宇宙飞船";//奢侈的道具
		mWorldPropE1.sScore = (1000000)+"";//至少1百万银币
		mWorldPropE1.isLuxurious = "1";
		mWorldPropE1.sUnitname = "艘";
		
		return  mWorldPropE1;
	}
	
	/**
	 * 平台编号与平台名称映射关系
	 */
	public static Map<String , String> getPlatformIDSMap(){
		
		// Keys are decimal id strings. Ids 1 and 3 both map to "水晶直播", so a reverse lookup of that
		// name can return either key.
		Map<String , String> mPlatIDSMap = new HashMap<String, String>();
		
		for (int mPlatId : PlatIDS) {
			
			switch (mPlatId) {
			case PLAT_OF_XYB:
				
				mPlatIDSMap.put(mPlatId+"", "水晶直播");
				
				break;
			case PLAT_OF_99CU:
				
				mPlatIDSMap.put(mPlatId+"", "99cu");
				
				break;	
			case PLAT_OF_AQL:
				
				mPlatIDSMap.put(mPlatId+"", "爱情聊");
				
				break;	
			case PLAT_OF_HLB:
				
				mPlatIDSMap.put(mPlatId+"", "水晶直播");
				
				break;	
			case PLAT_OF_ZXL:
				
				mPlatIDSMap.put(mPlatId+"", "真想聊");
				
				break;	

			default:
				break;
			}
		}
		
		return mPlatIDSMap;
	}
	

	public static int getCharLength(String value) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 *获取平台名字列表
	 */
	public static List<String> getPlatformNamesList(){
		
		// Because of the duplicate name in the switch, "水晶直播" appears twice, at positions 0 and 2.
		List<String> mPlatformNamesSList = new ArrayList<String>();
		
		for (int mPlatId : PlatIDS) {
			
			switch (mPlatId) {
			case PLAT_OF_XYB:
				
				mPlatformNamesSList.add("水晶直播");
				
				break;
			case PLAT_OF_99CU:
				
				mPlatformNamesSList.add("99cu");
				
				break;	
			case PLAT_OF_AQL:
				
				mPlatformNamesSList.add("爱情聊");
				
				break;	
			case PLAT_OF_HLB:
				
				mPlatformNamesSList.add("水晶直播");
				
				break;	
			case PLAT_OF_ZXL:
				
				mPlatformNamesSList.add("真想聊");
				
				break;	

			default:
				break;
			}
		}
		
		return mPlatformNamesSList;
	}
	
	/**
	 * 平台名字 与编号映射
	 */
    public static String getPlatformID(String platStr){
    	
    	// Returns null for a null name or one that is not in the table. For "水晶直播", HashMap
    	// iteration order decides whether "1" or "3" is returned.
    	String result = null;
    	
    	if (platStr != null){
    		
        	Map<String, String> mPlatIDSMap = getPlatformIDSMap();
        	Iterator<Map.Entry<String, String>> iter = mPlatIDSMap.entrySet().iterator();
        	
        	while(iter.hasNext()){
        		
        		Map.Entry<String, String> entry = iter.next();
        		String key = entry.getKey();
        		String val = entry.getValue();
        		
        		if (platStr.equals(val)){
        			
        			result = key;
        			break;
        		}
        	}
    	}
    	
    	return result;
    }
    
	/**
	 * 平台编号与平台名称映射
	 */
    public static String getPlatformName(String platStr){
    	
    	String result = null;
    	
    	if (platStr != null){
    		
			// "0" means the app's own platform. Parsing and re-printing PLATE_ID strips leading
			// zeros, so "09" becomes "9"; a non-numeric PLATE_ID throws NumberFormatException.
			if ("0".equals(platStr)) {
				platStr = Integer.parseInt(AppStatus.PLATE_ID)+"";
			}
    		
        	Map<String, String> mPlatIDSMap = getPlatformIDSMap();
        	Iterator<Map.Entry<String, String>> iter = mPlatIDSMap.entrySet().iterator();
        	
        	while(iter.hasNext()){
        		
        		Map.Entry<String, String> entry = iter.next();
        		String key = entry.getKey();
        		String val = entry.getValue();
        		
        		// Keys are unique, so at most one entry matches; an unknown id returns null.
        		if (platStr.equals(key)){
        			
        			result = val;
        			break;
        		}
        	}
    	}
    	
    	return result;
    }	
}
