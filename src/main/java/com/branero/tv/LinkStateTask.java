/*
 * Applies the stored link_status after StatusOverlay.refreshLinkState has hidden the link icon:
 * values 1 and 2 pick an icon from the MinaClient connection state, and any other value removes
 * the icon. It then recomputes the title module width and places it, at a centred offset in
 * rotated layouts or against the right screen edge otherwise.
 */
package com.branero.tv;

import android.view.View;

import com.branero.net.MinaClient;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

class LinkStateTask implements Runnable {
    final StatusOverlay owner;

    LinkStateTask(StatusOverlay overlay) {
        owner = overlay;
    }

    public void run() {
        String state = DataStore.getInstance().getString("link_status");
        if(state.equals("1")|| state.equals("2")) {
            if(MinaClient.getInstance().isConnected()) {
                // When connected, 2 gives the king drawable and 1 the link icon; when
                // disconnected, either value gives the disconnected icon.
                if(state.equals("2")) {
                    owner.linkStateView.setBackgroundResource(R.drawable.king);
                } else {
                    owner.linkStateView.setBackgroundResource(R.drawable.link_icon);
                }
            } else {
                owner.linkStateView.setBackgroundResource(R.drawable.link_disc_icon);
            }
        } else {
            owner.linkStateView.setVisibility(View.GONE);
        }
        
       	owner.titleModule.updateWidth();
        if(PlaybackUtils.applyOrientation()) {
        	// Example: module width 400, moduleHeight 60, margin 12 gives x = -(200 - 30 - 12) =
        	// -158 and y = 200 - 30 + 12 = 182.
        	owner.titleModule.setActualPosition(-(owner.titleModule.getModuleChangeWidth()/2 - owner.moduleHeight/2 - owner.moduleMargin), owner.titleModule.getModuleChangeWidth()/2 - owner.moduleHeight/2 + owner.moduleMargin);
        }
        else {
        	owner.titleModule.setActualPosition(owner.screenWidth - 
        			owner.titleModule.getModuleChangeWidth() - owner.moduleMargin, 0);
        } 	    
        // Undoes the INVISIBLE set by refreshLinkState; an icon made GONE by the other branch
        // stays gone.
        if(owner.linkStateView.getVisibility() != View.GONE) {
            owner.linkStateView.setVisibility(View.VISIBLE);
        } 
    }
}
