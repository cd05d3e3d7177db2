/*
 * Backs a drop-down of plain strings, one text row per entry from spiner_item_layout. refreshData
 * swaps in a new list and asks attached views to redraw.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilia.nightclubpire.R;

import java.util.List;

public class SpinerAdapter extends BaseAdapter {

	/**
	 * Receives the position tapped in a SpinerPopWindow.
	 */
	public interface IOnItemSelectListener {
		/**
		 * pos is the adapter position, which equals the index into the string list being shown.
		 */
		void onItemClick(int pos);
	}

	private List<String> mObjects;
	private LayoutInflater mInflater;

	public SpinerAdapter(Context context, List<String> objects) {
		mObjects = objects;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given list instead. The list marks no selected row, so selIndex changes nothing.
	 */
	public void refreshData(List<String> objects, int selIndex) {
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the string itself, so a caller can read the chosen text from the position alone.
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.spiner_item_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(mObjects.get(position));
		return view;
	}

}
