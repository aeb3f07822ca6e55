/*
 * Checks the service-layer parsers and URL builders by comparing their output with HTTP replies
 * that the test fetches and splits by hand. fetch gives the raw text of a path, and data gives the
 * records of the bundled data file, so expected values come from those sources instead of being
 * written into the tests. quote flattens a StockData into its 34 fields in reply order, so one
 * list comparison checks a whole quote. JUnit runs TestSupport.setUp before every test.
 */
package com.dorvevan.radar.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.info.CollectionInfo;
import com.dorvevan.radar.info.MyInterface;
import com.dorvevan.radar.info.RedstarStock;
import com.dorvevan.radar.info.StockData;
import com.dorvevan.radar.info.StockName;
import com.dorvevan.radar.ui.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/** The stand-in's reply to a path, read with a plain connection through the proxy. */
	public static String fetch(String path) throws Exception {
		// Only the path changes between calls. try-with-resources closes the stream even when the
		// read fails, and decoding as UTF-8 lets names in Chinese compare equal to the parser
		// output.
		try (InputStream in = new URL("http://dt.radarquotes.example" + path).openConnection().getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The stand-in's data-file records of a kind ("stock" gives index and stock lines), fields split on ';'. */
	public static List<String[]> data(String kind) throws Exception {
		// Asking for "stock" also returns lines that start with "index;", so callers must tell the
		// two apart by field 0.
		List<String[]> l = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				ParsersTest.class.getResourceAsStream("/backend/data.txt"), StandardCharsets.UTF_8))) {
			// split with limit -1 keeps trailing empty fields, so a record that ends in ';' still
			// has its last column. Without it, s[4] could be missing.
			for (String s; (s = r.readLine()) != null; )
				if (s.startsWith(kind + ";") || kind.equals("stock") && s.startsWith("index;")) l.add(s.split(";", -1));
		}
		return l;
	}

	/**
	 * There are 34 getters, from market_code to sellvolume5 (14 quote fields, then 5 buy and 5
	 * sell price/volume pairs). They line up with reply fields 1 to 34.
	 */
	private static List<String> quote(StockData d) {
		return asList(d.getMarket_code(), d.getDateTime(), d.getPreclose(), d.getOpen(), d.getHigh(), d.getLow(),
				d.getNewprice(), d.getRisefallprice(), d.getRisefallrate(), d.getSecuvolume(), d.getSecuamount(),
				d.getLb(), d.getHandrate(), d.getProfitrate(), d.getBuyprice1(), d.getBuyvolume1(), d.getBuyprice2(),
				d.getBuyvolume2(), d.getBuyprice3(), d.getBuyvolume3(), d.getBuyprice4(), d.getBuyvolume4(),
				d.getBuyprice5(), d.getBuyvolume5(), d.getSellprice1(), d.getSellvolume1(), d.getSellprice2(),
				d.getSellvolume2(), d.getSellprice3(), d.getSellvolume3(), d.getSellprice4(), d.getSellvolume4(),
				d.getSellprice5(), d.getSellvolume5());
	}

	@Test
	public void quoteRepliesFillStockDataAndMinutes() throws Exception {
		// Field 0 is dropped and the next 34 are kept. A reply with fewer than 35 comma fields
		// makes subList throw before any parser runs.
		List<String> full = asList(fetch("/mobile/quotes2/cs=1_600519").split(",")).subList(1, 35);
		StockData d = StockDataStringParser.getStockData("600519", "贵州茅台").getStockData();
		assertEquals(full, quote(d));
		// The code and name are not part of the reply slice; they come back from the arguments
		// given to getStockData.
		assertEquals(asList("600519", "贵州茅台"), asList(d.getStock_code(), d.getStock_name()));

		String[] b = fetch("/mobile/quotes/cs=2_000001").split(",");
		d = StockDataStringParser.getBriefStockData("000001", "平安银行").getStockData();
		// In the brief reply, fields 2 to 5 hold the date, new price, change and change rate.
		assertEquals(asList(b[2], b[3], b[4], b[5]),
				asList(d.getDateTime(), d.getNewprice(), d.getRisefallprice(), d.getRisefallrate()));

		String[] m = fetch("/mobile/minutes/c=1_600519").split(",");
		CollectionInfo info = new CollectionInfo();
		new StockDataStringParser().getMinuteData(info, "600519", "贵州茅台");
		assertEquals(full, quote(info.getStockData()));
		int n = info.getMinuteLineList().size();
		// The minute reply has three leading fields, then three per minute, so 723 fields would
		// give (723 - 3) / 3 = 240 points. Single quotes are stripped because the parser returns
		// the values without them.
		assertEquals((m.length - 3) / 3, n);
		assertEquals(m[3].replace("'", ""), info.getMinuteLineList().get(0).getNewprice());
		// m[m.length - 2] is the middle field of the last triple, which the parser exposes as that
		// point's volume.
		assertEquals(m[m.length - 2].replace("'", ""), info.getMinuteLineList().get(n - 1).getSecuvolume());
	}

	@Test
	public void klineTakesFiftyBarsAndGetkAppends() throws Exception {
		CollectionInfo info = new CollectionInfo();
		StockDataStringParser p = new StockDataStringParser();
		p.getKlineData(info, "600519", "贵州茅台");
		assertEquals(asList(fetch("/mobile/quotes2/cs=1_600519").split(",")).subList(1, 35), quote(info.getStockData()));
		// The first K-line load always takes 50 bars.
		assertEquals(50, info.getKlineInfo().getCount());
		assertEquals(50, info.getKLineList().size());
		// getk with start 50 and length 30 appends to what info already holds, so the count
		// becomes 50 + 30 = 80.
		p.getk(info, "600519", "贵州茅台", 50, 30);
		assertEquals(80, info.getKlineInfo().getCount());
		assertEquals(80, info.getKLineList().size());
		// With l=1, the first ';' field of the datelines reply is the server's total bar count.
		int total = Integer.parseInt(fetch("/mobile/datelines/c=1_600519?s=0&l=1").split(";")[0]);
		p.getk(info, "600519", "贵州茅台", 80, 100); // only the bars left on the server come back
		assertEquals(total, info.getKlineInfo().getCount());
		assertEquals(total, info.getKLineList().size());
		// A fresh CollectionInfo has never been through getKlineData, and getk throws on it. So
		// getKlineData must come first.
		assertThrows(NullPointerException.class, () -> p.getk(new CollectionInfo(), "600519", "贵州茅台", 0, 5));
	}

	@Test
	public void unknownCodeGivesEmptyReplyAndNullPointer() {
		// For an unknown code, each parser throws NullPointerException rather than returning empty
		// data.
		assertThrows(NullPointerException.class, () -> StockDataStringParser.getStockData("999999", "无"));
		assertThrows(NullPointerException.class, () -> StockDataStringParser.getBriefStockData("999999", "无"));
		assertThrows(NullPointerException.class,
				() -> new StockDataStringParser().getMinuteData(new CollectionInfo(), "999999", "无"));
	}

	@Test
	public void urlBuildersPickMarketAndParameters() {
		String k = "http://dt.quotes.example/mobile/datelines/c=";
		for (int d = 0; d < 10; d++) {
			// Codes whose first digit is below 4 get "2_" and the rest get "1_". For example,
			// 300002 becomes 2_300002 and 600002 becomes 1_600002.
			String m = d < 4 ? "2_" : "1_", code = d + "00002";
			assertEquals("Q" + m + code, MyInterface.getHttpUrl("Q", code, "名"));
			// getKlineURL copies the start into s and the length into l.
			assertEquals(k + m + code + "?s=3&l=7&fmt=csv&order=desc", MyInterface.getKlineURL(code, "名", 3, 7));
		}
		// The code 000001 maps to two markets, and the name decides which: the index name gives
		// 1_, the bank name gives 2_.
		assertEquals("Q1_000001", MyInterface.getHttpUrl("Q", "000001", "上证指数"));
		assertEquals("Q2_000001", MyInterface.getHttpUrl("Q", "000001", "平安银行"));
		assertEquals(k + "1_000001?s=0&l=50&fmt=csv&order=desc", MyInterface.getKlineURL("000001", "上证指数", 0, 50));
		assertEquals(k + "2_000001?s=0&l=50&fmt=csv&order=desc", MyInterface.getKlineURL("000001", "平安银行", 0, 50));
		// A non-digit first character fails number parsing, and an empty name fails indexing into
		// the name.
		assertThrows(NumberFormatException.class, () -> MyInterface.getHttpUrl("Q", "A00001", "名"));
		assertThrows(StringIndexOutOfBoundsException.class, () -> MyInterface.getHttpUrl("Q", "000001", ""));

		assertEquals("http://dt.quotes.example/mobile/redstar/recommends/start=20/limit=10/fmt=simple",
				MyInterface.getRedstarURL(20));
		assertEquals("http://www.quotes.example/api.php?do=mobile_bullish&tag=1&code=600519",
				MyInterface.getGoodOrBadURL(1, "600519"));
		// The identification URL is built from the application context.
		assertEquals("http://ebook.quotes.example/uploadlog/version?appkey=YOUR_APP_KEY&ver=1.0&channel1=@Main_Id@&channel2=000",
				MyInterface.getIdentificationURL(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void diagnosisSplitsBuyAndSellSignals() throws Exception {
		RedstarJsonParserService service = new RedstarJsonParserService();
		for (String[] s : data("stock")) {
			// Records have the code in s[2], the name in s[3] and the alias in s[4].
			JSONObject j = new JSONObject(fetch("/mobile/stock/diagnosis/sc=" + s[2] + "/recent=3"));
			List<String> buy = new ArrayList<>(), sell = new ArrayList<>();
			// Index records expect no signals, so buy and sell stay empty whatever the reply says.
			// "None" also stands for an empty list.
			if (!s[0].equals("index")) {
				if (!j.getString("buy").equals("None")) buy.addAll(asList(j.getString("buy").split(",")));
				if (!j.getString("sell").equals("None")) sell.addAll(asList(j.getString("sell").split(",")));
			}
			RedstarStock r = service.getStarbyStock(s[2], s[3]).getRedstarStock();
			assertEquals(buy, asList(r.getBuyArray()));
			assertEquals(sell, asList(r.getSellArray()));
			// The indicators must be the buy signals followed by the sell signals, in that order.
			buy.addAll(sell);
			// s[2] is the assertion message, so a failure names the code.
			assertEquals(s[2], buy, asList(r.getIndicators()));
			assertEquals(j.getString("date"), r.getDateTime());
		}
		// When the JSON fails to parse, the service returns a default date and empty arrays
		// instead of throwing.
		RedstarStock r = service.getStarbyStock("123456", "无").getRedstarStock(); // empty reply: JSON error
		assertEquals("20110401", r.getDateTime());
		assertEquals(0, r.getBuyArray().length + r.getSellArray().length + r.getIndicators().length);
	}

	@Test
	public void stockNamesFromRawResourceAndServer() throws Exception {
		StockNamePullParser p = new StockNamePullParser();
		List<StockName> raw = p.getStockName(
				RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.stockinfo));
		// The raw resource holds 8 entries; the first and last are checked.
		assertEquals(8, raw.size());
		assertEquals("600000 浦发银行 PFYH", row(raw.get(0)));
		assertEquals("600030 中信证券 ZXZQ", row(raw.get(7)));

		List<String> expected = new ArrayList<>(), got = new ArrayList<>();
		// Index and stock records are both expected from the server list, in data-file order.
		for (String[] s : data("stock")) expected.add(s[2] + " " + s[3] + " " + s[4]);
		for (StockName n : p.getStockName(
				LinkWebService.resdInputStreamFromInternet("http://dt.stockapp.example/mobile/stockinfo")))
			got.add(row(n));
		assertEquals(expected, got);

		// Only children of a <t> element form a StockName, with c, n and a giving the code, name
		// and alias. The c and n placed directly under root are ignored.
		String stray = "<root><c>9</c><t><c>1</c><n>甲</n><a>J</a></t><n>乙</n></root>";
		List<StockName> one = p.getStockName(new ByteArrayInputStream(stray.getBytes(StandardCharsets.UTF_8)));
		assertEquals(1, one.size());
		assertEquals("1 甲 J", row(one.get(0)));
	}

	/**
	 * Joins code, name and alias with single spaces, the same format the expected rows use.
	 */
	private static String row(StockName n) {
		return n.getStock_code() + " " + n.getStock_name() + " " + n.getAlias_name();
	}
}
