package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: a status code plus the User list, read by Gson from the JSON names.
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<User> data;

	public int getCode() {
		return code;
	}

	public List<User> getData() {
		return data;
	}

	public class User implements Serializable {

		private static final long serialVersionUID = 1L;
		private String userid;
		private String usernmae;
		private String telephone;

		public String getUserid() {
			return userid;
		}

		public String getUsernmae() {
			return usernmae;
		}

		public String getTelephone() {
			return telephone;
		}

	}
}
