/*
 * Carries one stock quote as a mutable bean with every value kept as a string. It covers identity
 * fields, day prices, volumes and ratios, five bid and five ask levels with their volumes, and the
 * matching mystock row id. The no-argument constructor sets nothing, so each getter returns null
 * until its setter runs, and no value is parsed or checked here.
 */
package com.dorvevan.radar.info;

/**
 * 股票具体数据实例，用来封装网络获取的实时数据
 *  
 */
public class StockData
{
	// 日期
	private String dateTime;
	
	// 股票代码
	private String stock_code;
	
	// 股票名称
	private String stock_name;
	
    // 股票市场代号代码
	private String market_code;

    // 股票前收盘价
	private String  preclose;
	
	// 股票开盘价
	private String open;
	
	// 股票最高价
	private String high;
	
	// 股票最低价
	private String low;
	
	// 股票新价格
	private String newprice;
	
	// 股票交易量
	private String secuvolume;
	
	// 股票交易金额
	private String secuamount;
		
	// 股票涨跌点
	private String risefallprice;
	
	// 股票涨跌百分比
	private String risefallrate;

    // 股票现手量
	private String nowvolume;

    // 股票量比
	private String lb;

    // 股票盈利比(市盈率)
	private String profitrate;
	
	// 股票换手率
	private String handrate;
	
	// 股票内盘
	private String involume;
	
	// 股票外盘
	private String outvolume;
	    
	// 股票买卖差点
	private String buysellsub;
	
	// 股票买卖比率
	private String buysellrate;
	  
	// 买一
	private String buyprice1;
	
	// 买二
	private String buyprice2;

    // 买三
	private String buyprice3;

    // 买四	
	private String buyprice4;

    // 买五	
	private String buyprice5;

    // 买一量
	private String buyvolume1;
	
	// 买二量
	private String buyvolume2;
	
	// 买三量
	private String buyvolume3;
	
	// 买四量
	private String buyvolume4;
	
	// 买五量
	private String buyvolume5;
	
	// 卖一
	private String sellprice1;
	
	// 卖二
	private String sellprice2;
	
	// 卖三
	private String sellprice3;
	
	// 卖四
	private String sellprice4;
	
	// 卖五
	private String sellprice5;

    // 卖一量
	private String sellvolume1;
	
	// 卖二量
	private String sellvolume2;
	
	// 卖三量
	private String sellvolume3;
	
	// 卖四量
	private String sellvolume4;
	
	// 卖五量
	private String sellvolume5;
	
	// 数据库用户自选股票rowId
	private String rowId;
	
	/**
	 * No field has a default; a caller that sets only some fields leaves the rest null.
	 */
	public StockData() {}

	/**
	 * Held as a String, the same type StockDB.updateById takes for its rowId, so it can be passed
	 * there without conversion.
	 */
	public String getRowId()
	{
		return rowId;
	}

	public void setRowId(String rowId)
	{
		this.rowId = rowId;
	}

	/**
	 * Stored exactly as received; no format is enforced.
	 */
	public String getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	/**
	 * The code text must keep any leading zeros; MyInterface.getHttpUrl reads its first digit to
	 * pick the market prefix.
	 */
	public String getStock_code()
	{
		return stock_code;
	}

	public void setStock_code(String stock_code)
	{
		this.stock_code = stock_code;
	}

	/**
	 * Needed with the code when the code is 000001, since MyInterface.getHttpUrl then picks the
	 * market from the name's first character.
	 */
	public String getStock_name()
	{
		return stock_name;
	}

	public void setStock_name(String stockName)
	{
		stock_name = stockName;
	}

	/**
	 * Kept apart from the code; nothing in this class derives one from the other.
	 */
	public String getMarket_code()
	{
		return market_code;
	}

	public void setMarket_code(String marketCode)
	{
		market_code = marketCode;
	}

	/**
	 * Prices are text, so comparing or charting them needs a numeric parse by the caller, which
	 * can fail on empty or malformed strings.
	 */
	public String getPreclose()
	{
		return preclose;
	}

	public void setPreclose(String preclose)
	{
		this.preclose = preclose;
	}

	public String getOpen()
	{
		return open;
	}

	public void setOpen(String open)
	{
		this.open = open;
	}

	public String getHigh()
	{
		return high;
	}

	public void setHigh(String high)
	{
		this.high = high;
	}

	public String getLow()
	{
		return low;
	}

	public void setLow(String low)
	{
		this.low = low;
	}

	/**
	 * newprice, risefallprice and risefallrate line up with the price, risefallprice and
	 * risefallrate string parameters of StockDB.createStock.
	 */
	public String getNewprice()
	{
		return newprice;
	}

	public void setNewprice(String newprice)
	{
		this.newprice = newprice;
	}

	public String getSecuvolume()
	{
		return secuvolume;
	}

	public void setSecuvolume(String secuvolume)
	{
		this.secuvolume = secuvolume;
	}

	public String getSecuamount()
	{
		return secuamount;
	}

	public void setSecuamount(String secuamount)
	{
		this.secuamount = secuamount;
	}

	/**
	 * risefallprice and risefallrate are separate fields; neither is computed here from preclose
	 * and newprice.
	 */
	public String getRisefallprice()
	{
		return risefallprice;
	}

	public void setRisefallprice(String risefallprice)
	{
		this.risefallprice = risefallprice;
	}

	public String getRisefallrate()
	{
		return risefallrate;
	}

	public void setRisefallrate(String risefallrate)
	{
		this.risefallrate = risefallrate;
	}

	public String getNowvolume()
	{
		return nowvolume;
	}

	public void setNowvolume(String nowvolume)
	{
		this.nowvolume = nowvolume;
	}

	/**
	 * Ratios such as lb, profitrate and handrate are held as received, so any percent sign or unit
	 * stays inside the string.
	 */
	public String getLb()
	{
		return lb;
	}

	public void setLb(String lb)
	{
		this.lb = lb;
	}

	public String getProfitrate()
	{
		return profitrate;
	}

	public void setProfitrate(String profitrate)
	{
		this.profitrate = profitrate;
	}

	public String getHandrate()
	{
		return handrate;
	}

	public void setHandrate(String handrate)
	{
		this.handrate = handrate;
	}

	/**
	 * involume and outvolume are independent strings; their sum is not checked against secuvolume.
	 */
	public String getInvolume()
	{
		return involume;
	}

	public void setInvolume(String involume)
	{
		this.involume = involume;
	}

	public String getOutvolume()
	{
		return outvolume;
	}

	public void setOutvolume(String outvolume)
	{
		this.outvolume = outvolume;
	}

	/**
	 * buysellsub and buysellrate are stored directly and are not derived from the five bid and ask
	 * volumes below.
	 */
	public String getBuysellsub()
	{
		return buysellsub;
	}

	public void setBuysellsub(String buysellsub)
	{
		this.buysellsub = buysellsub;
	}

	public String getBuysellrate()
	{
		return buysellrate;
	}

	public void setBuysellrate(String buysellrate)
	{
		this.buysellrate = buysellrate;
	}

	/**
	 * Bid levels 1 to 5 live in separate fields rather than an array, so code that loops over
	 * levels must call each getter by name.
	 */
	public String getBuyprice1()
	{
		return buyprice1;
	}

	public void setBuyprice1(String buyprice1)
	{
		this.buyprice1 = buyprice1;
	}

	public String getBuyprice2()
	{
		return buyprice2;
	}

	public void setBuyprice2(String buyprice2)
	{
		this.buyprice2 = buyprice2;
	}

	public String getBuyprice3()
	{
		return buyprice3;
	}

	public void setBuyprice3(String buyprice3)
	{
		this.buyprice3 = buyprice3;
	}

	public String getBuyprice4()
	{
		return buyprice4;
	}

	public void setBuyprice4(String buyprice4)
	{
		this.buyprice4 = buyprice4;
	}

	public String getBuyprice5()
	{
		return buyprice5;
	}

	public void setBuyprice5(String buyprice5)
	{
		this.buyprice5 = buyprice5;
	}

	/**
	 * Each buyvolumeN pairs with the buypriceN of the same N; nothing keeps the two in step, so a
	 * caller must set both.
	 */
	public String getBuyvolume1()
	{
		return buyvolume1;
	}

	public void setBuyvolume1(String buyvolume1)
	{
		this.buyvolume1 = buyvolume1;
	}

	public String getBuyvolume2()
	{
		return buyvolume2;
	}

	public void setBuyvolume2(String buyvolume2)
	{
		this.buyvolume2 = buyvolume2;
	}

	public String getBuyvolume3()
	{
		return buyvolume3;
	}

	public void setBuyvolume3(String buyvolume3)
	{
		this.buyvolume3 = buyvolume3;
	}

	public String getBuyvolume4()
	{
		return buyvolume4;
	}

	public void setBuyvolume4(String buyvolume4)
	{
		this.buyvolume4 = buyvolume4;
	}

	public String getBuyvolume5()
	{
		return buyvolume5;
	}

	public void setBuyvolume5(String buyvolume5)
	{
		this.buyvolume5 = buyvolume5;
	}

	/**
	 * Ask levels mirror the bid levels: sellpriceN pairs with sellvolumeN.
	 */
	public String getSellprice1()
	{
		return sellprice1;
	}

	public void setSellprice1(String sellprice1)
	{
		this.sellprice1 = sellprice1;
	}

	public String getSellprice2()
	{
		return sellprice2;
	}

	public void setSellprice2(String sellprice2)
	{
		this.sellprice2 = sellprice2;
	}

	public String getSellprice3()
	{
		return sellprice3;
	}

	public void setSellprice3(String sellprice3)
	{
		this.sellprice3 = sellprice3;
	}

	public String getSellprice4()
	{
		return sellprice4;
	}

	public void setSellprice4(String sellprice4)
	{
		this.sellprice4 = sellprice4;
	}

	public String getSellprice5()
	{
		return sellprice5;
	}

	public void setSellprice5(String sellprice5)
	{
		this.sellprice5 = sellprice5;
	}

	/**
	 * Adding a sixth level would need new fields and accessors for both price and volume on each
	 * side.
	 */
	public String getSellvolume1()
	{
		return sellvolume1;
	}

	public void setSellvolume1(String sellvolume1)
	{
		this.sellvolume1 = sellvolume1;
	}

	public String getSellvolume2()
	{
		return sellvolume2;
	}

	public void setSellvolume2(String sellvolume2)
	{
		this.sellvolume2 = sellvolume2;
	}

	public String getSellvolume3()
	{
		return sellvolume3;
	}

	public void setSellvolume3(String sellvolume3)
	{
		this.sellvolume3 = sellvolume3;
	}

	public String getSellvolume4()
	{
		return sellvolume4;
	}

	public void setSellvolume4(String sellvolume4)
	{
		this.sellvolume4 = sellvolume4;
	}

	public String getSellvolume5()
	{
		return sellvolume5;
	}

	/**
	 * Like the other setters, it stores the value with no check for null or empty text.
	 */
	public void setSellvolume5(String sellvolume5)
	{
		this.sellvolume5 = sellvolume5;
	}
	
}
