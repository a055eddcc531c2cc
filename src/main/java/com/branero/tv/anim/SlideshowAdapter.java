package com.branero.tv.anim;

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

public class SlideshowAdapter extends BaseAdapter {
	 /**
	  * First-in, first-out queue; each entry is removed when it is shown.
	  */
	 private ArrayList<String> pending = new ArrayList<String>();
	
	public void addImage(String value) {
		pending.add(value);
		// images is the list passed to the constructor, the same object, so the caller's list
		// grows too.
		images.add(value);
	}
	
	private ArrayList<String> images = new ArrayList<String>();
	private LayoutInflater inflater;
	private String urlPrefix = "file://";
	
	private MyApplication app;
	
	public SlideshowAdapter(Context context, ArrayList<String> images) {
		inflater = LayoutInflater.from(context);
		// Replaces the empty list from the field initializer, which runs before this body.
		this.images = images;
		this.app = (MyApplication)context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// With 3 images there are still 10 slots, and slot 7 shows image 7 % 3 = 1. An empty list
		// leaves the slots without a new image.
		if(images.size() >= 10){
			return images.size();
		}else{
			return 10;
		}
		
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
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.slideshow_item_layout, parent, false);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		if(pending.size() > 0){
			// A pending image takes priority over the one at this position.
			ImageLoader.getInstance().displayImage(urlPrefix + pending.remove(0), imageView, app.displayOptions);
		}else{
			if(position < images.size()){
				ImageLoader.getInstance().displayImage(urlPrefix + images.get(position),imageView,app.displayOptions);
				Log.d("devlog","========>"+images.get(position));
			}else if(images.size() > 0){
				images.get(position % images.size());
				// For example, 4 images at position 9 show image 9 % 4 = 1.
				ImageLoader.getInstance().displayImage(urlPrefix + images.get(position % images.size()),imageView,app.displayOptions);
				Log.d("devlog","========>"+images.get(position % images.size()));
			}
		}
		
		return view;
	}
}
