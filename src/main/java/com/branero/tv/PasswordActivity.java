/*
 * Password screen made of six arrow buttons that share one key listener. In the rotated
 * orientation the parent is forced into a square whose side is the stored screen width.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

public class PasswordActivity extends Activity {

    /**
     * The ids and arrowButtons are matched by index, so both arrays must stay the same length.
     */
    private int[] arrowIds = new int[]{R.id.arrow_1, R.id.arrow_2, R.id.arrow_3, R.id.arrow_4, R.id.arrow_5, R.id.arrow_6};
    Button[] arrowButtons = new Button[6];

    TextView errorTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PlaybackUtils.applyOrientation()) {
            setContentView(R.layout.password_layout_rotation);
            int width = DataStore.getInstance().getInt("screenWidth");
            ViewGroup layout = (ViewGroup) findViewById(R.id.parent);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = width;
            params.width = width;
            layout.setLayoutParams(params);

        } else {
            setContentView(R.layout.password_layout);
        }
        for (int i = 0; i < arrowIds.length; i++) {
            arrowButtons[i] = ((Button) findViewById(arrowIds[i]));
            arrowButtons[i].setOnKeyListener(keyListener);
        }
        errorTips = (TextView) findViewById(R.id.error_tips);
    }

    /**
     * Set by a field initializer that runs before onCreate, so it is not null when onCreate
     * attaches it to the buttons.
     */
    View.OnKeyListener keyListener = new PasswordKeyListener(this);
}
