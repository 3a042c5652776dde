/*
 * Wraps a list of RoomClass entries together with a total count, either parsed from a JSON
 * response or built in memory by getData. The JSON constructor requires totalNumber and reads the
 * optional results array. It drops any element whose RoomClass parse fails, so the list can hold
 * fewer entries than the array or totalNumber.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomClassesList {
	/**
	 * 频道类列表，属性包括（频道类列表，总数）
	 */
	public RoomClassesList(){
		m_classesList = new ArrayList<RoomClass>();
	}
	public RoomClassesList(JSONObject dataJsonObj) throws NetAPIException
	{
		JSONArray jsonArray = null;
		
		try {				
			this.m_nTotalNumber = dataJsonObj.getInt("totalNumber");
			// When results is absent or null, m_classesList stays null rather than empty, unlike
			// with the no-argument constructor.
			if (!dataJsonObj.isNull("results")) {
				jsonArray = dataJsonObj.getJSONArray("results");

				m_classesList = new ArrayList<RoomClass>();

				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject rcJsonObj = jsonArray.getJSONObject(i);
						RoomClass roomClass = new RoomClass(rcJsonObj);
                        m_classesList.add(roomClass);
                    } catch (NetAPIException jee) {
                        jee.printStackTrace();
                        continue;
                    }
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
			String s = je.getMessage() + ":" + dataJsonObj.toString();
			throw new NetAPIException(s, je);
		}
	}
	public void setM_classesList(ArrayList<RoomClass> m_classesList) {
		this.m_classesList = m_classesList;
	}
	public void setM_nTotalNumber(int m_nTotalNumber) {
		this.m_nTotalNumber = m_nTotalNumber;
	}
	public ArrayList<RoomClass> getM_classesList() {
		return m_classesList;
	}
	public int getM_nTotalNumber() {
		return m_nTotalNumber;
	}
	/**
	 * Builds fixed sample data: five classes with cid 1 to 5, titles 第1区 to 第5区, icon strings
	 * built from the index and classNumber 500 each, with a total of 5.
	 */
	public static RoomClassesList getData()
	{
		RoomClassesList roomClassList = new RoomClassesList();
		ArrayList<RoomClass> classesList = new ArrayList<RoomClass>();
		
		for(int i=1;i<=5;i++)
		{
			RoomClass rc = new RoomClass();
			rc.setCid(i);
			rc.setIconUrl("http://www."+i+"com");
			rc.setTitle("第"+i+"区");
			rc.setClassNumber(500);
			classesList.add(rc);
		}
		
		roomClassList.setM_nTotalNumber(5);
		roomClassList.setM_classesList(classesList);
		 
		return roomClassList;
	}
	
	private ArrayList<RoomClass> m_classesList;
	/**
	 * The field initializer runs before either constructor body, so the count is 0 unless
	 * totalNumber or the setter provides one.
	 */
	private int m_nTotalNumber=0;
}
