/*
 * Shows each PlayInfo as a row with its name and play time in seconds, scaling row height, text
 * size and margins by PlaybackUtils factors. getView reuses or inflates a row, puts its holder
 * into the holder field, and then calls bindItem. That order is required because bindItem reads
 * the field.
 */
package com.branero.tv.anim;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.R;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<PlayInfo> plays;
	private LayoutInflater inflater;
	
	public PlayListAdapter(Context context, ArrayList<PlayInfo> plays){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.plays = plays;
	}
	
	/**
	 * Set by getView just before bindItem; called on its own, bindItem uses whichever holder was
	 * set last.
	 */
	private ItemViewHolder holder;
	
	public View bindItem(RelativeLayout layout, String name, String time) {
		// The row height is 68 scaled by the height factor; for example, a factor of 1.5 gives 102
		// px.
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int)(68 * PlaybackUtils.getHeightScale())));
		
		holder.nameText.setText(name);
		// The tag marks a row that is already scaled. Sizes are multiplied from their current
		// values, so scaling a reused row again would compound: 20 px with a factor of 1.5 becomes
		// 30, then 45.
		boolean scaled = holder.nameText.getTag(R.id.name) != null;
		if (!scaled) {
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.nameText.getTextSize() * PlaybackUtils.getHeightScale());
			
			RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
			nameParams.leftMargin = (int)(nameParams.leftMargin * PlaybackUtils.getHeightScale());
			// The margin uses the height factor and the width uses the width factor.
			nameParams.width = (int)(nameParams.width * PlaybackUtils.getWidthScale());
			holder.nameText.setLayoutParams(nameParams);
		}
		
		holder.timeText.setText(time + "s");
		if (!scaled) {
			holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.timeText.getTextSize() * PlaybackUtils.getHeightScale());
			
			RelativeLayout.LayoutParams timeTextLayoutParams = (RelativeLayout.LayoutParams) holder.timeText.getLayoutParams();
			timeTextLayoutParams.leftMargin = (int)(timeTextLayoutParams.leftMargin * PlaybackUtils.getHeightScale());
			holder.timeText.setLayoutParams(timeTextLayoutParams);
			// The flag is set only after both views have been scaled.
			holder.nameText.setTag(R.id.name, Boolean.TRUE);
		}
		return layout;
	}

	@Override
	public int getCount() {
		return plays.size();
	}

	@Override
	public Object getItem(int position) {
		return plays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View resultView = convertView;
		if (resultView == null) {
			holder = new ItemViewHolder();
			resultView = inflater.inflate(R.layout.list_view_item, null);
			holder.nameText = (TextView) resultView.findViewById(R.id.name);
			holder.timeText = (TextView) resultView.findViewById(R.id.time);
			resultView.setTag(holder);
		} else {
			holder = (ItemViewHolder) resultView.getTag();
		}
		
		PlayInfo play = plays.get(position);
		// The time is shown with an "s" suffix; for example, 15 shows as "15s".
		return bindItem((RelativeLayout) resultView, play.getWork_name(), play.getPlayTime() + "");
	}
	
}
