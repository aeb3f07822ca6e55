/*
 * Parses stock-name XML into StockName objects with Android's pull parser. Each t element starts a
 * new object, its c, n and a children fill code, name and alias, and the closing t adds the object
 * to the list. The stream is closed only after a successful parse.
 */
package com.dorvevan.radar.service;

import android.util.Xml;

import com.dorvevan.radar.info.StockName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StockNamePullParser {

	/*
	 * <root> <t> <c>600898</c> <n>三联商社</n>
	 * <a>三联商|SLSS|sanlansheng|slsl|slss|sdsl
	 * ||</a> </t> <t> <c>000895</c><n>双汇发展</n> <a>双汇发|SHFZ|shuanghuifazhan|shfz|shhf|shfz|
	 * |</a> </t> </root>
	 */
	public List<StockName> getStockName(InputStream stockNameInputStream)
			throws Exception {
		List<StockName> stockNamelist = null;
		StockName stockName = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stockNameInputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				stockNamelist = new ArrayList<StockName>();
				break;

			case XmlPullParser.START_TAG:
				if ("t".equals(parser.getName())) {

					stockName = new StockName();
				}
				// Children outside a t element are ignored, because stockName is null there.
				if (stockName != null) {
					if ("c".equals(parser.getName())) {
						stockName.setStock_code(parser.nextText());
					} else if ("n".equals(parser.getName())) {
						stockName.setStock_name(parser.nextText());
					} else if ("a".equals(parser.getName())) {
						stockName.setAlias_name(parser.nextText());
					}

				}

				break;
			case XmlPullParser.END_TAG:
				if ("t".equals(parser.getName())) {
					// The object is added even if some children were missing, which leaves those
					// fields unset.
					stockNamelist.add(stockName);
					stockName = null;
				}
				break;
			}
			eventType = parser.next();
		}
		stockNameInputStream.close();
		return stockNamelist;
	}
}
