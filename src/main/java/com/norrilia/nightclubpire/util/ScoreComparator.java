/*
 * Orders shops by score, highest first.
 */
package com.norrilia.nightclubpire.util;

import com.norrilia.nightclubpire.bean.ShopBean;

import java.util.Comparator;

/**
 * 好评排序: highest score first.
 */
public class ScoreComparator implements Comparator<ShopBean.Shop> {

	@Override
	public int compare(ShopBean.Shop lhs, ShopBean.Shop rhs) {
		// Swapped arguments give descending order; Float.compare then puts NaN scores first.
		return Float.compare(rhs.getScore(), lhs.getScore());
	}
}
