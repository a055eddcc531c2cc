/*
 * Runs 500 ms after StatusOverlay.resetConnectState: it recomputes the title module width,
 * repositions the module for the current orientation, then shows the connection state view and its
 * line.
 */
package com.branero.tv;

import android.util.Log;
import android.view.View;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;

class ModuleSlideInTask implements Runnable {
    final StatusOverlay owner;

    ModuleSlideInTask(StatusOverlay overlay) {
        owner = overlay;
    }

    public void run() {
        owner.titleModule.updateWidth(); 
        if(PlaybackUtils.applyOrientation()) {
        	// The y offset adds a literal 12 where the other slide tasks add moduleMargin; the two
        	// results match only while moduleMargin keeps its initial 12.
        	owner.titleModule.setActualPosition(-(owner.titleModule.getModuleChangeWidth()/2 - owner.moduleHeight/2 - owner.moduleMargin), owner.titleModule.getModuleChangeWidth()/2 - owner.moduleHeight/2 + 12);
        	Logger.debug("module", "set widht " + owner.titleModule.getModuleChangeWidth());
        }
        else {
        	Log.d("module", owner.screenWidth + "==========>" + owner.screenWidth);
        	owner.titleModule.setActualPosition(owner.screenWidth - 
        			owner.titleModule.getModuleChangeWidth() - owner.moduleMargin, 0);
        }
        	    
        owner.connectStateView.setVisibility(View.VISIBLE);
        owner.connectStateLine.setVisibility(View.VISIBLE);
    }
}
