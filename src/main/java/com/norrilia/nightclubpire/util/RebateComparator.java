package com.norrilia.nightclubpire.util;

import com.norrilia.nightclubpire.bean.ShopBean;

import java.util.Comparator;

/**
 * 智能选择: highest rebate first (the rebate is a number held in a string).
 */
public class RebateComparator implements Comparator<ShopBean.Shop> {

	@Override
	public int compare(ShopBean.Shop lhs, ShopBean.Shop rhs) {
		return Double.compare(Double.parseDouble(rhs.getRebate()), Double.parseDouble(lhs.getRebate()));
	}
}
