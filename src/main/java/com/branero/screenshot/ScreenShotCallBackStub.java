/*
 * Receiving side of the callback interface: a subclass implements callback(int), and onTransact
 * unpacks each incoming transaction and invokes it. The constructor attaches this object under the
 * interface descriptor. Because of that, asInterface given a binder from the same process returns
 * the object itself instead of wrapping it in a proxy.
 */
package com.branero.screenshot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScreenShotCallBackStub extends Binder implements IScreenShotCallBack
{
	static final int TRANSACTION_callback = 1;

	public ScreenShotCallBackStub()
	{
		attachInterface(this,"com.branero.screenshot.IScreenShotCallBack");
	}
	
	public static IScreenShotCallBack asInterface(IBinder obj)
	{
		if(obj == null){
			return null;
		}
		
		IInterface iin  = obj.queryLocalInterface("com.branero.screenshot.IScreenShotCallBack");
		if(((iin != null)) && (iin instanceof IScreenShotCallBack)){
			return (IScreenShotCallBack)iin;
		}
		return new ScreenShotCallBackProxy(obj);
	}

	public IBinder asBinder(){
		return this;
	}
	
	public boolean onTransact(int code,Parcel data, Parcel reply, int flags) throws RemoteException{
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.branero.screenshot.IScreenShotCallBack");
			return true;
		case TRANSACTION_callback:
			data.enforceInterface("com.branero.screenshot.IScreenShotCallBack");
			// The int is read only after enforceInterface has checked the token the proxy writes
			// first.
			callback(data.readInt());
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
