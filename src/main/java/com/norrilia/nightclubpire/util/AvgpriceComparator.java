package com.norrilia.nightclubpire.util;

import com.norrilia.nightclubpire.bean.ShopBean;

import java.util.Comparator;

/**
 * 价格排序: lowest average price first (the price is a number held in a string).
 */
public class AvgpriceComparator implements Comparator<ShopBean.Shop> {

	@Override
	public int compare(ShopBean.Shop lhs, ShopBean.Shop rhs) {
		return Double.compare(Double.parseDouble(lhs.getAvgprice()), Double.parseDouble(rhs.getAvgprice()));
	}
}
