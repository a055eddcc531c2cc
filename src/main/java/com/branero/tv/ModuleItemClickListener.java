/*
 * Handles a click on a page item. The clicked view's tag must be a PlayInfo, which is broadcast
 * with the click-play action before the owning activity finishes.
 */
package com.branero.tv;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.branero.tv.model.PlayInfo;

class ModuleItemClickListener implements View.OnClickListener {

    final ModuleTabs owner;

    ModuleItemClickListener(ModuleTabs owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Log.d("playlist", "item click==========>" + ((PlayInfo) v.getTag()).getWork_name());

        Intent intent = new Intent("com.branero.link.clickplay.ACTION");
        intent.putExtra("playinfo", (PlayInfo) v.getTag());
        owner.activity.sendBroadcast(intent);
        // The activity finishes right after sending, whether or not anything handles the
        // broadcast.
        owner.activity.finish();
    }
}
