/*
 * Bundles the parsed results of network requests in one object: a single quote, radar stock and
 * K-line record, plus lists of quotes, minute points, radar stocks and K-line records. Every field
 * is null until its setter runs, so callers must check the getter that matches the request they
 * made.
 */
package com.dorvevan.radar.info;

import java.util.List;

/**
 * 网络数据返回结果的集合类
 *
 */
public class CollectionInfo
{
	// 从网络上获取股票具体数据
	private StockData stockData;
	// 从网络上获取红司令股票数据
	private RedstarStock redstarStock;
	// 从网络上获取K线图数据
	private KlineInfo klineInfo;
	
	// 从网络上获取用户自选股票数据队列
	private List<StockData> stockDataList;
	// 从网络上获取拉取其它数据(分时图)
	private List<MinuteLineInfo> MinuteLineList;
	// 从网络上获取拉取股票雷达数据返回结果
	private List<RedstarStock> redstarStockList;
	// 从网络上获取拉取K线图数据
	private List<KlineInfo> KLineList;
	
	
	/**
	 * 无参数构造方法
	 */
	public CollectionInfo() {}


	/**
	 * Nothing is parsed here; whoever fills the holder decides which fields are set.
	 */
	public StockData getStockData()
	{
		return stockData;
	}


	public void setStockData(StockData stockData)
	{
		this.stockData = stockData;
	}


	public RedstarStock getRedstarStock()
	{
		return redstarStock;
	}


	public void setRedstarStock(RedstarStock redstarStock)
	{
		this.redstarStock = redstarStock;
	}


	public KlineInfo getKlineInfo()
	{
		return klineInfo;
	}


	public void setKlineInfo(KlineInfo klineInfo)
	{
		this.klineInfo = klineInfo;
	}


	public List<StockData> getStockDataList()
	{
		return stockDataList;
	}


	/**
	 * Setters keep the list reference passed in, so the holder and the caller share one list.
	 */
	public void setStockDataList(List<StockData> stockDataList)
	{
		this.stockDataList = stockDataList;
	}


	public List<MinuteLineInfo> getMinuteLineList()
	{
		return MinuteLineList;
	}


	public void setMinuteLineList(List<MinuteLineInfo> minuteLineList)
	{
		MinuteLineList = minuteLineList;
	}


	public List<RedstarStock> getRedstarStockList()
	{
		return redstarStockList;
	}


	public void setRedstarStockList(List<RedstarStock> redstarStockList)
	{
		this.redstarStockList = redstarStockList;
	}


	public List<KlineInfo> getKLineList()
	{
		return KLineList;
	}


	public void setKLineList(List<KlineInfo> kLineList)
	{
		KLineList = kLineList;
	}
	
}
