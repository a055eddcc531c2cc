package com.branero.tv;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.branero.tv.cache.PlaybackUtils;

/**
 * Version page of the menu: shows the app's version text, sized to the page like the play list
 * titles.
 */
class VersionInfoPanel {
    private float scaleX;
    private float scaleY;

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void initViews(Activity activity, View view) {
        TextView versionText = (TextView) view.findViewById(R.id.version_text);
        versionText.setText(PlaybackUtils.getAppVersionText(activity));
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, versionText.getTextSize() * scaleX);
    }
}
