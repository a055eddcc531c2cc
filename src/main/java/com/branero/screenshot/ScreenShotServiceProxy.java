/*
 * Client-side proxy for the screenshot service. Each method writes the interface token and its
 * argument into a parcel, sends the matching transaction code synchronously, and rethrows any
 * exception carried in the reply.
 */
package com.branero.screenshot;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ScreenShotServiceProxy implements IScreenShotService
{
	private IBinder remote;
	ScreenShotServiceProxy(IBinder obj){
		remote = obj;
	}
	
	public void setCallBack(IScreenShotCallBack cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        
        try {
        	_data.writeInterfaceToken("com.branero.screenshot.IScreenShotService");
        	// A null callback is sent as a null binder; the stub turns it back into null through
        	// the callback stub's asInterface.
        	_data.writeStrongBinder((cb != null)?cb.asBinder():null);
        	remote.transact(ScreenShotServiceStub.TRANSACTION_setCallBack, _data, _reply, 0);
        	_reply.readException(); 
        }finally {
            // Both parcels are recycled even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
	}

	public void takeScreenShot(String name) throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        
        try {
        	_data.writeInterfaceToken("com.branero.screenshot.IScreenShotService");
        	_data.writeString(name);
        	remote.transact(ScreenShotServiceStub.TRANSACTION_takeScreenShot, _data, _reply, 0);
        	_reply.readException(); 
        }finally {
            _reply.recycle();
            _data.recycle();
        }
		
	}
	
	public IBinder asBinder()
	{
		return remote;
	}
}
