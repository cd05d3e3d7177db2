/*
 * Orders shops by distance, nearest first; equal distances compare as equal.
 */
package com.norrilia.nightclubpire.util;

import com.norrilia.nightclubpire.bean.ShopBean;

import java.util.Comparator;

/**
 * 距离排序: nearest shop first.
 */
public class DistanceComparator implements Comparator<ShopBean.Shop> {

	@Override
	public int compare(ShopBean.Shop lhs, ShopBean.Shop rhs) {
		// Integer.compare avoids the overflow that subtracting could give.
		return Integer.compare(lhs.getDistance(), rhs.getDistance());
	}
}
