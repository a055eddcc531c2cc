/*
 * Holds two content URIs under the advplayinfo authority, one ending in adv and one in nonatif,
 * each parsed once at class load.
 */
package com.branero.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public class AdvPlayInfoContract implements BaseColumns {

    public final static Uri advUri = Uri.parse("content://com.branero.tv.provider.advplayinfo"
            + "/adv");
    public final static Uri nonatifUri = Uri.parse("content://com.branero.tv.provider.advplayinfo" + "/nonatif");
}
