/*
 * Holds one parsed orders response: a code and a list of Order entries. Each entry has its shop,
 * times, states, count, contact phone, message and money.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: a status code plus the Order list, read by Gson from the JSON names.
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<Order> data;

	public int getCode() {
		return code;
	}

	public List<Order> getData() {
		return data;
	}

	public class Order implements Serializable {

		private static final long serialVersionUID = 1L;
		private String orderid;
		private String userid;
		private String shopid;
		private String shopname;
		private String logo;
		/**
		 * All values, including the times, count and money, are kept as the strings sent. Callers
		 * must parse them before any arithmetic or comparison.
		 */
		private String ordertime;
		private String reviewtime;
		/**
		 * state and paymentstate are raw strings; this class maps neither to any meaning.
		 */
		private String state;
		private String paymentstate;
		private String comment;
		private String count;
		private String phone;
		private String message;
		private String money;
		private String project;

		public String getOrderid() {
			return orderid;
		}

		public String getUserid() {
			return userid;
		}

		public String getShopid() {
			return shopid;
		}

		public String getShopname() {
			return shopname;
		}

		public String getLogo() {
			return logo;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public String getReviewtime() {
			return reviewtime;
		}

		public String getState() {
			return state;
		}

		public String getPaymentstate() {
			return paymentstate;
		}

		public String getComment() {
			return comment;
		}

		public String getCount() {
			return count;
		}

		public String getPhone() {
			return phone;
		}

		public String getMessage() {
			return message;
		}

		public String getMoney() {
			return money;
		}

	}
}
