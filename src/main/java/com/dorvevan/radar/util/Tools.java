/*
 * Static helpers that format numbers as strings, read a raw resource or asset into one string, and
 * replace literal substrings. Only getDouble needs an instance.
 */
package com.dorvevan.radar.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;

public class Tools {
	/**
	 * Rounds half up to two decimals via floor(d*100+0.5)/100 and pads one trailing zero. For
	 * example, 3.14159 gives 314.659, which floors to 314 and yields "3.14". 2.5 gives "2.5",
	 * which is padded to "2.50".
	 */
	public static String formatPreclose(double d){  
	   	 Double dd=null;  
	   	 
	   	 try {  
	   	   int round=2; 
	   	   double m=Math.pow(10,round);
	   	   dd=new Double(  
	   	         (Math.floor(d*m+0.5))/m  
	   	   );  
	   	 } catch (Exception e) {  
	   	   e.printStackTrace();  
	   	 }  
	   	       String s=String.valueOf(dd);  
	   	       if(s.substring(s.indexOf('.')+1).length()<2)  
	   	         s=s+"0";  
	   	     return s;  
	   	   }  
			
	//求百分比显示，小数转化成百分数
	public static String getPercent(double d){
		NumberFormat num=NumberFormat.getPercentInstance();
		// Extra high-order digits are dropped rather than widened. For example, 12.5 is 1250% and
		// prints as "250%".
		num.setMaximumIntegerDigits(3);
		num.setMaximumFractionDigits(2);
		return num.format(d);
	}
	
	//求小数显示，小数四舍五入
	public String getDouble(double  d){
		NumberFormat dnum=NumberFormat.getNumberInstance();
		dnum.setMaximumFractionDigits(2);
		return dnum.format(d);
	}
	/**
	 * Line breaks are lost, because readLine strips them and lines are joined directly. On failure
	 * it returns whatever was read so far.
	 */
	public static String getFromRaw(Context context,int resId){
    	String Result = "";
    	BufferedReader bufReader = null;
    	try {
    	InputStreamReader inputReader = new InputStreamReader( context.getResources().openRawResource(resId) );
    	bufReader = new BufferedReader(inputReader);
    	String line="";
    	
    		while((line = bufReader.readLine()) != null)
    		Result += line;
    	}
    	catch(Exception e){ e.printStackTrace(); }
    	finally {
    		try { if (bufReader != null) bufReader.close(); } catch (IOException e) { e.printStackTrace(); }
    	}
    	return Result;
    }
	public static String getFromAssets(Context context,String fileName){ 
        String Result="";
        BufferedReader bufReader = null;
        try {
              InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName));
              bufReader = new BufferedReader(inputReader);
              String line="";
              while((line = bufReader.readLine()) != null)
               Result += line;
        } catch (Exception e) { 
         e.printStackTrace(); 
             } finally {
              try { if (bufReader != null) bufReader.close(); } catch (IOException e) { e.printStackTrace(); }
             }
        return Result;
  }
	public static String replace(String str,String ca,String rp){
		 if(str==null)str="";
		 if(ca==null)ca="";
		 if(rp==null)rp="";
		 // an empty search string would never advance the scan
		 if(ca.length()==0)return str;
		 int n=str.length();
		 StringBuffer sbf=new StringBuffer(str);
		 // m is reset after each match, so the search resumes just past the inserted text. For
		 // example, replace("aaa","a","ba") matches at 0, 2 and 4 and gives "bababa".
		 for(int m=0;m<n;m++){
		  int st=str.indexOf(ca,m);
		  if(st<=-1)break;
		  sbf.replace(st,st+ca.length(),rp);
		  // continue searching after the inserted replacement
		  m=st+rp.length()-1;
		  str=sbf.toString();
		  n=str.length();
		 }
		 return sbf.toString();
		}
}
