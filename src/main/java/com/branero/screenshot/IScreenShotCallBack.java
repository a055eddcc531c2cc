/*
 * Declares a binder interface whose single method delivers an int result back to a caller.
 */
package com.branero.screenshot;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScreenShotCallBack extends IInterface
{
	public void callback(int rec) throws RemoteException;
}
