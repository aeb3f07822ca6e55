/*
 * Robolectric tests for StockDataDAO and StockDB, run against a freshly reset database and the
 * local backend. rows renders the watchlist from getMyStockFromDB as space-joined text, and quoted
 * builds the same text from a live quote, so expected prices come from the server rather than
 * being written into the test. column runs raw SQL through the DAO. The tests cover the seeded
 * watchlist, inserting with a background quote fetch, updates by row id, deletes, reloading the
 * stock-name search table, the VIP day total and the per-day caching of radar recommendations.
 */
package com.dorvevan.radar.dao;

import static com.dorvevan.radar.service.ParsersTest.data;
import static com.dorvevan.radar.service.ParsersTest.fetch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.dorvevan.radar.TestSupport;
import com.dorvevan.radar.db.MySharedPreferences;
import com.dorvevan.radar.db.StockDB;
import com.dorvevan.radar.info.RedstarStock;
import com.dorvevan.radar.info.StockData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockDataDAOTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StockDataDAO dao;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		dao = new StockDataDAO(app);
	}

	/**
	 * Field order is row id, name, code, price, change, change rate and date, the same order
	 * quoted produces.
	 */
	private List<String> rows() {
		List<String> l = new ArrayList<>();
		for (StockData d : dao.getMyStockFromDB())
			l.add(String.join(" ", d.getRowId(), d.getStock_name(), d.getStock_code(), d.getNewprice(),
					d.getRisefallprice(), d.getRisefallrate(), d.getDateTime()));
		return l;
	}

	private static String quoted(String id, String name, String marketCode) throws Exception {
		// The quote text is comma separated. Fields 0, 3, 4, 5 and 2 are placed where rows puts
		// code, price, change, rate and date.
		String[] q = fetch("/mobile/quotes/cs=" + marketCode).split(",");
		return String.join(" ", id, name, q[0], q[3], q[4], q[5], q[2]);
	}

	private List<String> column(String sql, String... args) {
		List<String> l = new ArrayList<>();
		// try-with-resources closes the cursor even if reading a row fails.
		try (Cursor c = dao.myRawQuery(sql, args)) {
			while (c.moveToNext()) l.add(c.getString(0));
		}
		return l;
	}

	@Test
	public void seededIndexesThenInsertFillsQuoteInBackground() throws Exception {
		// The seeded index rows all carry zero prices and the same fixed date string.
		String seed = " 0.00 0.00 0.00 20110000000000";
		assertEquals(asList("1 上证指数 000001" + seed, "2 深证成指 399001" + seed, "3 沪深300 399300" + seed), rows());
		assertTrue(dao.insertMyStock("600519", "贵州茅台"));
		// insertMyStock returns before the quote arrives, so the test waits until the new fourth
		// row's price is no longer 0.00.
		TestSupport.waitFor(() -> !dao.getMyStockFromDB().get(3).getNewprice().equals("0.00"));
		assertEquals(quoted("4", "贵州茅台", "1_600519"), rows().get(3));
	}

	@Test
	public void insertRefusesSameCodeAndFirstCharacterOnly() throws Exception {
		// Code 000001 with a name sharing its first character with the existing 000001 row is
		// refused. The same code with a different first character is accepted.
		assertFalse(dao.insertMyStock("000001", "上海"));
		assertEquals(3, rows().size());
		assertTrue(dao.insertMyStock("000001", "平安银行"));
		TestSupport.waitFor(() -> !dao.getMyStockFromDB().get(3).getNewprice().equals("0.00"));
		// The new 000001 row is checked against the 2_ quote, while updateMyStock below checks the
		// seeded 000001 row against 1_.
		assertEquals(quoted("4", "平安银行", "2_000001"), rows().get(3));
		// The seeded row with the same code keeps its zero values, so the background fetch touched
		// only the new row.
		assertEquals("1 上证指数 000001 0.00 0.00 0.00 20110000000000", rows().get(0));
	}

	@Test
	public void updateMyStockRefreshesEachRowByItsId() throws Exception {
		// A raw insert bypasses insertMyStock, so no background fetch runs and updateMyStock alone
		// must fill all four rows.
		StockDB.getInstance(app).db.execSQL("insert into mystock (name,code,price,risefallprice,risefallrate,date)"
				+ " values('平安银行','000001','0.00','0.00','0.00','')");
		// No waitFor follows, so all quotes must already be written when updateMyStock returns.
		dao.updateMyStock();
		assertEquals(asList(quoted("1", "上证指数", "1_000001"), quoted("2", "深证成指", "2_399001"),
				quoted("3", "沪深300", "2_399300"), quoted("4", "平安银行", "2_000001")), rows());
	}

	@Test
	public void deleteByIdAndByName() {
		dao.deleteStockById("2");
		dao.deleteStockByName("沪深300");
		assertEquals(1, rows().size());
		assertTrue(rows().get(0).startsWith("1 上证指数 "));
		// Deleting a name that is not in the table throws CursorIndexOutOfBoundsException instead
		// of returning quietly.
		assertThrows(CursorIndexOutOfBoundsException.class, () -> dao.deleteStockByName("无此股"));
	}

	@Test
	public void updateStockNameReplacesListWithThreeRowsPerStock() throws Exception {
		// The seeded search table holds 24 rows, three per stock. Each row is a code, name or
		// pinyin key, followed by "  [code]  name".
		List<String> seeded = column("select name from stock order by _id");
		assertEquals(24, seeded.size());
		assertEquals(asList("600000  [600000]  浦发银行", "浦发银行  [600000]  浦发银行", "PFYH  [600000]  浦发银行"),
				seeded.subList(0, 3));
		// Pointing the HTTP proxy at port 1 makes the download fail, so updateStockName returns
		// false and the seeded rows stay. The previous port is kept so it can be restored.
		String port = System.setProperty("http.proxyPort", "1"); // nothing listens: the list stays
		assertFalse(dao.updateStockName(app));
		assertEquals(seeded, column("select name from stock order by _id"));

		System.setProperty("http.proxyPort", port);
		assertTrue(dao.updateStockName(app));
		List<String> expected = new ArrayList<>();
		// Expected rows are built from the same stock data the backend serves, three keys per
		// stock taken from columns 2, 3 and 4.
		for (String[] s : data("stock"))
			for (String key : new String[] {s[2], s[3], s[4]}) expected.add(key + "  [" + s[2] + "]  " + s[3]);
		assertEquals(expected, column("select name from stock order by _id"));
		// A key can contain '|'-separated text, and the LIKE prefix match finds the row by its
		// beginning.
		assertEquals(asList("GZMT|gzmt|guizhoumaotai  [600519]  贵州茅台"),
				column("select name from stock where name like ?", "GZMT%"));
	}

	@Test
	public void vipDaysAccumulate() {
		// VIP days start at "0" and each updateVip adds to the total, so 5 and then 3 give "8".
		assertEquals("0", dao.selectVip());
		assertTrue(dao.updateVip(5));
		assertTrue(dao.updateVip(3));
		assertEquals("8", dao.selectVip());
		// The disclaimer row in stateinfo still holds 0 after the VIP updates.
		assertEquals(asList("0"), column("select state from stateinfo where name = ?", "disclaimer"));
	}

	@Test
	public void stockDbCallsOnWatchlist() {
		StockDB db = StockDB.getInstance(app);
		// findById looks up by stock code, whereas updateById and deleteById take the row id.
		try (Cursor c = db.findById("399001")) {
			assertEquals(1, c.getCount());
			assertEquals("深证成指", c.getString(c.getColumnIndex("name")));
		}
		assertTrue(db.updateById("2", "深证成指", "399001", "10470.02", "-42.35", "-0.40"));
		// A missing id returns false instead of throwing, both for update and for a second delete
		// of the same row.
		assertFalse(db.updateById("99", "无", "1", "1", "1", "1"));
		assertEquals("2 深证成指 399001 10470.02 -42.35 -0.40 20110000000000", rows().get(1));
		assertTrue(db.deleteById(3));
		assertFalse(db.deleteById(3));
		// createStock returns 3 here. findAll then lists three rows, without the date column that
		// rows shows.
		assertEquals(3, db.createStock("贵州茅台", "600519", "1708.02", "20.02", "1.19"));
		try (Cursor c = db.findAll()) {
			assertEquals(asList("_id", "name", "code", "price", "risefallprice", "risefallrate"),
					asList(c.getColumnNames()));
			assertEquals(3, c.getCount());
		}
		try (Cursor c = db.findById("600519")) {
			assertEquals("1708.02", c.getString(c.getColumnIndex("price")));
		}
	}

	private static List<String> radar(List<RedstarStock> l) {
		List<String> r = new ArrayList<>();
		for (RedstarStock s : l)
			r.add(String.join(" ", s.getStock_name(), s.getStock_code(), "" + s.getStars(), s.getBuy(), s.getSell()));
		return r;
	}

	@Test
	public void radarServedFromTableOnTheSameDayElseFetched() throws Exception {
		// The expected list comes straight from the backend's simple JSON, mapping n, c, bs, b and
		// s to name, code, stars, buy and sell.
		JSONArray j = new JSONArray(fetch("/mobile/redstar/recommends/start=0/limit=10/fmt=simple"));
		List<String> server = new ArrayList<>();
		for (int i = 0; i < j.length(); i++) {
			JSONObject o = j.getJSONObject(i);
			server.add(String.join(" ", o.getString("n"), o.getString("c"), o.getString("bs"), o.getString("b"),
					o.getString("s")));
		}
		assertEquals(server, radar(dao.getRedStarStockFromDB().getRedstarStockList()));
		Calendar c = Calendar.getInstance();
		// The prefix is year, month and day without zero padding, followed by '_', the form
		// radardatetime starts with.
		String today = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE) + "_";
		MySharedPreferences prefs = new MySharedPreferences(app);
		assertTrue(prefs.getDataByKey("radardatetime", "").startsWith(today));

		// Changing buy in the table shows where the next read comes from: on the same day the
		// edited 0.01 comes back, so the table is used.
		StockDB.getInstance(app).db.execSQL("update redstar set buy = '0.01'");
		assertEquals("0.01", dao.getRedStarStockFromDB().getRedstarStockList().get(0).getBuy());
		// A stamp from a past day forces a fetch, which restores the server values and rewrites
		// the stamp to today.
		prefs.update("radardatetime", "1999101_9");
		assertEquals(server, radar(dao.getRedStarStockFromDB().getRedstarStockList()));
		assertTrue(prefs.getDataByKey("radardatetime", "").startsWith(today));

		StockDB.getInstance(app).db.execSQL("update redstar set buy = '0.01'");
		// refreshRedStarData fetches whatever the stamp says and writes the result back, so the
		// table read that follows matches the server too.
		assertEquals(server, radar(dao.refreshRedStarData().getRedstarStockList()));
		assertEquals(server, radar(dao.getRedStarStockFromDB().getRedstarStockList()));
	}
}
