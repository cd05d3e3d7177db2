/*
 * Holds one parsed shops response: a code and a list of Shop entries. Each entry has contact
 * details, address, images, hours, prices, rebate, score and a distance filled in later.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: a status code plus the Shop list, read by Gson from the JSON names.
 */
public class ShopBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<Shop> data;

	public int getCode() {
		return code;
	}

	public List<Shop> getData() {
		return data;
	}

	public class Shop implements Serializable {

		private static final long serialVersionUID = 1L;
		private String shopid;
		private String type;
		private String shopname;
		private String shopphone;
		private String shopaddress;
		private String defaultimage;
		private String opentime;
		private String avgprice;
		private String introduce;
		private String logo;
		private String shopmoney;
		private String rebate;
		private float score;
		/**
		 * Distance is not part of the constructor and stays 0 until setDistance is called.
		 * BarLisetAdapter shows no distance text while it is 0 or less.
		 */
		private int distance;

		/**
		 * Parameter order differs from field order: score comes right after logo, ahead of
		 * shopmoney and rebate.
		 */
		public Shop(String shopid, String type, String shopname, String shopphone, String shopaddress, String defaultimage, String opentime, String avgprice, String introduce, String logo, float score, String shopmoney, String rebate) {
			this.shopid = shopid;
			this.type = type;
			this.shopname = shopname;
			this.shopphone = shopphone;
			this.shopaddress = shopaddress;
			this.defaultimage = defaultimage;
			this.opentime = opentime;
			this.avgprice = avgprice;
			this.introduce = introduce;
			this.logo = logo;
			this.score = score;
			this.shopmoney = shopmoney;
			this.rebate = rebate;
		}

		public String getShopid() {
			return shopid;
		}

		public String getType() {
			return type;
		}

		public String getShopname() {
			return shopname;
		}

		public String getShopphone() {
			return shopphone;
		}

		public String getShopaddress() {
			return shopaddress;
		}

		public String getDefaultimage() {
			return defaultimage;
		}

		public String getAvgprice() {
			return avgprice;
		}

		public String getLogo() {
			return logo;
		}

		public String getShopmoney() {
			return shopmoney;
		}

		public String getRebate() {
			return rebate;
		}

		public float getScore() {
			return score;
		}

		public int getDistance() {
			return distance;
		}

		/**
		 * Lets a caller add the distance after the shop is built. BarLisetAdapter prints it as
		 * metres, switching to km from 1000.
		 */
		public void setDistance(int distance) {
			this.distance = distance;
		}
	}
}
