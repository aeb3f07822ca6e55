/*
 * Wraps one SQLite database as a process-wide singleton. getInstance builds the object once.
 * open() must run before any query or write, because it is the only method here that sets db.
 * close() releases the public cursor field and then the connection. The watch-list methods insert,
 * update, delete and query rows of mystock. On first creation the nested helper builds four tables
 * and seeds them: three index rows, three search rows per stock read from a raw XML resource, and
 * three stateinfo rows; on a version change it drops everything and rebuilds.
 */
package com.dorvevan.radar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevan.radar.info.StockName;
import com.dorvevan.radar.service.StockNamePullParser;
import com.dorvevan.radar.ui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * 股票信息数据库访问类
 *
 */
public class StockDB
{
	private static final String DATABASE_NAME = "dorvevan.db";
	/**
	 * Raising this number makes the helper call onUpgrade on existing installs, which drops all
	 * four tables and rebuilds them, discarding saved watch-list rows.
	 */
	private static final int DATABASE_VERSION = 1;	
	/**
	 * 表名定义
	 */
	public static final String KEY_TABLE_MYSTOCK = "mystock";	
	/**
	 * Holds one searchable text column per row; onCreate writes three rows per listed stock into
	 * it.
	 */
	public static final String KEY_TABLE_STOCK = "stock";
	public static final String KEY_TABLE_REDSTAR = "redstar";
	/**
	 * Key-value table whose rows are found by the name column; onCreate seeds the keys redstar,
	 * disclaimer and vip.
	 */
	public static final String KEY_TABLE_STATE = "stateinfo";
	
    /**
     * 表stateinfo字段定义
     */
	public static final String KEY_STATE_NAME = "name";
	public static final String KEY_STATE = "state";
    /**
     * 表mystock(我的自选股票表)字段定义
     */
	// 主键
	public static final String KEY_ROWID = "_id";
	// 股票名称
	public static final String KEY_STOCK_NAME = "name";
	// 股票代码 
	public static final String KEY_STOCK_CODE = "code";
	// 涨跌百分比
	public static final String KEY_STOCK_RISEFALLRATE = "risefallrate";
	// 涨跌价格
	public static final String KEY_STOCK_RISEFALLPRICE = "risefallprice";
	// 股票现价
	public static final String KEY_STOCK_PRICE = "price";
	// 日期
	public static final String KEY_DATE = "date";
	
	/**
     * 表redstar字段定义
     */
	//买入价
	public static final String KEY_BUY = "buy";
	//当前价
	public static final String KEY_SELL = "sell";
	//星级
	public static final String KEY_STAR = "star";
	private DatabaseHelper dbHelper;
	/**
	 * Null until open() runs; every query and write method below dereferences it, so open() must
	 * come first.
	 */
	public SQLiteDatabase db;
	private static StockDB instance = null;//单例模式
	/**
	 * Public cursor slot that close() releases before the connection it came from.
	 */
	public Cursor cursor;
	
	/**
	 * 构造函数
	 * @param context
	 */
	private StockDB(Context context)
	{
		// Only builds the helper; no database file is opened or created until open() calls
		// getWritableDatabase.
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 获取数据库实例(单例模式)
	 * @param context
	 * @return
	 */
	public synchronized static StockDB getInstance(Context context)
	{
		// Synchronized so concurrent first calls build one instance; the context from that first
		// call stays in the helper and later contexts are ignored.
		if (instance == null)
		{
			instance = new StockDB(context);
		}
		return instance;
	}
	
	
	/**
	 * 打开数据库
	 */
	public void open()
	{
		// On first run this triggers DatabaseHelper.onCreate, and after a version change
		// onUpgrade, before the connection is returned.
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * 关闭数据库
	 */
	public void close()
	{
		if(cursor != null)
			cursor.close();
		
		if (db != null)
		{
			db.close();			
		}
	}
	
	/**
	 * 添加自选股票信息
	 * @param stock_name 股票名称
	 * @param stock_code 股票代码
	 * @param price 股票现价
	 * @param risefallprice 涨跌价格
	 * @param risefallrate 涨跌百分比
	 * @return
	 */
	public long createStock(String stock_name, String stock_code, String price,
				String risefallprice, String risefallrate)
	{
		ContentValues cv = new ContentValues();	
		
		try
		{
			cv.put(KEY_STOCK_NAME, stock_name);
			cv.put(KEY_STOCK_CODE, stock_code);
			cv.put(KEY_STOCK_PRICE, price);
			cv.put(KEY_STOCK_RISEFALLPRICE, risefallprice);
			cv.put(KEY_STOCK_RISEFALLRATE, risefallrate);			
			// Every mystock column is NOT NULL, so the date gets an empty string rather than being
			// left out.
			cv.put(KEY_DATE, "");
		}catch(Exception e)
		{
			e.printStackTrace();
		}	
		// SQLiteDatabase.insert returns the new _id, or -1 if the row could not be inserted.
		return db.insert(KEY_TABLE_MYSTOCK, null, cv);	
	}
	
	/**
	 * 由主键id删除自选股票信息
	 * @param rowId 主键ID
	 * @return
	 */
	public boolean deleteById(long rowId)
	{
		// The numeric id goes straight into the where clause; the result is true only if at least
		// one row was removed.
		return db.delete(KEY_TABLE_MYSTOCK, KEY_ROWID+"="+rowId, null)>0;
	}
	
	/**
	 * 由主键id更新自选股票信息
	 * @param rowId 主键ID
	 * @param stock_name 股票名称
	 * @param stock_code 股票代码
	 * @param price 股票现价
	 * @param risefallprice 涨跌价格
	 * @param risefallrate 涨跌百分比
	 * @return
	 */
	public boolean updateById(String rowId,String stock_name
			, String stock_code, String price
			, String risefallprice, String risefallrate)
	{
		ContentValues cv = new ContentValues();
		try
		{
			cv.put(KEY_STOCK_NAME, stock_name);
			cv.put(KEY_STOCK_CODE, stock_code);	
			cv.put(KEY_STOCK_PRICE, price);
			cv.put(KEY_STOCK_RISEFALLPRICE, risefallprice);
			cv.put(KEY_STOCK_RISEFALLRATE, risefallrate);			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// The date column is left untouched; rowId is bound as a parameter and the result is true
		// when one or more rows matched.
		return db.update(KEY_TABLE_MYSTOCK, cv, KEY_ROWID+"=?", new String[]{rowId})>0;
	}
	
	/**
	 * 获取所有自选股票信息
	 * @return
	 */
	public Cursor findAll()
	{
		String[] col = new String[]{KEY_ROWID, KEY_STOCK_NAME, 
				KEY_STOCK_CODE, KEY_STOCK_PRICE, KEY_STOCK_RISEFALLPRICE, 
				KEY_STOCK_RISEFALLRATE };
		// No selection, grouping or ORDER BY, so every row comes back in the order SQLite chooses
		// and the date column is not read; the caller owns and must close the cursor.
		return db.query(KEY_TABLE_MYSTOCK, col, null, null, null, null, null);								
	}
	
	/**
	 * 查找数据库中的某一条数据(自选股票)
	 * @param stock_code 股票代码
	 * @return
	 */
	public Cursor findById(String stock_code)
	{
		Cursor mCursor = null;
		try
		{
			String[] col = new String[]{KEY_ROWID, KEY_STOCK_NAME, 
					KEY_STOCK_CODE, KEY_STOCK_PRICE, KEY_STOCK_RISEFALLPRICE, 
					KEY_STOCK_RISEFALLRATE };
			// 以文本参数比较，保留代码前导零
			mCursor = db.query(KEY_TABLE_MYSTOCK, col, KEY_STOCK_CODE+"=?", new String[]{stock_code}, null, null, null);
			if (mCursor != null) 
			{
				// moveToFirst returns false on an empty result, so callers must check the count
				// before reading; if the query throws, null is returned instead of a cursor.
				mCursor.moveToFirst();		        
		    }
		}catch(Exception e)
		{
			e.printStackTrace();
		}		
		return mCursor;
	}
	
	/**
	 * 工具类，继承SQLiteOpenHelper
	 *
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		//应用上下文
		public Context sqlContext;
		
		/**
		 * 构造方法
		 * @param context
		 */
		public DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Kept so onCreate can open the raw stock-list resource.
			sqlContext = context;
		}
		
		/**
		 * Runs once, when the database file does not exist yet; a SQLException at any step is only
		 * printed and skips every later statement in this block.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try
			{
				/***************************************************
				 * 创建表(自选股票)
				 **************************************************/
				String sql = "CREATE TABLE " + KEY_TABLE_MYSTOCK 
							+ "(_id" + " INTEGER PRIMARY KEY"
							+ "," + KEY_STOCK_NAME + " TEXT NOT NULL"
							+ "," + KEY_STOCK_CODE + " TEXT NOT NULL"
							+ "," + KEY_STOCK_PRICE + " TEXT NOT NULL"
							+ "," + KEY_STOCK_RISEFALLPRICE + " TEXT NOT NULL"
							+ "," + KEY_STOCK_RISEFALLRATE + " TEXT NOT NULL"
							+ "," + KEY_DATE + " TEXT NOT NULL"
							+ ")";
				// All columns are NOT NULL, which is why createStock must supply a date value.
				db.execSQL(sql);	
				
				/************************************************************
				 * 创建表(股票名称与代码)(用来存储所有的股票代码与名称,来做自动搜索)
				 ***********************************************************/
				sql = "CREATE TABLE " + KEY_TABLE_STOCK 
				+ "(_id" + " INTEGER PRIMARY KEY"
				+ "," + KEY_STOCK_NAME + " TEXT NOT NULL"
				+ ")";
				db.execSQL(sql);	
				
				/************************************************************
				 * 创建表(红司令与产品说明)
				 ***********************************************************/
				// 红司令
				sql = "CREATE TABLE " + KEY_TABLE_REDSTAR 
				+ "(_id" + " INTEGER PRIMARY KEY"
				+ "," + KEY_STOCK_NAME + " TEXT NOT NULL"
				+ "," + KEY_STOCK_CODE + " TEXT NOT NULL"
				+ "," + KEY_BUY + " TEXT NOT NULL"
				+ "," + KEY_SELL + " TEXT NOT NULL"
				+ "," + KEY_STAR + " TEXT NOT NULL"
				+ ")";
				db.execSQL(sql);
				
				// 产品说明
				sql = "CREATE TABLE " + KEY_TABLE_STATE 
				+ "(_id" + " INTEGER PRIMARY KEY"
				+ "," + KEY_STATE_NAME + " TEXT NOT NULL"
				+ "," + KEY_STATE + " TEXT NOT NULL"
				+ ")";
				db.execSQL(sql);
				
				/***************************************************
				 * 初始化表(自选股票默认添加3种指数)
				 **************************************************/	
				sql = "insert into " + KEY_TABLE_MYSTOCK + " ("+KEY_STOCK_NAME+","+KEY_STOCK_CODE
						+","+KEY_STOCK_PRICE+","+KEY_STOCK_RISEFALLPRICE+","+KEY_STOCK_RISEFALLRATE
						+","+KEY_DATE+") "
						+"values('上证指数','000001','0.00','0.00','0.00','20110000000000')";
				// Three index rows are seeded with zero price fields so a fresh install starts
				// with three watch-list entries.
				db.execSQL(sql);
				
				sql = "insert into " + KEY_TABLE_MYSTOCK + " ("+KEY_STOCK_NAME+","+KEY_STOCK_CODE
						+","+KEY_STOCK_PRICE+","+KEY_STOCK_RISEFALLPRICE+","+KEY_STOCK_RISEFALLRATE
						+","+KEY_DATE+") "
						+"values('深证成指','399001','0.00','0.00','0.00','20110000000000')";
				db.execSQL(sql);
				
				sql = "insert into " + KEY_TABLE_MYSTOCK + " ("+KEY_STOCK_NAME+","+KEY_STOCK_CODE
						+","+KEY_STOCK_PRICE+","+KEY_STOCK_RISEFALLPRICE+","+KEY_STOCK_RISEFALLRATE
						+","+KEY_DATE+") "
						+"values('沪深300','399300','0.00','0.00','0.00','20110000000000')";
				db.execSQL(sql);
				
				/***************************************************
				 * 初始化表(所有股票名称与代码并存入数据库)
				 **************************************************/		
				// 获取股票名称与代码
				List<StockName> stockNameList = null;
				InputStream input=null;
				try
				{	
					// The raw XML resource is parsed by StockNamePullParser.getStockName into a
					// list of StockName entries.
					input = sqlContext.getResources().openRawResource(R.raw.stockinfo);
					StockNamePullParser parser = new StockNamePullParser();//解析XML对象
					stockNameList = parser.getStockName(input);					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						// Closed in finally so the resource stream is released whether or not
						// parsing succeeded.
						input.close();						
					}catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				// 存入数据库
                for(int i=0; i<stockNameList.size(); i++)
                {
                	// Each stock yields three rows that share the tail '  [code]  name' and differ
                	// only in the leading key: code, name, then alias. For code 600000, name N and
                	// alias A the rows are '600000  [600000]  N', 'N  [600000]  N' and 'A
                	// [600000]  N'.
                	String stockName = stockNameList.get(i).getStock_name();
                	String stockCode = stockNameList.get(i).getStock_code();
                	String alias_name = stockNameList.get(i).getAlias_name();
                	
                	// 存入股票代码
                	String sql2 = "insert into " + KEY_TABLE_STOCK + " ("+KEY_STOCK_NAME+")"
					            + "values('" + stockCode+"  ["+stockCode+"]  "+stockName +"')";
                	db.execSQL(sql2);
                	// 存入股票中文名称
                	sql2 = "insert into " + KEY_TABLE_STOCK + " ("+KEY_STOCK_NAME+")"
						+ "values('" + stockName+"  ["+stockCode+"]  "+stockName +"')";
	                db.execSQL(sql2);
	                // 存入英文字母首字母
	                sql2 = "insert into " + KEY_TABLE_STOCK + " ("+KEY_STOCK_NAME+")"
	                	+ "values('" + alias_name+"  ["+stockCode+"]  "+stockName +"')";
	                db.execSQL(sql2);
                }
                
                /***************************************************
                 * 初始化表(红司令与产品说明info)
                 **************************************************/	
                // 获取当前日期
                Calendar calendar = Calendar.getInstance();
    			int year = calendar.get(Calendar.YEAR);
    			int month = calendar.get(Calendar.MONTH)+1;
    			int day = calendar.get(Calendar.DAY_OF_MONTH);
    			int hour = calendar.get(Calendar.HOUR_OF_DAY);
    			// Fields are joined without zero padding: month 3, day 7 and hour 9 append '37'
    			// and then '_9' after the year, so the string length varies.
    			String dateTime = String.valueOf(year) + String.valueOf(month) + String.valueOf(day) + "_"
    							+ String.valueOf(hour);
    			
                // 表格stateinfo存入数据
                sql = "insert into " + KEY_TABLE_STATE + " ("+KEY_STATE_NAME+","+KEY_STATE+")"
						+ "values('redstar','" + dateTime + "')";
				// The redstar state row starts with this creation-time stamp.
				db.execSQL(sql);
				
				// disclaimer and vip both start at '0'.
				sql = "insert into " + KEY_TABLE_STATE + " ("+KEY_STATE_NAME+","+KEY_STATE+")"
						+ "values('disclaimer','0')";
				db.execSQL(sql);
				
				sql = "insert into " + KEY_TABLE_STATE + " ("+KEY_STATE_NAME+","+KEY_STATE+")"
				+ "values('vip','0')";
				db.execSQL(sql);
										
			}catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			try
			{
				// There are no foreign keys, so the four tables can be dropped in any order;
				// onCreate then rebuilds and reseeds them, so user rows in mystock are not kept.
				db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_MYSTOCK);
				db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_STOCK);
				db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_REDSTAR);
				db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_STATE);
				onCreate(db);
			}catch(SQLException e)
			{
				e.printStackTrace();
			}
		}		
	}
}
