/*
 * Builds a page of RoomVoiceInfo entries from JSON with "totalNumber" and "results", and keeps the
 * total apart from the entries actually parsed.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音列表对像
 * 
 */
public class VoiceList {

	private ArrayList<RoomVoiceInfo> m_classesList;
	private int m_nTotalNumber;

	public VoiceList(JSONObject dataJsonObj, int type) throws NetAPIException {
		try {
			// A missing or non-integer totalNumber raises JSONException, which is rethrown as
			// NetAPIException with the whole JSON text in its message.
			m_nTotalNumber = dataJsonObj.getInt("totalNumber");
		
			// When results is absent or null, the list stays null, not empty, while the total is
			// still kept.
			if (dataJsonObj.isNull("results")) {
				return;
			}
			JSONArray jsonArray = dataJsonObj.getJSONArray("results");
			m_classesList = new ArrayList<RoomVoiceInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// An entry that fails to parse is printed and skipped, so the list can be shorter
				// than the array.
				try {
					JSONObject rcJsonObj = jsonArray.getJSONObject(i);
					RoomVoiceInfo voiceclass = new RoomVoiceInfo(rcJsonObj,
							type);
					m_classesList.add(voiceclass);
				} catch (Exception jee) {
					jee.printStackTrace();
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
			throw new NetAPIException(je.getMessage()+":"+dataJsonObj.toString(), je);
		}
	}

	/**
	 * Starts with an empty list and a total of 0.
	 */
	public VoiceList() {
		m_classesList = new ArrayList<RoomVoiceInfo>();
	}

	public void setM_classesList(ArrayList<RoomVoiceInfo> classesList) {
		m_classesList = classesList;
	}

	public void setM_nTotalNumber(int totalNumber) {
		m_nTotalNumber = totalNumber;
	}

	public ArrayList<RoomVoiceInfo> getM_classesList() {
		return m_classesList;
	}

	public int getM_nTotalNumber() {
		return m_nTotalNumber;
	}
}
