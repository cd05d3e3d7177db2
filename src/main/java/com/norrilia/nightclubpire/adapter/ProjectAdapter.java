/*
 * Shows up to four projects of a group as rows, each with the name, the count followed by "份" and
 * the price prefixed with "￥". ProjectListAdapter creates one of these for each group's nested
 * list.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.ProjectBean;

import java.util.List;

public class ProjectAdapter extends BaseAdapter{

	private List<ProjectBean.Project> projectList;
	private LayoutInflater mInflater;
	
	public ProjectAdapter(Context context, List<ProjectBean.Project> projectList) {
		this.projectList=projectList;
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the rows at four: 6 projects give 4 rows and 3 give 3.
		return projectList.size()<=4?projectList.size():4;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the project object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectBean.Project project=projectList.get(position);
		View view=mInflater.inflate(R.layout.activity_shopdetails_projectitem, null);
		TextView tv_projectName=(TextView) view.findViewById(R.id.tv_projectName);
		TextView tv_projectCount=(TextView) view.findViewById(R.id.tv_projectCount);
		TextView tv_projectMoney=(TextView) view.findViewById(R.id.tv_projectMoney);
		tv_projectName.setText(project.getName());
		// The count and price are joined as strings, e.g. count 2 and price 88 show "2份" and
		// "￥88".
		tv_projectCount.setText(project.getCount()+"份");
		tv_projectMoney.setText("￥"+project.getPrice());
		return view;
	}

}
