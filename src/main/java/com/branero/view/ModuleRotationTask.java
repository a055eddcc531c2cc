/*
 * Moves the module layout to its landscape coordinates scaled by widthScale and heightScale, and
 * with enabledFlag set it makes a further position call. It then rotates the layout by
 * Constants.angleRotateLeft.
 */
package com.branero.view;

import android.util.Log;

import com.branero.tv.cache.Constants;

class ModuleRotationTask implements Runnable {
    final ModuleLayout moduleLayout;

    ModuleRotationTask(ModuleLayout moduleLayout) {
        this.moduleLayout = moduleLayout;
    }

    @Override
    public void run() {
        // Logging only: the y shown here is multiplied by widthScale, so it can differ from the y
        // applied below.
        Log.d("modlayout", "ratationMaginLeft====================>" + moduleLayout.landscapeX
                *moduleLayout.widthScale+"===== > " + moduleLayout.landscapeY *moduleLayout.widthScale);
        Log.d("modlayout", "ratationMaginLeft====================>" + moduleLayout.getWidth()
                +" ==== "+moduleLayout.getHeight());
        // The y coordinate uses heightScale, unlike the log line above.
        moduleLayout.setActualPosition(moduleLayout.landscapeX*moduleLayout.widthScale,
                moduleLayout.landscapeY*moduleLayout.heightScale);
        // With enabledFlag, setActualPosition(0, -deltaY) is also called, e.g. (1920 - 1080) / 2 = 420.
        // An odd difference is truncated.
        if (moduleLayout.enabledFlag) {
            int deltaY = (moduleLayout.screenWidth - moduleLayout.screenHeight)/2;
            moduleLayout.setActualPosition(0.0F, -deltaY);
        }
        // The rotation is set after both position calls, whether or not enabledFlag is set.
        moduleLayout.setRotation(Constants.angleRotateLeft);
    }
}
