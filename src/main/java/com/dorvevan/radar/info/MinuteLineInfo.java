/*
 * Carries one minute-line point as three strings, price, volume and amount, read and written
 * through plain accessors; each field is null until its setter runs.
 */
package com.dorvevan.radar.info;

/**
 * 分时线数据类
 *
 */
public class MinuteLineInfo
{
	// 现价
	private String newprice;
	// 交易量
	private String secuvolume;
	// 交易金额
	private String secuamount;
	
	public MinuteLineInfo() {}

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
	
}
