/*
 * Focus listener for the settings arrow buttons: an arrow that gains focus gets the focus
 * drawable, and when focus reaches the first arrow, every arrow is first reset to the empty key
 * icon; losing focus changes nothing.
 */
package com.branero.tv;

import android.view.View;

class ArrowFocusListener implements View.OnFocusChangeListener {

	final SettingsPanel settings;
	 
	ArrowFocusListener(SettingsPanel settings){
		this.settings = settings;
	}
	
		@Override
		public void onFocusChange(View v, boolean arg1) {
			if(arg1 && v.getId() == settings.arrowIds[0]) {
                
                for(int i = 0; i < settings.arrowButtons.length; i++) {
                    settings.arrowButtons[i].setBackgroundResource(R.drawable.null_key_icon);
                }
                
            }
            if(arg1)
                v.setBackgroundResource(R.drawable.arrow_normal_focus);
		}
}
