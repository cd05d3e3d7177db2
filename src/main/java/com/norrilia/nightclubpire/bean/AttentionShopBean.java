/*
 * Holds an answer made of a status code and a list of followed shops. Each AttentionShop carries
 * ids and display text, keeps prices and money as strings and the score as a float. Both types are
 * Serializable. Because AttentionShop is an inner, non-static class, each instance keeps a
 * reference to an enclosing AttentionShopBean, is created through one (bean.new
 * AttentionShop(...)), and Java serialization writes that enclosing bean along with it.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

public class AttentionShopBean implements Serializable {

	/**
	 * Java serialization compares this id on read; a stream written under another value fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Status code as received; this class never checks it.
	 */
	private int code;
	
	/**
	 * Filled by Gson from the answer; null when the answer has no data.
	 */
	private List<AttentionShop> data;
	
	/**
	 * Leaves code at 0 and data at null until setters or a JSON library fill them.
	 */
	public AttentionShopBean() {
		super();
	}

	/**
	 * Stores the given list reference as it is.
	 */
	public AttentionShopBean(int code, List<AttentionShop> data) {
		super();
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<AttentionShop> getData() {
		return data;
	}

	public void setData(List<AttentionShop> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Each shop in the list is rendered through its own toString, so the output holds every
		// field of every shop.
		return "ShopBean [code=" + code + ", data=" + data + "]";
	}

	/**
	 * It has no no-argument constructor, so every instance has to come from the full constructor
	 * or from a library that can build objects without one.
	 */
	public class AttentionShop implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		private String attentionid;
		private String userid;
		private String shopid;
		private String peopleid;
		private String shopname;
		private String logo;
		private String defaultimage;
		private String type;
		private String shopphone;
		private String shopaddress;
		private String avgprice;
		/**
		 * Score is the only numeric field; avgprice, shopmoney and rebate are text and must be
		 * parsed before any arithmetic.
		 */
		private float score;
		private String shopmoney;
		private String rebate;
			
		/**
		 * The arguments follow the field declaration order; many are adjacent Strings, so swapped
		 * arguments still compile.
		 */
		public AttentionShop(String attentionid, String userid, String shopid,
				String peopleid, String shopname, String logo,
				String defaultimage, String type, String shopphone,
				String shopaddress, String avgprice, float score,
				String shopmoney, String rebate) {
			this.attentionid = attentionid;
			this.userid = userid;
			this.shopid = shopid;
			this.peopleid = peopleid;
			this.shopname = shopname;
			this.logo = logo;
			this.defaultimage = defaultimage;
			this.type = type;
			this.shopphone = shopphone;
			this.shopaddress = shopaddress;
			this.avgprice = avgprice;
			this.score = score;
			this.shopmoney = shopmoney;
			this.rebate = rebate;
		}

		public String getAttentionid() {
			return attentionid;
		}

		public void setAttentionid(String attentionid) {
			this.attentionid = attentionid;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getShopid() {
			return shopid;
		}

		public void setShopid(String shopid) {
			this.shopid = shopid;
		}

		public String getPeopleid() {
			return peopleid;
		}

		public void setPeopleid(String peopleid) {
			this.peopleid = peopleid;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getDefaultimage() {
			return defaultimage;
		}

		public void setDefaultimage(String defaultimage) {
			this.defaultimage = defaultimage;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getShopphone() {
			return shopphone;
		}

		public void setShopphone(String shopphone) {
			this.shopphone = shopphone;
		}

		public String getShopaddress() {
			return shopaddress;
		}

		public void setShopaddress(String shopaddress) {
			this.shopaddress = shopaddress;
		}

		public String getAvgprice() {
			return avgprice;
		}

		public void setAvgprice(String avgprice) {
			this.avgprice = avgprice;
		}

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public String getShopmoney() {
			return shopmoney;
		}

		public void setShopmoney(String shopmoney) {
			this.shopmoney = shopmoney;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getRebate() {
			return rebate;
		}

		public void setRebate(String rebate) {
			this.rebate = rebate;
		}
		
		@Override
		public String toString() {
			// Prints every field, including the phone and the address.
			return "AttentionShop [attentionid=" + attentionid + ", userid="
					+ userid + ", shopid=" + shopid + ", peopleid=" + peopleid
					+ ", shopname=" + shopname + ", logo=" + logo
					+ ", defaultimage=" + defaultimage + ", type=" + type
					+ ", shopphone=" + shopphone + ", shopaddress="
					+ shopaddress + ", avgprice=" + avgprice + ", score="
					+ score + ", shopmoney=" + shopmoney + ", rebate="
					+ rebate + "]";
		}
			
	}
		
}
