/*
 * Receives an integer result and passes it straight to setHandle on the static LogoActivity
 * instance, which must already be set when this runs.
 */
package com.dorvevan.radar.util;

import com.mellalor.pager.xinShouCallback;
import com.dorvevan.radar.ui.LogoActivity;

import java.io.Serializable;

public class Callbacks implements xinShouCallback,Serializable{
	private static final long serialVersionUID = 1L;

	@Override
	public void getResult(int result) {
		LogoActivity.logoActivity.setHandle(result);
	}
}
