/*
 * Holds the readyplayinfo content URIs; ReadyInfoProvider matches readyUri for inserts and
 * updates, while readysUri lacks the numeric segment its matcher expects.
 */
package com.branero.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ReadyPlayInfoContract implements BaseColumns{
	
	public final static Uri readysUri = Uri.parse("content://com.branero.tv.provider.readyplayinfo" + "/readys");
	public final static Uri readyUri = Uri.parse("content://com.branero.tv.provider.readyplayinfo" + "/ready");
	
	

}
