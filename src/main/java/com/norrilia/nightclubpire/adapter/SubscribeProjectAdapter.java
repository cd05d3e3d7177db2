/*
 * Binds bookable projects to checkbox rows that allow a single choice, and keeps a shared price
 * label showing the price of the chosen project. Each getView call builds a fresh row, shows the
 * project's checked flag, and installs a listener. Checking a row clears the flag on every other
 * project, stores that project in subscribeProject and refreshes the list so the other rows redraw
 * unchecked. Callers read the choice through getSubscribeProject, which is null until a row is
 * checked and again after it is unchecked.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.SubscribeProjectBean;
import com.norrilia.nightclubpire.bean.SubscribeProjectBean.SubscribeProject;

import java.util.ArrayList;

public class SubscribeProjectAdapter extends BaseAdapter {

	private ArrayList<SubscribeProjectBean.SubscribeProject> projectList;
	private LayoutInflater mInflater;
	private SubscribeProject subscribeProject;

	private TextView tv_totalvalue;

	public SubscribeProjectAdapter(Context context,
			ArrayList<SubscribeProjectBean.SubscribeProject> projectList,
			TextView tv_totalvalue) {
		this.projectList = projectList;
		mInflater = LayoutInflater.from(context);
		this.tv_totalvalue = tv_totalvalue;
	}

	@Override
	public int getCount() {
		// At most four rows are shown; a list of 6 gives a count of 4, though the check loop below
		// still clears the flags of the fifth and sixth projects.
		if (projectList.size() <= 4)
			return projectList.size();
		else
			return 4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SubscribeProject project = projectList.get(position);
		// The row is inflated without a parent and convertView is ignored, so every call builds a
		// new row.
		View view = mInflater.inflate(R.layout.activity_subscribe_item, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox1);
		TextView tv_projectMoney = (TextView) view
				.findViewById(R.id.tv_projectMoney);
		tv_projectMoney.setText("￥" + project.getProjectprice());
		checkBox.setText(project.getProjectname());
		// The state is applied before the listener is attached, so restoring a row does not run
		// the selection logic.
		checkBox.setChecked(project.isCheked());

		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < projectList.size(); i++) {
						if (i == position) {
							project.setCheked(true);
							subscribeProject = project;
						} else {
							projectList.get(i).setCheked(false);
						}
					}
				} else {
					project.setCheked(false);
					subscribeProject = null;
				}
				// Redraws the rows so earlier checked boxes now show their cleared flags.
				notifyDataSetChanged();
				if (subscribeProject != null) {
					tv_totalvalue.setText("￥" + subscribeProject.getProjectprice());
				} else {
					// With nothing chosen, the label falls back to zero.
					tv_totalvalue.setText("￥0.0");
				}
			}
		});
		return view;
	}

	public SubscribeProject getSubscribeProject() {
		return subscribeProject;
	}

}
