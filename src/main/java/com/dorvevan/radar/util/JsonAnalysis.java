/*
 * Turns a JSON array string into a list of String[5] rows, one per object in order. Missing keys
 * make getString throw JSONException, and a non-object element fails the cast.
 */
package com.dorvevan.radar.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysis {
	public static ArrayList<String[]> recommendAnalysis(String jsonArray) throws JSONException {
		JSONArray ja = new JSONArray(jsonArray);
		JSONObject jo;
		ArrayList<String[]> book=new ArrayList<String[]>();
		for(int i=0;i<ja.length();i++) {	
			jo=(JSONObject)ja.get(i);
			int col=0;
			// Slots 0–3 get id, link, logo and name; slot 4 is left null.
			String[] temp=new String[5];
			temp[col++]=jo.getString("id");
			temp[col++]=jo.getString("link");
			temp[col++]=jo.getString("logo");
			temp[col++]=jo.getString("name");
			book.add(temp);
		}		
		return book;	

	}

	public static ArrayList<String[]> ad(String jsonArray) throws JSONException {
		JSONArray ja = new JSONArray(jsonArray);
		JSONObject jo;
		ArrayList<String[]> book=new ArrayList<String[]>();
		for(int i=0;i<ja.length();i++) {	
			jo=(JSONObject)ja.get(i);
			int col=0;
			// Only slots 0–2 are filled here, so slots 3 and 4 stay null.
			String[] temp=new String[5];
			temp[col++]=jo.getString("id");
			temp[col++]=jo.getString("link");
			temp[col++]=jo.getString("logo");
			book.add(temp);
		}		
		return book;	

	}

}
