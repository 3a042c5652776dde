/*
 * Turns a room-list JSON response into a total count and a list of Room objects, dropping rooms
 * whose rid is 0. When flag is 2, it sorts the list so rooms in state 2 come first and rooms in
 * state 5 next. A JSON error outside the per-room handling becomes a NetAPIException carrying the
 * message and the full JSON text. getData and getDataOther build fixed sample lists without any
 * JSON.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 
 * 类描述：房间列表实体类
 * 
 */  
public class RoomsList implements Serializable{
	private static final long serialVersionUID = 1244533037944152190L;
	/**
	 * Taken from "totalNumber" as sent, not counted from m_roomsList, so it can differ from the
	 * list size.
	 */
	private int m_nTotalNumber = 0; 											// 房间总数
	private ArrayList<Room>  m_roomsList;										// 房间列表信息
	
	public RoomsList() {
		m_roomsList = new ArrayList<Room>();
	}
	
	public RoomsList(JSONObject dataJsonObj, int flag) throws NetAPIException {
		try {
			m_nTotalNumber =  dataJsonObj.getInt("totalNumber");
			// Returning here leaves m_roomsList null, so callers of this constructor must
			// null-check getM_roomsList.
			if(dataJsonObj.isNull("results"))
				return;
			//房间列表
			JSONArray jsonArray = dataJsonObj.getJSONArray("results");
			m_roomsList = new ArrayList<Room>();
			Room room = null;
			JSONObject rJsonObj = null;
			for(int i = 0; i < jsonArray.length(); i++){
				try {
					rJsonObj = jsonArray.getJSONObject(i);
					room = new Room(rJsonObj, flag);
					// A room with rid 0 is skipped, and a room whose constructor throws
					// NetAPIException is logged and skipped; a JSONException on an element still
					// ends the whole parse through the outer catch.
					if(room.getRid() == 0)
						continue;
					m_roomsList.add(room);
				} catch (NetAPIException e) {
					e.printStackTrace();
				}


			}
			// flag 为 2 时按房间状态排序
			if(flag==2&&m_roomsList.size()>1){
				compareBickerList(m_roomsList);	
			}

		} catch (JSONException je) {
			je.printStackTrace();
			throw new NetAPIException(je.getMessage()+":"+dataJsonObj.toString(), je);
		}

	}
	/**
	 * 类描述：本地排序 状态为2的房间排最前，其次状态为5的房间
	 * 
	 */
	public void compareBickerList(List<Room> list) {
		Collections.sort(list, new Comparator<Room>() {			
			public int compare(Room lhs, Room rhs) {
				int f1 = lhs.state;
				int f2 = rhs.state;
				// Ranks state 2 as 0, state 5 as 1 and every other state as 2; Collections.sort is
				// stable, so states [5, 1, 2, 5] become [2, 5, 5, 1] with both 5s in their
				// original order.
				int r1 = f1 == 2 ? 0 : (f1 == 5 ? 1 : 2);
				int r2 = f2 == 2 ? 0 : (f2 == 5 ? 1 : 2);
				return r1 - r2;

			}
		});
	}

	public ArrayList<Room> getM_roomsList() {
		return m_roomsList;
	}
	
	public void setM_roomsList(ArrayList<Room> m_roomsList) {
		this.m_roomsList = m_roomsList;
	}
	
	public int getM_nTotalNumber() {
		return m_nTotalNumber;
	}
	
	public void setM_nTotalNumber(int m_nTotalNumber) {
		this.m_nTotalNumber = m_nTotalNumber;
	}
	
	
	public static RoomsList getData(){
		// Builds six rooms with rid 0 to 5 in ascending order; getDataOther builds the same rooms
		// from 5 down to 0.
		RoomsList rl = new RoomsList();
		ArrayList<Room> roomsList = new ArrayList<Room>();
		for (int i = 0; i <=5; i++) {
			Room room = new Room();
			room.rid = i;
			room.title ="第"+i+"号房间";
			room.iconUrl = "http://www."+i+".com";
			room.ip = "192.168.0.0";
			room.port = "80";
			room.memberCount = 350L;
			roomsList.add(room);
		}
		rl.setM_nTotalNumber(5);
		rl.setM_roomsList(roomsList);
		return rl;
	}
	
	public static RoomsList getDataOther(){
		RoomsList rl = new RoomsList();
		ArrayList<Room> roomsList = new ArrayList<Room>();
		for (int i = 5; i >=0; i--) {
			Room room = new Room();
			room.rid = i;
			room.title ="第"+i+"号房间";
			room.iconUrl = "http://www."+i+".com";
			room.ip = "192.168.0.0";
			room.port = "80";
			room.memberCount = 350L;
			roomsList.add(room);
		}
		rl.setM_nTotalNumber(5);
		rl.setM_roomsList(roomsList);
		return rl;
	}
	
}
