// Part of the stand-in for the app's backend servers: the market data of the
// quote server, derived deterministically from the stocks of /backend/data.txt (preclose + seed),
// and the reply formats of the /mobile/... endpoints that StockDataStringParser,
// RedstarJsonParserService and StockNamePullParser read.
package com.dorvevan.radar.backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class Market {
    static final int BARS = 120;  // daily bars of history, the last one is today's
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** One daily bar; prices in cents (hundredths of a point for indexes), volume in lots, amount in yuan. */
    static final class Bar {
        LocalDate date;
        long pre, open, high, low, close, vol, amount;
    }

    static final class Stock {
        boolean index;
        int market;
        String code, name, alias, buySignals, sellSignals;
        long preclose, seed, baseVol;
        double floatWan, eps;
        long[] minPrice, minVol, minAmount;  // today's minutes
        Bar[] bars;                          // oldest first
        int[] book = new int[10];            // lots at buy1..5, sell1..5

        String marketCode() { return market + "_" + code; }
        Bar today() { return bars[BARS - 1]; }
    }

    final List<Stock> stocks = new ArrayList<>();
    final LocalDate tradeDate;
    final String dateTime;  // yyyyMMddHHmmss of the quotes
    final int minutes;      // trading minutes so far

    Market(LocalDate tradeDate, int hour, int minute) {
        this.tradeDate = tradeDate;
        this.dateTime = tradeDate.format(DAY) + String.format(Locale.ROOT, "%02d%02d00", hour, minute);
        int m = hour * 60 + minute - (9 * 60 + 30);
        if (hour >= 13) m -= 90;  // lunch break 11:30-13:00
        this.minutes = Math.max(1, Math.min(240, m));
    }

    /** Adds a stock from its data-file fields (market;code;name;alias;preclose;seed;vol;float;eps;buy;sell). */
    void add(boolean index, String[] f) {
        Stock s = new Stock();
        s.index = index;
        s.market = Integer.parseInt(f[0]);
        s.code = f[1];
        s.name = f[2];
        s.alias = f[3];
        s.preclose = Math.round(Double.parseDouble(f[4]) * 100);
        s.seed = Long.parseLong(f[5]);
        s.baseVol = Long.parseLong(f[6]);
        s.floatWan = Double.parseDouble(f[7]);
        s.eps = Double.parseDouble(f[8]);
        s.buySignals = f.length > 9 ? f[9].trim() : "";
        s.sellSignals = f.length > 10 ? f[10].trim() : "";
        simulate(s);
        stocks.add(s);
    }

    /** Builds the history (backwards from preclose), today's minutes and the order book from the seed. */
    private void simulate(Stock s) {
        Random r = new Random(s.seed * 7919 + s.code.hashCode());
        long[] close = new long[BARS];
        close[BARS - 2] = s.preclose;
        for (int i = BARS - 2; i > 0; i--)
            close[i - 1] = Math.max(1, Math.round(close[i] / (1 + (r.nextDouble() - 0.5) * 0.05)));
        long pre = Math.max(1, Math.round(close[0] / (1 + (r.nextDouble() - 0.5) * 0.05)));
        LocalDate[] dates = new LocalDate[BARS];
        LocalDate d = tradeDate;
        for (int i = BARS - 1; i >= 0; i--) {
            while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.minusDays(1);
            dates[i] = d;
            d = d.minusDays(1);
        }
        s.bars = new Bar[BARS];
        for (int i = 0; i < BARS - 1; i++) {
            Bar b = new Bar();
            b.date = dates[i];
            b.pre = pre;
            b.close = close[i];
            b.open = Math.max(1, pre + Math.round(pre * (r.nextDouble() - 0.5) * 0.02));
            long hi = Math.max(b.open, b.close), lo = Math.min(b.open, b.close);
            b.high = hi + Math.round(hi * r.nextDouble() * 0.015);
            b.low = Math.max(1, lo - Math.round(lo * r.nextDouble() * 0.015));
            b.vol = Math.round(s.baseVol * (0.6 + r.nextDouble() * 0.8));
            b.amount = b.vol * (b.open + b.high + b.low + b.close) / 4;  // lots*100 shares * cents/100
            s.bars[i] = b;
            pre = b.close;
        }
        // today, minute by minute, within the +-10% price limits
        Bar t = new Bar();
        t.date = dates[BARS - 1];
        t.pre = s.preclose;
        t.open = s.preclose + Math.round(s.preclose * (r.nextDouble() - 0.5) * 0.02);
        long up = Math.round(s.preclose * 1.1), down = Math.round(s.preclose * 0.9);
        s.minPrice = new long[minutes];
        s.minVol = new long[minutes];
        s.minAmount = new long[minutes];
        long p = t.open;
        t.high = t.open;
        t.low = t.open;
        for (int i = 0; i < minutes; i++) {
            p = Math.min(up, Math.max(down, p + Math.round(p * (r.nextDouble() - 0.5) * 0.008)));
            s.minPrice[i] = p;
            s.minVol[i] = Math.max(1, Math.round(s.baseVol / 240.0 * (0.5 + r.nextDouble())));
            s.minAmount[i] = s.minVol[i] * p;
            t.high = Math.max(t.high, p);
            t.low = Math.min(t.low, p);
            t.vol += s.minVol[i];
            t.amount += s.minAmount[i];
        }
        t.close = p;
        s.bars[BARS - 1] = t;
        for (int i = 0; i < 10; i++) s.book[i] = 1 + r.nextInt(500);
    }

    Stock byMarketCode(String mc) {
        for (Stock s : stocks) if (s.marketCode().equals(mc)) return s;
        return null;
    }

    Stock byCode(String code) {
        for (Stock s : stocks) if (s.code.equals(code)) return s;
        return null;
    }

    static String money(long cents) {
        long a = Math.abs(cents);
        return (cents < 0 ? "-" : "") + a / 100 + "." + (a % 100 < 10 ? "0" : "") + a % 100;
    }

    private static String dec2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** /mobile/quotes2: 35 fields. */
    String quoteFull(Stock s) {
        Bar t = s.today();
        long chg = t.close - t.pre;
        double avg5 = 0;
        for (int i = BARS - 6; i < BARS - 1; i++) avg5 += s.bars[i].vol / 5.0;
        double volRatio = avg5 == 0 ? 0 : (t.vol / (double) minutes) / (avg5 / 240.0);
        double turnover = s.floatWan == 0 ? 0 : t.vol * 100.0 / (s.floatWan * 10000) * 100;
        double pe = s.eps == 0 ? 0 : t.close / 100.0 / s.eps;
        StringBuilder b = new StringBuilder();
        b.append(s.code).append(',').append(s.marketCode()).append(',').append(dateTime).append(',')
                .append(money(t.pre)).append(',').append(money(t.open)).append(',').append(money(t.high)).append(',')
                .append(money(t.low)).append(',').append(money(t.close)).append(',').append(money(chg)).append(',')
                .append(dec2(chg * 100.0 / t.pre)).append(',').append(t.vol).append(',').append(t.amount).append(',')
                .append(dec2(volRatio)).append(',').append(dec2(turnover)).append(',').append(dec2(pe));
        for (int side = 0; side < 2; side++)  // buy levels below the price, sell levels above it
            for (int i = 0; i < 5; i++) {
                long price = side == 0 ? t.close - i : t.close + i + 1;
                b.append(',').append(s.index ? "0.00" : money(price)).append(',').append(s.index ? 0 : s.book[side * 5 + i]);
            }
        return b.toString();
    }

    /** /mobile/quotes: code, market code, date-time, price, change, change rate. */
    String quoteBrief(Stock s) {
        Bar t = s.today();
        long chg = t.close - t.pre;
        return s.code + "," + s.marketCode() + "," + dateTime + "," + money(t.close) + "," + money(chg) + ","
                + dec2(chg * 100.0 / t.pre);
    }

    /** /mobile/minutes: code, market code, date, then 'price','volume','amount' per minute. */
    String minuteLine(Stock s) {
        StringBuilder b = new StringBuilder(s.code + "," + s.marketCode() + "," + tradeDate.format(DAY));
        for (int i = 0; i < minutes; i++)
            b.append(",'").append(money(s.minPrice[i])).append("','").append(s.minVol[i]).append("','")
                    .append(s.minAmount[i]).append('\'');
        return b.toString();
    }

    /** /mobile/datelines: "<total>" then bars start..start+limit-1, ';'-separated. */
    String dateLines(Stock s, int start, int limit, boolean desc) {
        StringBuilder b = new StringBuilder(String.valueOf(BARS));
        for (int k = Math.max(0, start); k < BARS && k < (long) start + limit; k++) {
            Bar x = s.bars[desc ? BARS - 1 - k : k];
            b.append(';').append(x.date.format(DAY)).append(',').append(money(x.pre)).append(',').append(money(x.open))
                    .append(',').append(money(x.high)).append(',').append(money(x.low)).append(',')
                    .append(money(x.close)).append(',').append(x.vol).append(',').append(x.amount);
        }
        return b.toString();
    }

    private List<Stock> plainStocks() {
        List<Stock> l = new ArrayList<>();
        for (Stock s : stocks) if (!s.index) l.add(s);
        return l;
    }

    /** /mobile/redstar/recommends: buy price = close 5 days ago, stars from the distance to the 20-day mean. */
    String recommends(int start, int limit) {
        List<Stock> l = plainStocks();
        StringBuilder b = new StringBuilder("[");
        for (int i = Math.max(0, start); i < l.size() && i < (long) start + limit; i++) {
            Stock s = l.get(i);
            double ma20 = 0;
            for (int k = BARS - 20; k < BARS; k++) ma20 += s.bars[k].close / 20.0;
            long stars = Math.max(1, Math.min(5, 3 + Math.round((s.today().close / ma20 - 1) * 50)));
            if (b.length() > 1) b.append(',');
            b.append(Json.obj("n", s.name, "c", s.code, "bs", stars, "b", money(s.bars[BARS - 6].close),
                    "s", money(s.today().close)));
        }
        return b.append(']').toString();
    }

    /** /mobile/stock/diagnosis: the data file's signals plus 5/10-day moving-average crosses in the last days. */
    String diagnosis(Stock s, int recent) {
        StringBuilder buy = new StringBuilder(s.index ? "" : s.buySignals);
        StringBuilder sell = new StringBuilder(s.index ? "" : s.sellSignals);
        if (!s.index) {
            int cross = 0;
            for (int i = BARS - Math.max(1, Math.min(recent, 30)); i < BARS; i++) {
                double d0 = ma(s, i - 1, 5) - ma(s, i - 1, 10), d1 = ma(s, i, 5) - ma(s, i, 10);
                if (d0 <= 0 && d1 > 0) cross = 1;
                else if (d0 >= 0 && d1 < 0) cross = -1;
            }
            if (cross != 0) {
                StringBuilder to = cross > 0 ? buy : sell;
                to.append(to.length() > 0 ? "," : "").append(cross > 0 ? "均线金叉" : "均线死叉");
            }
        }
        return Json.obj("code", 200, "date", tradeDate.format(DAY), "buy", buy.length() == 0 ? "None" : buy.toString(),
                "sell", sell.length() == 0 ? "None" : sell.toString());
    }

    private static double ma(Stock s, int end, int n) {
        double sum = 0;
        for (int i = end - n + 1; i <= end; i++) sum += s.bars[i].close;
        return sum / n;
    }

    /** /mobile/stockinfo: the stock list as XML. */
    String stockInfo() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>");
        for (Stock s : stocks)
            b.append("<t><c>").append(xml(s.code)).append("</c><n>").append(xml(s.name)).append("</n><a>")
                    .append(xml(s.alias)).append("</a></t>\n");
        return b.append("</root>\n").toString();
    }

    static String xml(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
