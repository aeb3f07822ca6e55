/*
 * Keeps a single shared instance that hands data between parts of the app. It has plain setters
 * and getters for a string array and a list, and a one-slot handoff of a BitmapDrawable between
 * two threads that uses the instance's monitor.
 */
package com.dorvevan.radar.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**回调货单*/
public class DataFreightStation {
	private static DataFreightStation daStation=null;
	public  ArrayList<String[]> arrayList;
	public  ArrayList<String[]> list;
	public View view=null;
	public Bitmap [] bitmapDrawables=null;
	BitmapDrawable bitmapDrawable=null;
	String [] string;
	HashMap<String, String> map;
	private DataFreightStation () {

	}

	public static synchronized DataFreightStation  getDataFreightStation() {
		if(daStation==null) {
			daStation=new DataFreightStation(); 
		}
		return daStation;
	}
	public void setStrings(String []strings) {
		string=strings;
	}
		public String [] getStrings() {
			return string;
	}
		public void setlist(ArrayList<String []> list) {
			arrayList=list;
		}
		public  ArrayList<String []> getlist() {
			return arrayList;
		}
	public void  setActivityShow(int i) {
		
	}
	/**
	 * The producer stores the drawable, wakes a waiting consumer, then blocks until the consumer
	 * calls notify after taking it.
	 */
	public synchronized void  setBitmapDrawable(InputStream inputStream) {
		bitmapDrawable=new BitmapDrawable(inputStream);
		notify();
		try {
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public synchronized BitmapDrawable  getBitmapDrawable() {
		// Loops while the slot is empty. After an interrupt it restores the flag and leaves the
		// loop, returning null if nothing arrived.
		while(bitmapDrawable==null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
		BitmapDrawable bmdDrawable=bitmapDrawable;
		bitmapDrawable=null;
		notify();
		return  bmdDrawable;
	}

	public synchronized void  setBitmapDrawables(BitmapDrawable[] bitmapDrawables) {	}

	
}
