/*
 * Bundles cached gift picture URLs and gift entries into one Serializable object.
 */
package happy.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @item 礼物数据缓存
 * 
 */
public class GiftConfigBean implements Serializable {

	private static final long serialVersionUID = 1353311922456511136L;
	// 礼物图片
	public Map<String, String> ItemsURL = new HashMap<String, String>();
	// 礼物说明
	public List<GiftItemEntity> ItemsList = new ArrayList<GiftItemEntity>();

	/**
	 * Keeps the caller's map and list themselves, not copies, in place of the empty defaults. A
	 * null argument leaves that field null.
	 */
	public GiftConfigBean(Map<String, String> mapurl,
			List<GiftItemEntity> listlist) {

		ItemsList = listlist;
		ItemsURL = mapurl;

	}

}
