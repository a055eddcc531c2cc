package com.branero.tv.manager;

import com.branero.tv.UsbPlayerActivity;
import com.branero.tv.log.Logger;
import com.branero.tv.util.DeviceUtil;

/**
 * Looks at the USB stick when the USB screen opens. Later changes reach the screen through
 * UsbSenseReceiver and its "com.branero.usb.statechange" broadcast.
 */
public class UsbMonitor {

    private static UsbMonitor instance;

    public static synchronized UsbMonitor getInstance() {
        if (instance == null) {
            instance = new UsbMonitor();
        }
        return instance;
    }

    public void checkUsb(UsbPlayerActivity activity) {
        Logger.debug(activity, "usb stick " + DeviceUtil.getUsbPath() + ", media " + DeviceUtil.getUsbMediaFiles().size());
    }
}
