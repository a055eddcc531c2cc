/*
 * Holds the content URI that OtherInfoProvider matches for inserts and updates, and notifies after
 * them.
 */
package com.branero.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public class OtherInfoContract implements BaseColumns{

    public final static Uri otherUri = Uri.parse("content://com.branero.tv.provider.otherinfo" + "/other");
}
