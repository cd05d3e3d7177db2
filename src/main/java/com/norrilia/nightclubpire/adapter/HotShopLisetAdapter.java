/*
 * Adds no members; all row drawing and logo loading come from BarLisetAdapter unchanged.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;

import com.norrilia.nightclubpire.bean.ShopBean;

import java.util.List;

/**
 * 首页热门店铺：行与分类列表相同
 */
public class HotShopLisetAdapter extends BarLisetAdapter {

	public HotShopLisetAdapter(Context context,List<ShopBean.Shop> shopList) {
		super(context, shopList);
	}
}
