/*
 * Shows up to four project groups, one row per group. The group header is taken from the first
 * project's projectname and projectprice. Each row holds a non-scrolling list backed by a new
 * ProjectAdapter over that group, which itself shows at most four projects.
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
import com.norrilia.nightclubpire.view.NoScrollListview;

import java.util.List;

public class ProjectListAdapter extends BaseAdapter{

	private List<List<ProjectBean.Project>> projectGroups;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Replaced on every getView call, so it only ever refers to the adapter of the most recently
	 * built row.
	 */
	private ProjectAdapter projectAdapter;
	
	public ProjectListAdapter(Context context,List<List<ProjectBean.Project>> projectGroups) {
		this.context=context;
		this.projectGroups=projectGroups;
		mInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Caps the groups at four, e.g. 7 groups give 4 rows.
		return projectGroups.size()<=4?projectGroups.size():4;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		List<ProjectBean.Project> projects=projectGroups.get(position);
		View view=mInflater.inflate(R.layout.activity_shopdetails_project, null);
		TextView tv_projectName=(TextView) view.findViewById(R.id.tv_projectName);
		TextView tv_projectMoney=(TextView) view.findViewById(R.id.tv_avgprice);
		NoScrollListview listview_project=(NoScrollListview) view.findViewById(R.id.listview_project);
		// The header reads element 0, so every group must contain at least one project.
		tv_projectName.setText(projects.get(0).getProjectname());
		tv_projectMoney.setText("￥"+projects.get(0).getProjectprice());
		// A new inner adapter is made for each row because each row shows a different group.
		projectAdapter=new ProjectAdapter(context,projects);
		listview_project.setAdapter(projectAdapter);
		return view;
	}

}
