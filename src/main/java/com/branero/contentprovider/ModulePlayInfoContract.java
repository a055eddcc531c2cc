/*
 * Holds the moduleplayinfo content URIs: modulesUri for the plural modules path and moduleUri for
 * the single module path.
 */
package com.branero.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ModulePlayInfoContract implements BaseColumns{
	
	public final static Uri modulesUri = Uri.parse("content://com.branero.tv.provider.moduleplayinfo" 
			+ "/modules");
	
	public final static Uri moduleUri = Uri.parse("content://com.branero.tv.provider.moduleplayinfo" 
			+ "/module");
}
