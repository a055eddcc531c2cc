/*
 * Declares start-command, bind and shutdown callbacks whose parameters match an Android service's
 * lifecycle methods.
 */
package com.branero.filedownloader.services;

import android.content.Intent;
import android.os.IBinder;

interface ServiceCallbacks {
	public void startCommand(Intent aIntent, int aFlags, int aStartId);
	public void shutdown();
	public IBinder bind(Intent aIntent);
}
