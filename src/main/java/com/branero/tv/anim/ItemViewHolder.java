/*
 * Holds the name and time views of one PlayListAdapter row, stored as the row's tag.
 */
package com.branero.tv.anim;

import android.widget.TextView;

class ItemViewHolder {
	TextView nameText;
	TextView timeText;
}
