// Stand-in for the JPush SDK's rich-message part of a push message: only the fields
// the SDK's UpdateTask reads and writes.
package cn.jpush.android.a;

import java.util.ArrayList;

public class g {
	/** true: the message is a rich message whose page must be downloaded. */
	public boolean i = false;
	/** URL of the rich page. */
	public String j = null;
	/** Names of the extra resource files the page needs, relative to the page's URL folder. */
	public ArrayList<String> k = new ArrayList<String>();
	/** Path of the saved page, set once it is saved. */
	public String n = null;

	public g() {
	}
}
