/*
 * Activity whose onCreate only calls the superclass and sets no layout.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.Bundle;

public class MediaPlayerActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
