/*
 * Receiving side of the screenshot service. onTransact sends transaction 1 to setCallBack and 2 to
 * takeScreenShot, reading arguments in the order the proxy writes them, and a subclass supplies
 * both methods. asInterface returns a local implementation when the binder has one attached under
 * the service descriptor, and otherwise wraps the binder in a proxy.
 */
package com.branero.screenshot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScreenShotServiceStub extends Binder implements IScreenShotService
{
	static final int TRANSACTION_setCallBack = 1;
	static final int TRANSACTION_takeScreenShot = 2;
	
	public static IScreenShotService asInterface(IBinder obj)
	{
		if(obj == null){
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.branero.screenshot.IScreenShotService");
		if(iin != null && iin instanceof IScreenShotService){
			return (IScreenShotService)iin;
		}
		return new ScreenShotServiceProxy(obj);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (code) {
		case TRANSACTION_setCallBack:
		{
			data.enforceInterface("com.branero.screenshot.IScreenShotService");
			// The received binder is wrapped by the callback stub's asInterface, so the service
			// gets a proxy for a remote caller, or null when none was sent.
			setCallBack(ScreenShotCallBackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		
		case TRANSACTION_takeScreenShot:
		{
			data.enforceInterface("com.branero.screenshot.IScreenShotService");
			takeScreenShot(data.readString());
			reply.writeNoException();
			return true;
		}
		case INTERFACE_TRANSACTION:
		{
			reply.writeString("com.branero.screenshot.IScreenShotService");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
