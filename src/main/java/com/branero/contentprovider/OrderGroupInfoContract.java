/*
 * Holds the content URI that OrderGroupProvider matches for inserts and updates, and notifies
 * after them.
 */
package com.branero.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public class OrderGroupInfoContract implements BaseColumns{
	
	public final static Uri ogroupUri = Uri.parse("content://com.branero.tv.provider.ordergroup" + "/ogroup");
}
