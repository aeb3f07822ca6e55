/*
 * Sends one POST body to a URL and keeps the reply: each constructor opens a URLConnection, writes
 * the body through MyWriter, then reads the response through MyReader into the fields. All network
 * work happens during construction, so response() only returns what the constructor left behind.
 * Errors are printed, not thrown, and the fields then stay null.
 */
package com.dorvevan.radar.service;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PostOnce {
	/**
	 * Holds the first response line; after the charset constructor it holds the last value read,
	 * which is null once the loop ends.
	 */
	String in;
	/**
	 * Set only by the charset constructor; response() prefers it over in.
	 */
	StringBuffer buf;

	public PostOnce(String server, String write) {
		try {
			URL url = new URL(server);
			URLConnection post = url.openConnection();
			post.setDoOutput(true);
			MyWriter writer = new MyWriter(post.getOutputStream());
			writer.write(write);
			writer.close();

			MyReader reader = new MyReader(post.getInputStream());
			try {
				in = reader.readLine();
			} finally {
				reader.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When noReadWrite is true the body is still sent, but the reply is discarded and in stays
	 * null.
	 */
	public PostOnce(String server, String write, boolean noReadWrite) {
		try {
			URL url = new URL(server);
			URLConnection post = url.openConnection();
			post.setDoOutput(true);
			MyWriter writer = new MyWriter(post.getOutputStream());
			writer.write(write);
			writer.close();

			if (!noReadWrite) {
				MyReader reader = new MyReader(post.getInputStream());
				try {
					in = reader.readLine();
				} finally {
					reader.close();
				}
			} else {
				post.getInputStream().close();// 取回复时请求才发出
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses charset both to encode the body and to decode the reply, and collects every line, each
	 * followed by a newline.
	 */
	public PostOnce(String server, String write, String charset) {
		try {
			URL url = new URL(server);
			URLConnection post = url.openConnection();
			post.setDoOutput(true);
			MyWriter writer = new MyWriter(post.getOutputStream(), charset);
			writer.write(write);
			writer.close();
				
			MyReader reader=new MyReader(post.getInputStream(),charset);
			
			buf=new StringBuffer();
			try {
				while((in=reader.readLine())!=null){
					buf.append(in);
					buf.append('\n');	
				}
			} finally {
				reader.close();
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String response() {
		if (buf != null)
			return buf.toString();
		return in;
	}
	
	/**
	 * Prints column indices 0 to n-1, then starts one thread per post body, two seconds apart; the
	 * replies are discarded and the method returns without waiting for the threads.
	 */
	public static void test(final String url,final String[] posts){
		for(int i=0;i<posts.length;++i){
			System.out.print(i+"\t");
		}
		System.out.println();
		for (int i = 0; i < posts.length; i++) {
			final int k=i;
			new Thread() {
				@Override
				public void run() {
					new PostOnce(url,posts[k]).response();
				}
			}.start();
			
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
}
