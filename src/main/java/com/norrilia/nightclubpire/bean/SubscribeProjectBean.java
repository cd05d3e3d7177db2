/*
 * Holds an answer made of a status code and a list of SubscribeProject entries. Each entry has
 * ids, a name, a price kept as text and a mutable checked flag. SubscribeProjectAdapter flips that
 * flag to keep at most one project selected and puts a currency sign in front of the price. As an
 * inner class, each SubscribeProject is created through a SubscribeProjectBean instance and
 * serializes that bean with it.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holder of SubscribeProject, a shop's project as the booking screen offers it.
 */
public class SubscribeProjectBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int code;
	private ArrayList<SubscribeProject> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<SubscribeProject> getData() {
		return data;
	}

	public void setData(ArrayList<SubscribeProject> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProjectBean [code=" + code + ", data=" + data + "]";
	}

	public class SubscribeProject implements Serializable {

		private static final long serialVersionUID = 1L;
		private String projectid;
		private String shopid;
		private String projectname;
		private String projectprice;
		/**
		 * UI selection state stored on the bean; it is serialized and printed along with the
		 * server fields.
		 */
		private boolean isCheked;

		/**
		 * The flag is set here as given; only the adapter's listener keeps a single project
		 * checked.
		 */
		public SubscribeProject(String projectid, String shopid,
				String projectname, String projectprice, boolean isCheked) {
			super();
			this.projectid = projectid;
			this.shopid = shopid;
			this.projectname = projectname;
			this.projectprice = projectprice;
			this.isCheked = isCheked;
		}

		public String getProjectid() {
			return projectid;
		}

		public void setProjectid(String projectid) {
			this.projectid = projectid;
		}

		public String getShopid() {
			return shopid;
		}

		public void setShopid(String shopid) {
			this.shopid = shopid;
		}

		public String getProjectname() {
			return projectname;
		}

		public void setProjectname(String projectname) {
			this.projectname = projectname;
		}

		public String getProjectprice() {
			return projectprice;
		}

		public void setProjectprice(String projectprice) {
			this.projectprice = projectprice;
		}

		public boolean isCheked() {
			return isCheked;
		}

		public void setCheked(boolean isCheked) {
			this.isCheked = isCheked;
		}

		@Override
		public String toString() {
			return "Project [projectid=" + projectid + ", shopid=" + shopid
					+ ", projectname=" + projectname + ", projectprice="
					+ projectprice + ", isCheked=" + isCheked + "]";
		}
	}

}
