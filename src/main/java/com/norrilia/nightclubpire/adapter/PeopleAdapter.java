/*
 * Adds no members; each followed person's row, photo and shop name come from PrincessMasterAdapter
 * unchanged.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;

import com.norrilia.nightclubpire.bean.PrincessBean;

import java.util.List;

/**
 * 我关注的人：行与店铺的公主少爷列表相同
 */
public class PeopleAdapter extends PrincessMasterAdapter {

	public PeopleAdapter(Context context,List<PrincessBean.Princess> princessList) {
		super(context, princessList);
	}
}
