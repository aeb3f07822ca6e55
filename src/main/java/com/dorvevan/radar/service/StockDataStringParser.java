/*
 * Downloads comma-separated quote text and K-line text over HTTP and copies the fields into
 * StockData, MinuteLineInfo and KlineInfo objects held by a CollectionInfo. Each method builds its
 * URL with MyInterface, reads it with LinkWebService and splits the reply by position, so every
 * index depends on the server's field order. getMinuteData and getKlineData first refill the full
 * quote, then fetch their own series. getk must run after getKlineData, because it reads the
 * KlineInfo and list that call stored. Array lengths are never checked, so a short reply throws an
 * index exception.
 */
package com.dorvevan.radar.service;

import com.dorvevan.radar.info.CollectionInfo;
import com.dorvevan.radar.info.KlineInfo;
import com.dorvevan.radar.info.MinuteLineInfo;
import com.dorvevan.radar.info.MyInterface;
import com.dorvevan.radar.info.StockData;
import com.dorvevan.radar.util.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Static methods return a new CollectionInfo; instance methods fill the one passed in.
 */
public class StockDataStringParser {

	/**
	 * name is stored on the result and is also passed to the URL builder together with
	 * market_code.
	 */
	public static CollectionInfo getStockData(String market_code, String name) {
		CollectionInfo collectionInfo = new CollectionInfo();
		String url = MyInterface.getHttpUrl(
				"http://dt.radarquotes.example/mobile/quotes2/cs=", market_code, name);

		String res = LinkWebService.resdStringFromInternet(url);

		// temp[0] is skipped; temp[1] through temp[34] map in order to market code, time, previous
		// close, open, high, low, latest price, risefall price and rate, volume, amount, lb,
		// handrate and profitrate, then five buy price/volume pairs and five sell price/volume
		// pairs, so the reply needs at least 35 fields.
		String temp[] = res.split(",");
		StockData stock_data_info = new StockData();
		stock_data_info.setStock_name(name);
		stock_data_info.setStock_code(market_code);
		stock_data_info.setMarket_code(temp[1]);
		stock_data_info.setDateTime(temp[2]);
		stock_data_info.setPreclose(temp[3]);
		stock_data_info.setOpen(temp[4]);
		stock_data_info.setHigh(temp[5]);
		stock_data_info.setLow(temp[6]);
		stock_data_info.setNewprice(temp[7]);
		stock_data_info.setRisefallprice(temp[8]);
		stock_data_info.setRisefallrate(temp[9]);
		stock_data_info.setSecuvolume(temp[10]);
		stock_data_info.setSecuamount(temp[11]);
		stock_data_info.setLb(temp[12]);
		stock_data_info.setHandrate(temp[13]);
		stock_data_info.setProfitrate(temp[14]);
		stock_data_info.setBuyprice1(temp[15]);
		stock_data_info.setBuyvolume1(temp[16]);
		stock_data_info.setBuyprice2(temp[17]);
		stock_data_info.setBuyvolume2(temp[18]);
		stock_data_info.setBuyprice3(temp[19]);
		stock_data_info.setBuyvolume3(temp[20]);
		stock_data_info.setBuyprice4(temp[21]);
		stock_data_info.setBuyvolume4(temp[22]);
		stock_data_info.setBuyprice5(temp[23]);
		stock_data_info.setBuyvolume5(temp[24]);
		stock_data_info.setSellprice1(temp[25]);
		stock_data_info.setSellvolume1(temp[26]);
		stock_data_info.setSellprice2(temp[27]);
		stock_data_info.setSellvolume2(temp[28]);
		stock_data_info.setSellprice3(temp[29]);
		stock_data_info.setSellvolume3(temp[30]);
		stock_data_info.setSellprice4(temp[31]);
		stock_data_info.setSellvolume4(temp[32]);
		stock_data_info.setSellprice5(temp[33]);
		// The last field is trimmed so that trailing whitespace, such as a line ending, does not
		// stay in the value.
		stock_data_info.setSellvolume5(temp[34].trim());
		collectionInfo.setStockData(stock_data_info);
		return collectionInfo;

	}

	/**
	 * Reads a shorter quote reply and keeps only time (index 2), latest price (3), risefall price
	 * (4) and risefall rate (5), trimming the last one.
	 */
	public static CollectionInfo getBriefStockData(String market_code,
			String name) {
		CollectionInfo collectionInfo = new CollectionInfo();
		String url = MyInterface.getHttpUrl(
				"http://dt.radarquotes.example/mobile/quotes/cs=", market_code, name);

		String res = LinkWebService.resdStringFromInternet(url);

		String temp[] = res.split(",");
		StockData stock_data_info = new StockData();
		stock_data_info.setStock_name(name);
		stock_data_info.setStock_code(market_code);

		stock_data_info.setNewprice(temp[3]);
		stock_data_info.setRisefallprice(temp[4]);
		stock_data_info.setRisefallrate(temp[5].trim());
		stock_data_info.setDateTime(temp[2]);
		collectionInfo.setStockData(stock_data_info);
		return collectionInfo;

	}

	/**
	 * Fills collectionInfo with the same full quote as getStockData, then sets its minute list
	 * from a second request.
	 */
	public void getMinuteData(CollectionInfo collectionInfo,
			String market_code, String name) {
		String url = MyInterface.getHttpUrl(
				"http://dt.radarquotes.example/mobile/quotes2/cs=", market_code, name);

		String res = LinkWebService.resdStringFromInternet(url);

		String temp[] = res.split(",");
		StockData stock_data_info = new StockData();
		stock_data_info.setStock_name(name);
		stock_data_info.setStock_code(market_code);
		stock_data_info.setMarket_code(temp[1]);
		stock_data_info.setDateTime(temp[2]);
		stock_data_info.setPreclose(temp[3]);
		stock_data_info.setOpen(temp[4]);
		stock_data_info.setHigh(temp[5]);
		stock_data_info.setLow(temp[6]);
		stock_data_info.setNewprice(temp[7]);
		stock_data_info.setRisefallprice(temp[8]);
		stock_data_info.setRisefallrate(temp[9]);
		stock_data_info.setSecuvolume(temp[10]);
		stock_data_info.setSecuamount(temp[11]);
		stock_data_info.setLb(temp[12]);
		stock_data_info.setHandrate(temp[13]);
		stock_data_info.setProfitrate(temp[14]);
		stock_data_info.setBuyprice1(temp[15]);
		stock_data_info.setBuyvolume1(temp[16]);
		stock_data_info.setBuyprice2(temp[17]);
		stock_data_info.setBuyvolume2(temp[18]);
		stock_data_info.setBuyprice3(temp[19]);
		stock_data_info.setBuyvolume3(temp[20]);
		stock_data_info.setBuyprice4(temp[21]);
		stock_data_info.setBuyvolume4(temp[22]);
		stock_data_info.setBuyprice5(temp[23]);
		stock_data_info.setBuyvolume5(temp[24]);
		stock_data_info.setSellprice1(temp[25]);
		stock_data_info.setSellvolume1(temp[26]);
		stock_data_info.setSellprice2(temp[27]);
		stock_data_info.setSellvolume2(temp[28]);
		stock_data_info.setSellprice3(temp[29]);
		stock_data_info.setSellvolume3(temp[30]);
		stock_data_info.setSellprice4(temp[31]);
		stock_data_info.setSellvolume4(temp[32]);
		stock_data_info.setSellprice5(temp[33]);
		stock_data_info.setSellvolume5(temp[34].trim());
		collectionInfo.setStockData(stock_data_info);

		url = MyInterface.getHttpUrl(
				"http://dt.radarquotes.example/mobile/minutes/c=", market_code, name);
		res = LinkWebService.resdStringFromInternet(url);
		// The minute reply is read as a three-field header followed by triples of price, volume
		// and amount.
		temp = res.split(",");

		// add the minutedata to arraylist

		List<MinuteLineInfo> minuteLineList = new ArrayList<MinuteLineInfo>();
		// A reply of six or fewer fields is treated as holding no real data: lengths 4 to 6 give
		// one all-zero row, and 3 or fewer give an empty list.
		if (temp.length <= 6) {
			for (int j = 3; j < temp.length; j += 3) {

				MinuteLineInfo minuteLineInfo = new MinuteLineInfo();
				minuteLineInfo.setNewprice("0");
				minuteLineInfo.setSecuvolume("0");
				minuteLineInfo.setSecuamount("0");
				minuteLineList.add(minuteLineInfo);
			}
		} else {
			// Triples start at j = 3, 6, 9 and so on, and each value is unquoted by getData; if
			// temp.length - 3 is not a multiple of three, the last j + 1 or j + 2 indexes past the
			// end.
			for (int j = 3; j < temp.length; j += 3) {

				MinuteLineInfo minuteLineInfo = new MinuteLineInfo();
				minuteLineInfo.setNewprice(getData(temp[j]));
				minuteLineInfo.setSecuvolume(getData(temp[j + 1]));
				minuteLineInfo.setSecuamount(getData(temp[j + 2]));
				minuteLineList.add(minuteLineInfo);
			}
		}

		collectionInfo.setMinuteLineList(minuteLineList);
	}

	/**
	 * Refreshes the full quote, then loads the first K-line page and appends it to any list
	 * already on collectionInfo.
	 */
	public void getKlineData(CollectionInfo collectionInfo, String market_code,
			String name) {
		String url = MyInterface.getHttpUrl(
				"http://dt.radarquotes.example/mobile/quotes2/cs=", market_code, name);

		String res = LinkWebService.resdStringFromInternet(url);

		String temp[] = res.split(",");
		StockData stock_data_info = new StockData();

		stock_data_info.setStock_name(name);
		stock_data_info.setStock_code(market_code);
		stock_data_info.setMarket_code(temp[1]);
		stock_data_info.setDateTime(temp[2]);
		stock_data_info.setPreclose(temp[3]);
		stock_data_info.setOpen(temp[4]);
		stock_data_info.setHigh(temp[5]);
		stock_data_info.setLow(temp[6]);
		stock_data_info.setNewprice(temp[7]);
		stock_data_info.setRisefallprice(temp[8]);
		stock_data_info.setRisefallrate(temp[9]);
		stock_data_info.setSecuvolume(temp[10]);
		stock_data_info.setSecuamount(temp[11]);
		stock_data_info.setLb(temp[12]);
		stock_data_info.setHandrate(temp[13]);
		stock_data_info.setProfitrate(temp[14]);
		stock_data_info.setBuyprice1(temp[15]);
		stock_data_info.setBuyvolume1(temp[16]);
		stock_data_info.setBuyprice2(temp[17]);
		stock_data_info.setBuyvolume2(temp[18]);
		stock_data_info.setBuyprice3(temp[19]);
		stock_data_info.setBuyvolume3(temp[20]);
		stock_data_info.setBuyprice4(temp[21]);
		stock_data_info.setBuyvolume4(temp[22]);
		stock_data_info.setBuyprice5(temp[23]);
		stock_data_info.setBuyvolume5(temp[24]);
		stock_data_info.setSellprice1(temp[25]);
		stock_data_info.setSellvolume1(temp[26]);
		stock_data_info.setSellprice2(temp[27]);
		stock_data_info.setSellvolume2(temp[28]);
		stock_data_info.setSellprice3(temp[29]);
		stock_data_info.setSellvolume3(temp[30]);
		stock_data_info.setSellprice4(temp[31]);
		stock_data_info.setSellvolume4(temp[32]);
		stock_data_info.setSellprice5(temp[33]);
		stock_data_info.setSellvolume5(temp[34].trim());
		collectionInfo.setStockData(stock_data_info);

		// Requests the page with start 0 and end 50; the reply is split on semicolons into a
		// header segment and one segment per bar.
		url = MyInterface.getKlineURL(market_code, name, 0, 50);
		res = LinkWebService.resdStringFromInternet(url);
		temp = res.split(";");
		Debug.LLog.v("temp", temp.length + "");
		String[] str = temp[0].split(",");
		// The first comma field of the header is parsed as an int and stored as zong; a
		// non-numeric value throws NumberFormatException.
		int zong = Integer.parseInt(str[0]);

		KlineInfo kinfo = new KlineInfo();
		kinfo.setZong(zong);
		// count is the number of bar segments without the header: eight segments give a count of
		// seven.
		kinfo.setCount(temp.length - 1);
		collectionInfo.setKlineInfo(kinfo);
		List<KlineInfo> kLineList = null;
		// Because an existing list is reused, calling this twice appends the same bars again
		// instead of replacing them.
		if (collectionInfo.getKLineList() != null) {
			kLineList = collectionInfo.getKLineList();
		} else {
			kLineList = new ArrayList<KlineInfo>();
		}

		// Each bar has eight comma fields: time, previous close, open, high, low, latest price,
		// volume and amount.
		for (int i = 1; i < temp.length; i++) {
			String[] str1 = temp[i].split(",");

			KlineInfo klineInfo = new KlineInfo();
			klineInfo.setDateTime(str1[0].trim());
			klineInfo.setPreclose(str1[1]);
			klineInfo.setOpen(str1[2]);
			klineInfo.setHigh(str1[3]);
			klineInfo.setLow(str1[4]);
			klineInfo.setNewprice(str1[5]);
			klineInfo.setSecuvolume(str1[6]);
			klineInfo.setSecuamount((str1[7]).trim());
			kLineList.add(klineInfo);
		}

		collectionInfo.setKLineList(kLineList);
	}

	/**
	 * Loads another page between start and end and appends it; getKlineInfo() and getKLineList()
	 * must already be non-null, as getKlineData leaves them.
	 */
	public void getk(CollectionInfo collectionInfo, String market_code,
			String name, int start, int end) {
		String url = MyInterface.getKlineURL(market_code, name, start, end);
		String res = LinkWebService.resdStringFromInternet(url);
		String[] temp = res.split(";");
		String[] str = temp[0].split(",");
		int zong = Integer.parseInt(str[0]);
		int count = collectionInfo.getKlineInfo().getCount();
		KlineInfo kinfo = new KlineInfo();
		kinfo.setZong(zong);
		// The count accumulates: a stored count of 50 plus a reply of 31 segments gives 50 + 31 -
		// 1 = 80.
		kinfo.setCount(temp.length + count - 1);
		collectionInfo.setKlineInfo(kinfo);
		List<KlineInfo> kLineList = collectionInfo.getKLineList();

		for (int i = 1; i < temp.length; i++) {
			String[] str1 = temp[i].split(",");

			KlineInfo klineInfo = new KlineInfo();
			klineInfo.setDateTime(str1[0].trim());
			klineInfo.setPreclose(str1[1].trim());
			klineInfo.setOpen(str1[2]);
			klineInfo.setHigh(str1[3]);
			klineInfo.setLow(str1[4]);
			klineInfo.setNewprice(str1[5]);
			klineInfo.setSecuvolume(str1[6]);
			klineInfo.setSecuamount(str1[7].trim());
			kLineList.add(klineInfo);
		}
		collectionInfo.setKLineList(kLineList);
	}

	/**
	 * Returns the text between the first and last single quote, so 'abc' gives abc; with no quote
	 * or only one, substring gets an end before its start and throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getData(String resData) {
		return resData.substring(resData.indexOf("'") + 1,
				resData.lastIndexOf("'"));
	}
}
