/*
 * Holds one radar recommendation as a mutable bean. It keeps the code, name, buy price and current
 * price as strings, and holds three string arrays of buy reasons, sell reasons and indicators. It
 * also carries a date string and an integer star rating.
 */
package com.dorvevan.radar.info;

/**
 * 红司令雷达返回数据实例
 *
 */
public class RedstarStock
{
	private String stock_code;   // 股票代码	
	private String stock_name;   // 股票名称
	private String buy;          // 买入价
	private String sell;         // 当前价
	private String[] buyArray;   // 买入原因数组
	private String[] sellArray;  // 卖出原因数组
	private String[] indicators; // 红司令指标
	private String dateTime;     // 当前日期
	private int stars;           // 星级	
	
	public String getDateTime()
	{
		return dateTime;
	}
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}
	public String getStock_code()
	{
		return stock_code;
	}
	public void setStock_code(String stockCode) {
		stock_code = stockCode;
	}
	public String getStock_name()
	{
		return stock_name;
	}
	public void setStock_name(String stockName) {
		stock_name = stockName;
	}
	
	public String getBuy()
	{
		return buy;
	}
	public void setBuy(String buy) {
		this.buy = buy;
	}
	public String getSell() {
		return sell;
	}
	public void setSell(String sell) {
		this.sell = sell;
	}
	
	/**
	 * The array getters and setters pass the same array reference through, so a change made
	 * through either side is seen by both.
	 */
	public String[] getBuyArray() {
		return buyArray;
	}
	public void setBuyArray(String[] buyArray) {
		this.buyArray = buyArray;
	}
	public String[] getSellArray() {
		return sellArray;
	}
	public void setSellArray(String[] sellArray) {
		this.sellArray = sellArray;
	}
	public String[] getIndicators() {
		return indicators;
	}
	public void setIndicators(String[] indicators) {
		this.indicators = indicators;
	}
	
	/**
	 * stars is an int and reads 0 until setStars runs, while unset string and array fields read
	 * null.
	 */
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
		
}
