package com.branero.tv.control;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.branero.tv.MyApplication;
import com.branero.tv.R;

import java.util.ArrayList;

public class SlideShowAdapter extends BaseAdapter {
    
	private LayoutInflater inflater;
	private ArrayList<String> picNewPaths = new ArrayList<String>();
	private ArrayList<String> localpaths = new ArrayList<String>();
	private MyApplication application;

	private String fileHeader = "file://";

	public SlideShowAdapter(Context context, ArrayList<String> localaths) {
		inflater = LayoutInflater.from(context);
		// The passed list is kept itself rather than copied, so setNewPath appends to the caller's
		// list too.
		localpaths = localaths;
		application = (MyApplication)context.getApplicationContext();
	}

	@Override
	public int getCount() {
		 // At least 10 items are reported even with fewer paths, and positions past the end of the
		 // list wrap around in getView.
		 return (localpaths.size() >= 10 ? localpaths.size()
				 : 10);
	}

	public void setNewPath(String newPath) {
		picNewPaths.add(newPath);
		localpaths.add(newPath);

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.slideshow_itme_layout,
					parent, false);

		}
		
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.image);

		// A pending new path is consumed by the first getView call, whatever position is asked
		// for.
		if (picNewPaths.size() > 0) {
			ImageLoader.getInstance().displayImage(
					fileHeader + picNewPaths.remove(0), imageView, application.displayOptions);
		} else {

			if (position < localpaths.size()) {
				ImageLoader.getInstance().displayImage(
						fileHeader + localpaths.get(position), imageView, application.displayOptions);
				Log.d("caojx", "========>" + localpaths.get(position));

			} else if (localpaths.size() > 0) {
				// E.g. 3 paths at position 7 show index 1. An empty list is skipped, as the
				// modulo divides by its size.
				String str = localpaths.get(position % localpaths.size());
				ImageLoader.getInstance().displayImage(
						fileHeader + localpaths.get(position % localpaths.size()),
						imageView, application.displayOptions);
				Log.d("caojx",
						"========>" + localpaths.get(position % localpaths.size()));
			}
		}

		return convertView;
	}

}
