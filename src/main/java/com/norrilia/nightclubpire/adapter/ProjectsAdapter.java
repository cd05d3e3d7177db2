/*
 * Lists a shop's projects as rows of name and price, one row per group of ProjectBean.Project,
 * with only each group's first project shown.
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

public class ProjectsAdapter extends BaseAdapter{

	/**
	 * Every inner list must hold at least one project, because getView reads element 0 and an
	 * empty group throws IndexOutOfBoundsException.
	 */
	private List<List<ProjectBean.Project>> projectGroups;
	private LayoutInflater mInflater;
	
	public ProjectsAdapter(Context context,List<List<ProjectBean.Project>> projectGroups) {
		this.projectGroups=projectGroups;
		mInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return projectGroups.size();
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
		ProjectBean.Project project=projectGroups.get(position).get(0);
		View view=mInflater.inflate(R.layout.activity_shopdetails_project_item, null);
		TextView tv_projectName=(TextView) view.findViewById(R.id.tv_projectName);
		TextView tv_projectMoney=(TextView) view.findViewById(R.id.tv_projectMoney);
		tv_projectName.setText(project.getProjectname());
		// The price stays the server string with the yuan sign in front, so no number parsing or
		// formatting happens here.
		tv_projectMoney.setText("￥"+project.getProjectprice());
		return view;
	}

}
