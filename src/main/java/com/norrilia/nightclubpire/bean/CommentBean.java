/*
 * Holds one parsed comments response: a code and a list of Comment entries. Each entry has the
 * commenter's id and name, the shop id, the text and the time, all as strings.
 */
package com.norrilia.nightclubpire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: a status code plus the Comment list, read by Gson from the JSON names.
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<Comment> data;

	public int getCode() {
		return code;
	}

	public List<Comment> getData() {
		return data;
	}

	public class Comment implements Serializable {

		private static final long serialVersionUID = 1L;
		private String userid;
		/**
		 * The field is spelled usernmae. Gson matches JSON keys to field names, so renaming it
		 * would leave this value unfilled.
		 */
		private String usernmae;
		private String shopid;
		private String content;
		private String time;

		public String getUserid() {
			return userid;
		}

		public String getUsernmae() {
			return usernmae;
		}

		public String getShopid() {
			return shopid;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

	}
}
