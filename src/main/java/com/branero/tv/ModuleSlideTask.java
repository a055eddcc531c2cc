/*
 * Runs 500 ms after StatusOverlay.hideConnectState to place the title module once the connection
 * views are gone: right-aligned in normal layout, or at the centred rotated offset, which is
 * applied again 500 ms later.
 */
package com.branero.tv;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;

class ModuleSlideTask implements Runnable {
    final StatusOverlay owner;

    ModuleSlideTask(StatusOverlay overlay) {
        owner = overlay;
    }

    public void run() {
        if(PlaybackUtils.applyOrientation()) {
            owner.titleModule.setActualPosition(-(owner.titleModule.getModuleChangeWidth()/2 - owner.moduleHeight/2 - owner.moduleMargin), owner.titleModule.getModuleChangeWidth()/2 - owner.moduleHeight/2 + owner.moduleMargin);
            // The repeat picks up the module width if it changes after layout.
            owner.handler.postDelayed(new ModuleSlideDelayTask(this), 500);
            Logger.debug("module", "set widht " + owner.titleModule.getModuleChangeWidth());
        }
        else {
        	owner.titleModule.setActualPosition(owner.screenWidth - 
        			owner.titleModule.getModuleChangeWidth() - owner.moduleMargin, 0);
        } 	    
    }
}
