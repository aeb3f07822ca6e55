/*
 * Plain holder for one stock's code, full name and alias, set and read through matching getters
 * and setters with no validation.
 */
package com.dorvevan.radar.info;

/**
 * 股票名称数据类(代码、名称、拼音简称)
 *
 */
public class StockName
{
	private String stock_code;   // 股票代码
	private String stock_name;   // 股票名称
	private String alias_name;   // 股票简称

	public String getStock_code()
	{
		return stock_code;
	}

	public void setStock_code(String stockCode)
	{
		stock_code = stockCode;
	}

	public String getStock_name()
	{
		return stock_name;
	}

	public void setStock_name(String stockName)
	{
		stock_name = stockName;
	}

	public String getAlias_name()
	{
		return alias_name;
	}

	public void setAlias_name(String aliasName)
	{
		alias_name = aliasName;
	}
}
