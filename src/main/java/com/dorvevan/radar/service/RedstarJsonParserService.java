/*
 * Fetches star-rating data over HTTP and turns the JSON into RedstarStock objects stored on a
 * CollectionInfo. getRadarData fills a list from a JSON array. getStarbyStock builds one stock's
 * buy and sell indicator arrays and falls back to empty arrays when the JSON cannot be parsed.
 * Both methods use the obj and redstarStock fields as scratch space, so one instance should not
 * serve two threads at once.
 */
package com.dorvevan.radar.service;

import com.dorvevan.radar.info.CollectionInfo;
import com.dorvevan.radar.info.MyInterface;
import com.dorvevan.radar.info.RedstarStock;
import com.dorvevan.radar.util.Debug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedstarJsonParserService {

	private JSONObject obj;
	private RedstarStock redstarStock;

	/**
	 * Each array element maps the keys n, c, bs, b and s to name, code, star count, buy and sell;
	 * on a JSONException the list is not stored on collectionInfo.
	 */
	public void getRadarData(CollectionInfo collectionInfo, int flag) {
		try {
			String res = LinkWebService.resdStringFromInternet(MyInterface
					.getRedstarURL(flag));
			JSONArray json = new JSONArray(res);
			ArrayList<RedstarStock> sparkList = new ArrayList<RedstarStock>();
			int length = json.length();
			for (int i = 0; i < length; i++) {
				redstarStock = new RedstarStock();
				obj = json.getJSONObject(i);
				redstarStock.setStock_name(obj.getString("n"));
				redstarStock.setStock_code(obj.getString("c"));
				redstarStock.setStars(obj.getInt("bs"));
				redstarStock.setBuy(obj.getString("b"));
				redstarStock.setSell(obj.getString("s"));
				sparkList.add(redstarStock);
			}
			collectionInfo.setRedstarStockList(sparkList);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * name is unused; the URL is built from code alone.
	 */
	public CollectionInfo getStarbyStock(String code, String name) {
		CollectionInfo collectionInfo = new CollectionInfo();
		redstarStock = new RedstarStock();
		boolean Error = false;
		try {
			String url = "http://dt.radarquotes.example/mobile/stock/diagnosis/sc="
					+ code + "/recent=3";

			String res = LinkWebService.getJson(url);

			obj = new JSONObject(res);

			String datetime = obj.getString("date");
			
			// These three codes get empty arrays and only the date; every other code reads buy and
			// sell.
			if (code.equals("000001") || code.equals("399001")
							|| code.equals("399300")) {
				redstarStock.setSellArray(new String[0]);
				redstarStock.setBuyArray(new String[0]);
				redstarStock.setIndicators(new String[0]);
				redstarStock.setDateTime(datetime);
			} else {
				String buy = obj.getString("buy");
				String[] buyArray;
				// A string shorter than two characters, or equal to "None", counts as no signals.
				if (buy == null || buy.length() < 2 || buy.equals("None")) {
					buyArray = new String[0];
				} else
					buyArray = buy.split(",");
				String sell = obj.getString("sell");
				String[] sellArray;
				if (sell == null || sell.length() < 2 || sell.equals("None")) {
					sellArray = new String[0];
				} else
					sellArray = sell.split(",");
				// Buy entries come first, then sell: buy "a,b" and sell "c" give indicators [a, b,
				// c].
				String[] indicators = new String[buyArray.length
						+ sellArray.length];
				for (int j = 0; j < buyArray.length; j++) {
					indicators[j] = buyArray[j];
				}
				for (int j = 0; j < sellArray.length; j++) {
					indicators[buyArray.length + j] = sellArray[j];
				}
				redstarStock.setBuyArray(buyArray);
				redstarStock.setSellArray(sellArray);
				redstarStock.setIndicators(indicators);
				redstarStock.setDateTime(datetime);
			}
		} catch (JSONException e) {
			Debug.LLog.v("JSONException", e.toString());
			Error = true;

		} catch (Exception e) {
			Debug.LLog.v("Exception", e.toString());
		} finally {
			// A JSON failure still yields a usable object with empty arrays and a fixed date
			// string.
			if (Error == true) {
				redstarStock.setSellArray(new String[0]);
				redstarStock.setBuyArray(new String[0]);
				redstarStock.setIndicators(new String[0]);
				redstarStock.setDateTime("20110401");
			}
			collectionInfo.setRedstarStock(redstarStock);
		}
		return collectionInfo;
	}
}
