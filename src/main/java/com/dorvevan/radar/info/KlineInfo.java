/*
 * Holds one candlestick bar, or the total and fetched counts for a candlestick request. The bar
 * fields are date, previous close, open, high, low, close, volume and amount, all kept as text.
 * Most fields only have setters, and count is the one value that can be read back.
 */
package com.dorvevan.radar.info;

/**
 * K线数据类：一根K线的数据，或K线总数与已取条数
 *
 */
public class KlineInfo
{
	private int zong;            // 总条数
	private int count;           // 已取条数
	/**
	 * Prices and volumes are stored as the strings they arrive as, with no parsing or checking, so
	 * callers must convert them themselves.
	 */
	private String dateTime;     // 日期
	private String preclose;     // 昨收
	private String open;         // 开盘
	private String high;         // 最高
	private String low;          // 最低
	private String newprice;     // 收盘
	private String secuvolume;   // 交易量
	private String secuamount;   // 交易金额

	public void setZong(int zong)
	{
		this.zong = zong;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	public void setPreclose(String preclose)
	{
		this.preclose = preclose;
	}

	public void setOpen(String open)
	{
		this.open = open;
	}

	public void setHigh(String high)
	{
		this.high = high;
	}

	public void setLow(String low)
	{
		this.low = low;
	}

	public void setNewprice(String newprice)
	{
		this.newprice = newprice;
	}

	public void setSecuvolume(String secuvolume)
	{
		this.secuvolume = secuvolume;
	}

	public void setSecuamount(String secuamount)
	{
		this.secuamount = secuamount;
	}
}
