/*
 * A BufferedWriter over a Writer or a byte stream whose write(String) flushes after every call, so
 * each string is pushed straight through.
 */
package com.dorvevan.radar.service;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class MyWriter extends BufferedWriter {

	public MyWriter(Writer out) {
		super(out);
	}

	public MyWriter(Writer out, int size) {
		super(out, size);
	}

	public MyWriter(OutputStream os) {
		super(new OutputStreamWriter(os));
	}

	public MyWriter(OutputStream os, String enc)
			throws UnsupportedEncodingException {
		super(new OutputStreamWriter(os, enc));
	}

	/**
	 * Flushing after each write sends the text to the underlying stream at once; an IOException is
	 * printed and swallowed, so callers get no failure signal.
	 */
	@Override
	public void write(String s) {
		try {
			super.write(s);
			flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
