/*
 * Declares the binder interface for registering a result callback and requesting a screenshot,
 * given a path string.
 */
package com.branero.screenshot;

import android.os.IInterface;
import android.os.RemoteException;

public interface IScreenShotService extends IInterface
{
	public void setCallBack(IScreenShotCallBack callback) throws RemoteException;
	public void takeScreenShot(String path) throws RemoteException;
}
