/*
 * Holds the active message tables as public static fields, starting with the English texts and
 * TYPE 0, which equals TYPE_EN; each language class's init() overwrites all of them.
 */
package com.brivavan.passport.lan;

public class PP_Lan {
	public static int TYPE_EN = 0;//English
	public static int TYPE_CN_TW = 1;//繁體中文
	public static int TYPE_KR = 2;
	public static int TYPE_CN_ZH = 3;//简体中文
	public static int TYPE_JP = 4;

	/**
	 * These defaults stay in effect until some init() runs, and their order sets the index layout
	 * that every language class follows.
	 */
	public static String loginInfo[] = {
		"Login successful!",
		"Login failed, invalid user name or password.",
		"Login failed, unknown error.",
		"Login failed, the user name does not exist."
	};

	public static String authInfo[] = {
		"Authorization successful!",
		"Authorization failed, invalid user name or password.",
		"Authorization failed, unknown error.",
		"Authorization failed, the user name does not exist."
	};

	public static String registerInfo[] = {
		"Registration successful!",
		"Failed to register, the account already exists",
		"Failed to register, unknown error.",
		"Failed to register, the nick name already exists",
		"Can't register account automatically."
	};

	public static String changeInfo[] = {
		"Information changed successfully!",
		"Failed to change, the account does not exist or is blocked.",
		" Failed to change, unknown error",
		"Failed to change, the nick name already exists"
	};


	public static String accErrInfo[]= {
		"The user name is too long (more than 16 characters)",
	};

	public static String pwdErrInfo[] = {
		"The password is too long (more than 16 characters)",
	};

	public static String loadingInfo[] = {
		"Loading...",
		"click on the screen to return",
	};


	/**
	 * Starts at 0 to match the English defaults above; each init() sets it together with the
	 * tables, so the two stay in step.
	 */
	public static int TYPE = 0;

}
