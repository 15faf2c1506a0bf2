/*
 * Supplies list rows that each show an image, a name and a description, all read by position from
 * shared static data in ArabicConstantValue. The row count comes from the image array, while the
 * text comes from two parallel lists indexed by the same position. Row views are reused through a
 * tag-stored holder.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

public class ArabicImageAdapter extends BaseAdapter{

	ViewHolder holder;
	
	LayoutInflater inflater;
	
	Animation hyperspaceJump;
	
	View vi;
	

	public ArabicImageAdapter(){
		
	}

	@Override
	public int getCount() {
		
		// appnamelist and appdesclist must hold at least this many entries, or getView's
		// get(position) throws.
		return ArabicConstantValue.imageListi.length;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vi = convertView;
		inflater =(LayoutInflater)ArabicConstantValue.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			vi = inflater.inflate(R.layout.arabic_online_item, null);
			holder = new ViewHolder();
			
			holder.image = vi.findViewById(R.id.imageFromdrop);
			holder.tv = vi.findViewById(R.id.tvLinkname);
			holder.tvdisc = vi.findViewById(R.id.textdiscr);

			// The holder is stored in the tag so a reused row skips the findViewById lookups.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
	
		holder.tvdisc.setText(ArabicConstantValue.appdesclist.get(position));
		
		holder.tv.setText(ArabicConstantValue.appnamelist.get(position));
		ArabicConstantValue.imageLoader.displayImage(ArabicConstantValue.imageListi[position], holder.image, ArabicConstantValue.options);
		return vi;
	}

	
}
