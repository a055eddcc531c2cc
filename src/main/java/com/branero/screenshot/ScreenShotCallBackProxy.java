/*
 * Client-side proxy that turns callback(int) into a binder transaction on the remote object. It
 * writes the interface token and then the int, the order in which the stub reads them.
 */
package com.branero.screenshot;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ScreenShotCallBackProxy implements IScreenShotCallBack
{
	private IBinder remote;
	
	ScreenShotCallBackProxy(IBinder obj){
		remote = obj;
	}

	public void callback(int arg0) throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.branero.screenshot.IScreenShotCallBack"); 
            _data.writeInt(arg0);
            // Flag 0 makes the call synchronous. The caller blocks until the reply arrives, and
            // readException rethrows any exception sent back.
            remote.transact(ScreenShotCallBackStub.TRANSACTION_callback, _data, _reply, 0);
            _reply.readException();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
	}

	public IBinder asBinder() {
		return remote;
	}
	
}
