/*
 * Declares the operations a stock-data store offers: reading, adding, deleting and refreshing the
 * watch list, reloading stock names, and saving or loading the red-star list.
 */
package com.dorvevan.radar.dao;

import android.content.Context;

import com.dorvevan.radar.info.CollectionInfo;
import com.dorvevan.radar.info.StockData;

import java.util.List;

public interface IStockDataDAO {
	public List<StockData> getMyStockFromDB();
	public boolean insertMyStock(String code, String name);
	public void deleteStockById(String rowId);
	public void updateMyStock();
	public boolean updateStockName(Context context);
	public void insertRedStarStock(CollectionInfo info);
	public CollectionInfo getRedStarStockFromDB();

}
