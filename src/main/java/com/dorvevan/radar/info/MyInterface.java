/*
 * Builds request URLs for quote, minute-line, K-line, radar and news endpoints by appending
 * parameters to fixed base strings. getHttpUrl and getKlineURL share one rule that picks a market
 * prefix from the stock code, and for code 000001 from the first character of the name.
 * getIdentificationURL fills the app version and channel into a two-stage format template.
 * getGoodOrBadURL logs the URL it returns.
 */
package com.dorvevan.radar.info;

import android.content.Context;

import com.dorvevan.radar.ui.LogoActivity;
import com.dorvevan.radar.util.Debug;
import com.dorvevan.radar.util.PhoneManager;

/**
 * 网络接口地址定义
 *
 */
public class MyInterface
{
	/**
	 * 股票信息接口
	 */
    // 一个详细列出5个买卖档的接口(用户自己的股票与搜索的股票都在此调用)
	public static final String STOCK_QUOTE_DETAIL = "http://dt.quotes.example/mobile/quotes2/cs="; // 行情接口
	// 一个简洁的接口(主要用来拉取用户自己的股票信息)
	public static final String STOCK_QUOTE_SIMPLIFY = "http://dt.quotes.example/mobile/quotes/cs=";
    // 分时线接口
	public static final String STOCKDATA_MINUTE = "http://dt.quotes.example/mobile/minutes/c="; // 历史分时线接口
	// 日k、周k、月k接口
	public static final String STOCKDATA_KLINE = "http://dt.quotes.example/mobile/datelines/c=";
	// 自选股诊断接口
	public static final String REDSTAR_MYSTOCK = "http://dt.quotes.example/mobile/stock/diagnosis/sc=";
	// 股票雷达接口
	public static final String RADAR = "http://dt.quotes.example/mobile/redstar/recommends/start="; // 获取红司令信息
	// 股票名称接口
	public static final String STOCKNAME = "http://dt.quotes.example/mobile/stockinfo"; // 请求股票名称与代码的请求API
	
	// 获取今日利好利空接口
	public static final String GOOGORBAD = "http://www.quotes.example/api.php?do=mobile_bullish";
	
	// 渠道上传接口
	public final static String IDENTIFICATION = String.format("http://ebook.quotes.example/uploadlog/version?appkey=%s&ver=%%s&channel1=%%s&channel2=%%s", "YOUR_APP_KEY");
	
	
	/**
	 * 根据股票代码与名称拼接带市场前缀的接口地址
	 * @return
	 */
	public static String getHttpUrl(String httpUlr,String code, String stock_name)
	{
		String url = httpUlr;
		
		int mark;
		// 先判断是不是上证指数
		if("000001".equals(code))
		{
			// 000001 is shared by two listings, so the name breaks the tie: a name beginning with
			// 上 takes prefix 1_, any other takes 2_.
			if(stock_name.substring(0, 1).equals("上"))
			    url = httpUlr + "1_" + code;	// 上海股票
			else
				url = httpUlr + "2_" + code;  // 深圳股票
		}else
		{			
			// Otherwise the first digit decides: 0 to 3 give prefix 2_, anything else gives 1_.
			// For 399001 the digit 3 gives '2_399001'; for 600000 the digit 6 gives '1_600000'. A
			// code starting with a non-digit makes parseInt throw NumberFormatException.
			mark = Integer.parseInt(code.substring(0, 1));
			if(mark == 0 || mark == 1 || mark == 2 || mark == 3)
				url = httpUlr + "2_" + code;  // 深圳股票
			else
				url = httpUlr + "1_" + code;  // 上海股票			
		}
		return url;
	}
	
	/**
	 * 产生客户端当前渠道、版本特征识别代码的URL
	 * @param context
	 * @return
	 */
	public static String getIdentificationURL(Context context){
		PhoneManager pdata = new PhoneManager(context);
		// The constant was formatted once with %%s, which leaves three literal %s slots; this
		// second format fills them with the version name, the main channel id and 000.
		String url = String.format(IDENTIFICATION,
				pdata.getAppVersionName(),LogoActivity.CHANNEL_MAIN_ID1,"000");
		Debug.LLog.v("model", pdata.getModel()+"");
		return url;
	}
	
	/**
	 * 获取红司令信息接口
	 * @param start
	 * @return
	 */
	public static String getRedstarURL(int start)
	{
		// start is the offset and each request asks for 10 records, so start 20 appends
		// '20/limit=10/fmt=simple'.
		return RADAR + start + "/limit=10/fmt=simple";
	}
	
	/**
	 * 获取K线图信息接口
	 * @param code
	 * @param stock_name
	 * @param start
	 * @param limit
	 * @return
	 */
	public static String getKlineURL(String code, String stock_name, int start, int limit)
	{
		String url;
		int mark;
		// 先判断是不是上证指数
		if("000001".equals(code))
		{
			if(stock_name.substring(0, 1).equals("上"))
			    url = STOCKDATA_KLINE + "1_" + code  + "?" + "s=" + start + "&" + "l=" + limit + "&" + "fmt=csv" + "&order=" + "desc";	// 上海股票
			else
				url = STOCKDATA_KLINE + "2_" + code  + "?" + "s=" + start + "&" + "l=" + limit + "&" + "fmt=csv" + "&order=" + "desc";  // 深圳股票
		}else
		{			
			// Same market rule as getHttpUrl, followed by the query string: code 600000 with start
			// 0 and limit 60 appends '1_600000?s=0&l=60&fmt=csv&order=desc'.
			mark = Integer.parseInt(code.substring(0, 1));
			if(mark == 0 || mark == 1 || mark == 2 || mark == 3)
				url = STOCKDATA_KLINE + "2_" + code  + "?" + "s=" + start + "&" + "l=" + limit + "&" + "fmt=csv" + "&order=" + "desc";  // 深圳股票
			else
				url = STOCKDATA_KLINE + "1_" + code  + "?" + "s=" + start + "&" + "l=" + limit + "&" + "fmt=csv" + "&order=" + "desc";  // 上海股票			
		}	
		return url; 
	}
	
	/**
	 * 获取今日利好利空接口
	 * @return
	 */
	public static String getGoodOrBadURL(int tag, String stock_code)
	{
		// tag and code are appended as given, without URL encoding.
		String httpurl = GOOGORBAD + "&tag=" + tag + "&code=" + stock_code;
		Debug.LLog.v("GOOGORBAD", httpurl);
		return httpurl;
	}
}
