/*
 * A BufferedReader whose constructors accept a Reader, a byte stream with the default or a named
 * encoding, or a file path, so callers can read lines without building the reader chain
 * themselves.
 */
package com.dorvevan.radar.service;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class MyReader extends BufferedReader {

	public MyReader(Reader in) {
		super(in);
	}

	public MyReader(Reader in, int size) {
		super(in, size);
	}

	/**
	 * With no encoding given, InputStreamReader decodes bytes with the platform default charset.
	 */
	public MyReader(InputStream is) {
		super(new InputStreamReader(is));
	}

	public MyReader(InputStream is, String enc)
			throws UnsupportedEncodingException {
		super(new InputStreamReader(is, enc));
	}

	public MyReader(String file) throws FileNotFoundException {
		super(new FileReader(file));
	}

}
