package com.norrilia.nightclubpire.utils;

import android.content.Context;

/**
 * Login state: a user is logged in while the login answer is saved under "NeightClubUserData".
 */
public class UserUtil {

	private Context context;

	public UserUtil(Context context) {
		this.context = context;
	}

	public boolean isLogin() {
		return !SharePrefUitl.getStringData(context, "NeightClubUserData", "").equals("");
	}
}
