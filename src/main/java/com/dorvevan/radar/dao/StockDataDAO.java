/*
 * Keeps the watch list, a stock-name search table, a vip day counter and a cached red-star list in
 * the database owned by the StockDB singleton, reading rows through cursors and writing with
 * ContentValues or SQL. Prices come from StockDataStringParser.getBriefStockData, names from a
 * stream read by LinkWebService and parsed by StockNamePullParser, and red-star data from
 * RedstarJsonParserService.getRadarData. The red-star cache is tied to the "radardatetime"
 * preference, holding the day and hour of the last fetch, so the network is contacted only when
 * that day differs from today or on a manual refresh.
 */
package com.dorvevan.radar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.db.StockDB;
import com.dorvevan.radar.info.CollectionInfo;
import com.dorvevan.radar.info.RedstarStock;
import com.dorvevan.radar.info.StockData;
import com.dorvevan.radar.info.StockName;
import com.dorvevan.radar.service.LinkWebService;
import com.dorvevan.radar.service.RedstarJsonParserService;
import com.dorvevan.radar.service.StockDataStringParser;
import com.dorvevan.radar.service.StockNamePullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 对股票数据进行操作
 * */
public class StockDataDAO implements IStockDataDAO {
	private Context context;
	private StockDB dataBase;
	/**
	 * The constructor opens the shared database, so every method here relies on it having run
	 * first.
	 */
	public StockDataDAO(Context context){
		this.context = context;
		dataBase = StockDB.getInstance(context);
		dataBase.open();
	}
	/**
	 * 从数据库获取自选股数据
	 * */
	@Override
	public List<StockData> getMyStockFromDB() {
		// Each row becomes one StockData with all values read as strings; an empty table gives an
		// empty list.
		List<StockData> stockList = new ArrayList<StockData>();
		String sql = "select * from mystock";
		Cursor cursor = dataBase.db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			StockData info = new StockData();
			info.setRowId(cursor.getString(cursor.getColumnIndex(StockDB.KEY_ROWID)));
			info.setStock_name(cursor.getString(cursor.getColumnIndex("name")));
			info.setStock_code(cursor.getString(cursor.getColumnIndex("code")));
			info.setNewprice(cursor.getString(cursor.getColumnIndex("price")));
			info.setRisefallprice(cursor.getString(cursor.getColumnIndex("risefallprice")));
			info.setRisefallrate(cursor.getString(cursor.getColumnIndex("risefallrate")));
			info.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
			stockList.add(info);
		}
		cursor.close();
		return stockList;
	}
	/**
	 * 添加到自选股，直接保存在数据库，无需关闭
	 * */
	@Override
	public boolean insertMyStock(final String code, final String name) {
		boolean flag = false;
		String sql = "select * from mystock";
		Cursor cursor = dataBase.db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String coded = cursor.getString(cursor.getColumnIndex("code"));
			String named = cursor.getString(cursor.getColumnIndex("name"));
			// A stock counts as already present when the code matches and the first character of
			// the name matches, so "000001" with "Alpha" is refused when "000001" with "Atom"
			// exists; an empty new or stored name makes substring throw.
			if (code.equals(coded) && name.substring(0, 1).equals(named.substring(0, 1))) {
				flag = true;
				break;
			}
		}
		cursor.close();
		if (flag) {
			return false;
		} else {
			ContentValues cv = new ContentValues();
			try {
				cv.put("name", name);
				cv.put("code", code);
				// Zero prices and an empty date are placeholders that the background thread
				// overwrites once the quote arrives.
				cv.put("price", "0.00");
				cv.put("risefallprice", "0.00");
				cv.put("risefallrate", "0.00");
				cv.put("date", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			dataBase.db.insert("mystock", null, cv);
			// 后台获取行情并更新刚插入的记录
			new Thread(){
				@Override
				public void run() {
					try {
						String sql = "select * from mystock where code = ? and name = ?";
						Cursor cursor = dataBase.db.rawQuery(sql, new String[] { code, name });
						cursor.moveToNext();
						String rowId = cursor.getString(cursor.getColumnIndex(StockDB.KEY_ROWID));
						cursor.close();
						CollectionInfo info = StockDataStringParser.getBriefStockData(code, name);
						ContentValues cv = new ContentValues();
						cv.put("name", info.getStockData().getStock_name());
						cv.put("code", info.getStockData().getStock_code());
						cv.put("price", info.getStockData().getNewprice());
						cv.put("risefallprice", info.getStockData().getRisefallprice());
						cv.put("risefallrate", info.getStockData().getRisefallrate());
						cv.put("date", info.getStockData().getDateTime());
						dataBase.db.update("mystock", cv,
								StockDB.KEY_ROWID + "=" + rowId, null);
					}catch (Exception e) {
					}
				}
			}.start();
			return true;
		}
	}

	/**
	 * 根据id删除股票
	 * */
	public void deleteStockById(final String rowId) {
			String sql = "delete from mystock where _id=?";
			dataBase.db.execSQL(sql, new Object[] { rowId });
	}
	/**
	 * Deletes only the first row with that name; with no match, moveToNext fails and getString
	 * throws before anything is deleted.
	 */
	public void deleteStockByName(String name){
		String sql = "select * from mystock where name = ?";
		Cursor cursor = dataBase.db.rawQuery(sql, new String[] { name });
		cursor.moveToNext();
		String rowId = cursor.getString(cursor.getColumnIndex(StockDB.KEY_ROWID));
		cursor.close();
		this.deleteStockById(rowId);
	}
	/**
	 * 刷新我的自选股
	 * */
	@Override
	public void updateMyStock() {
		// hour is fixed at 11, which lies inside the 9 to 16 window, so the refresh below always
		// runs.
		int hour = 11;
		if(hour>=9 && hour<=16){
			
		}else {
			return;
		}
		String sql = "select * from mystock";
		Cursor cursor = dataBase.db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String rowId = cursor.getString(cursor
					.getColumnIndex(StockDB.KEY_ROWID));
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			// One network fetch per row, made one after another on the calling thread, so the call
			// takes as long as all fetches together.
			CollectionInfo info = StockDataStringParser.getBriefStockData(code,
					name);

			ContentValues cv = new ContentValues();
			try {
				cv.put("name", info.getStockData().getStock_name());
				cv.put("code", info.getStockData().getStock_code());
				cv.put("price", info.getStockData().getNewprice());
				cv.put("risefallprice", info.getStockData()
						.getRisefallprice());
				cv.put("risefallrate", info.getStockData()
						.getRisefallrate());
				cv.put("date", info.getStockData().getDateTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If filling cv threw part way, the columns already put are still written to the row.
			dataBase.db.update("mystock", cv,
					StockDB.KEY_ROWID + "=" + rowId, null);
		}
		cursor.close();
	}

	/**
	 * 更新数据库的股票信息
	 * */
	@Override
	public boolean updateStockName(Context context) {
		List<StockName> stockNameList = null;

		InputStream inputStream = null;
		LinkWebService service = new LinkWebService();
		try {
			inputStream = service.resdInputStreamFromInternet("http://dt.stockapp.example/mobile/stockinfo");
			StockNamePullParser parser = new StockNamePullParser();
			stockNameList = parser.getStockName(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A failed download or parse leaves the old stock table intact; it is cleared only once a
		// new list exists.
		if (stockNameList == null) {
			return false;
		}
		dataBase.db.delete("stock", null, null);
		String sql = "insert into stock (name) values(?)";
		// Each stock adds three search rows keyed by code, name and alias, e.g. code "000001",
		// name "Alpha", alias "ALP" give "000001  [000001]  Alpha", "Alpha  [000001]  Alpha" and
		// "ALP  [000001]  Alpha".
		for (int i = 0; i < stockNameList.size(); i++) {
			String stockName = stockNameList.get(i).getStock_name();
			String stockCode = stockNameList.get(i).getStock_code();
			String alias_name = stockNameList.get(i).getAlias_name();
			dataBase.db.execSQL(sql, new Object[] { stockCode + "  [" + stockCode + "]  " + stockName });
			dataBase.db.execSQL(sql, new Object[] { stockName + "  [" + stockCode + "]  " + stockName });
			dataBase.db.execSQL(sql, new Object[] { alias_name + "  [" + stockCode + "]  " + stockName });
		}

		stockNameList.clear();
		return true;
	}
	/**
	 * Returns the open cursor directly; the caller must close it.
	 */
	public Cursor myRawQuery(String sql, String[] selectionArgs){
		return dataBase.db.rawQuery(sql, selectionArgs);
	}

	/**
	 * 赠送vip天数
	 * */
	public boolean updateVip(int addNum) {
		// The stored count is a string parsed as an int, so a state of "3" plus addNum 7 writes
		// "10"; a non-numeric state throws NumberFormatException.
		String vipNum = selectVip();
		int num = Integer.parseInt(vipNum);
		num = num+addNum;
		ContentValues cv = new ContentValues();
		try {
			cv.put("name", "vip");
			cv.put("state", String.valueOf(num));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataBase.db.update("stateinfo", cv, "name='vip'", null);
		return true;
	}
	/**
	 * 查询vip天数
	 * */
	public String selectVip() {
		// Assumes a row named vip exists; without one, moveToNext fails and getString throws.
		String sql = "select * from stateinfo where name = 'vip'";
		Cursor cursor = dataBase.db.rawQuery(sql, null);
		cursor.moveToNext();
		String state = cursor.getString(cursor.getColumnIndex("state"));
		cursor.close();
		return state;
	}
	/***
	 * 从数据库获得我的红星股票
	 */
	@Override
	public CollectionInfo getRedStarStockFromDB() {
		MySharedPreferences mSharedPreferences = new MySharedPreferences(context);
		// 获取保存的数据信息中保存的时间和系统当前的时间是同一天，就读取数据库作出
		String date = mSharedPreferences.getDataByKey("radardatetime", "");
		// The stored value is the day string followed by "_" and the hour, so the suffix is cut
		// off before comparing days.
		int separatorIndex = date.lastIndexOf("_");
		if (separatorIndex >= 0) {
			date = date.substring(0, separatorIndex);
		}
		Calendar calendar = Calendar.getInstance();
		// Year, month and day are joined without padding; Calendar months start at 0, hence the
		// +1.
		String thisDate = String.valueOf(calendar.get(Calendar.YEAR)) +
				String.valueOf(calendar.get(Calendar.MONTH)+1) +String.valueOf(calendar.get(Calendar.DATE));

		CollectionInfo info = new CollectionInfo();
		// On a same-day hit the cached table is used and the network is not touched; the list is
		// attached to info only when at least one row is read.
		if (date.equals(thisDate)) {
			String sql = "select * from redstar";
			Cursor cursor = dataBase.db.rawQuery(sql, null);
			List<RedstarStock> rList = new ArrayList<RedstarStock>();
			while (cursor.moveToNext()) {
				RedstarStock rInfo = new RedstarStock();
				rInfo.setStock_name(cursor.getString(cursor.getColumnIndex("name")));
				rInfo.setStock_code(cursor.getString(cursor.getColumnIndex("code")));
				rInfo.setBuy(cursor.getString(cursor.getColumnIndex("buy")));
				rInfo.setSell(cursor.getString(cursor.getColumnIndex("sell")));
				rInfo.setStars(cursor.getInt(cursor.getColumnIndex("star")));
				rList.add(rInfo);
				info.setRedstarStockList(rList);
			}
			cursor.close();
			return info;
		} else {
			// Otherwise the data is fetched with role 0, the old cache rows are deleted before the
			// new ones are inserted, and the day plus "_" and hour is saved as the new stamp.
			RedstarJsonParserService json = new RedstarJsonParserService();
			int role = 0;
			json.getRadarData(info, role);

			dataBase.db.delete("redstar", null, null);
			insertRedStarStock(info);
			// 设置时间
			thisDate = thisDate + "_" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
			mSharedPreferences.update("radardatetime",
					thisDate);
		}
		return info;
	}

	/**
	 * 更新红星股票
	 * */
	@Override
	public void insertRedStarStock(CollectionInfo info) {
		// Only appends rows; callers delete the old redstar rows first so entries do not pile up.
		int count = info.getRedstarStockList().size();
		for (int i = 0; i < count; i++) {
			ContentValues cv = new ContentValues();
			try {
				cv.put("name", info.getRedstarStockList().get(i).getStock_name());
				cv.put("code", info.getRedstarStockList().get(i).getStock_code());
				cv.put("buy", info.getRedstarStockList().get(i).getBuy());
				cv.put("sell", info.getRedstarStockList().get(i).getSell());
				cv.put("star", info.getRedstarStockList().get(i).getStars());
			} catch (Exception e) {
				e.printStackTrace();
			}
			dataBase.db.insert("redstar", null, cv);
		}
	}

	/**
	 * 手动刷新红星股票数据
	 */
	public CollectionInfo refreshRedStarData(){
		// Does what the stale branch of getRedStarStockFromDB does, without the same-day check,
		// and saves the same day_hour stamp format.
		MySharedPreferences mSharedPreferences = new MySharedPreferences(context);
		Calendar calendar = Calendar.getInstance();
		String thisDate = String.valueOf(calendar.get(Calendar.YEAR)) +
				String.valueOf(calendar.get(Calendar.MONTH)+1) +String.valueOf(calendar.get(Calendar.DATE)) +"_" +
				String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		CollectionInfo info = new CollectionInfo();
		RedstarJsonParserService json = new RedstarJsonParserService();
		int role = 0;
		json.getRadarData(info, role);

		dataBase.db.delete("redstar", null, null);
		insertRedStarStock(info);
		mSharedPreferences.update("radardatetime",
				thisDate);
		return info;
	}
}
