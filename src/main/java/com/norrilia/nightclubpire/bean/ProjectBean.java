/*
 * Holds one parsed projects response: a code and a list of Project entries. Each entry has ids, a
 * project name and price, plus name, count and price strings.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: a status code plus the Project list, read by Gson from the JSON names.
 */
public class ProjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<Project> data;

	public int getCode() {
		return code;
	}

	public List<Project> getData() {
		return data;
	}

	public class Project implements Serializable {

		private static final long serialVersionUID = 1L;
		private String projectid;
		private String shopid;
		private String projectname;
		/**
		 * Kept as a string; ProjectsAdapter prints it after the yuan sign without parsing.
		 */
		private String projectprice;
		private String name;
		private String count;
		private String price;

		public String getProjectid() {
			return projectid;
		}

		public String getShopid() {
			return shopid;
		}

		public String getProjectname() {
			return projectname;
		}

		public String getProjectprice() {
			return projectprice;
		}

		public String getName() {
			return name;
		}

		public String getCount() {
			return count;
		}

		public String getPrice() {
			return price;
		}

	}
}
