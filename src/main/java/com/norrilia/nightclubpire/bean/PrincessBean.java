/*
 * Holds one parsed response of people: a code and a list of Princess entries. Each entry has a
 * photo, name, type, heat, money, shop details and a score.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: a status code plus the Princess list, read by Gson from the JSON names.
 */
public class PrincessBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<Princess> data;

	public int getCode() {
		return code;
	}

	public List<Princess> getData() {
		return data;
	}

	public class Princess implements Serializable {

		private static final long serialVersionUID = 1L;
		private String attentionid;
		private String shopid;
		private String userid;
		private String image;
		private String name;
		private String type;
		private String hot;
		private String money;
		private String shopname;
		private String peopleid;
		private String shopaddress;
		private String shopphone;
		/**
		 * score is the only numeric field; money, hot and every id stay as strings.
		 */
		private float score;

		/**
		 * Lets code build an entry by hand with all thirteen fields in declaration order. Princess
		 * is an inner class, so it needs an enclosing PrincessBean instance, as in bean.new
		 * Princess(...).
		 */
		public Princess(String attentionid, String shopid, String userid, String image, String name, String type, String hot, String money, String shopname, String peopleid, String shopaddress, String shopphone, float score) {
			this.attentionid = attentionid;
			this.shopid = shopid;
			this.userid = userid;
			this.image = image;
			this.name = name;
			this.type = type;
			this.hot = hot;
			this.money = money;
			this.shopname = shopname;
			this.peopleid = peopleid;
			this.shopaddress = shopaddress;
			this.shopphone = shopphone;
			this.score = score;
		}

		public String getAttentionid() {
			return attentionid;
		}

		public String getShopid() {
			return shopid;
		}

		public String getUserid() {
			return userid;
		}

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getHot() {
			return hot;
		}

		public String getMoney() {
			return money;
		}

		public String getShopname() {
			return shopname;
		}

		public String getPeopleid() {
			return peopleid;
		}

		public String getShopaddress() {
			return shopaddress;
		}

		public String getShopphone() {
			return shopphone;
		}

		public float getScore() {
			return score;
		}

		/**
		 * This is the only setter, so shopname is the one field that can change after
		 * construction. PrincessMasterAdapter shows this value in each row.
		 */
		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
	}
}
