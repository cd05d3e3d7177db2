/*
 * Builds each row through GridviewAdapter with the list-item layout, then fills the extra
 * tv_peopleShop text with that person's shop name.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.PrincessBean;

import java.util.List;

/**
 * 公主少爷列表：行与店铺详情的宫格相同，另显示所在店铺
 */
public class PrincessMasterAdapter extends GridviewAdapter {

	public PrincessMasterAdapter(Context context,List<PrincessBean.Princess> princessList) {
		super(context, princessList, R.layout.activity_nightclubdetails_listitem);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates the list-item layout given in the constructor, so tv_peopleShop is
		// present in the returned view.
		View view=super.getView(position, convertView, parent);
		TextView tv_peopleShop=(TextView) view.findViewById(R.id.tv_peopleShop);
		tv_peopleShop.setText(princessList.get(position).getShopname());
		return view;
	}
}
