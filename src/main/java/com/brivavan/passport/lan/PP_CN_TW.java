/*
 * Holds the traditional Chinese message tables and makes them the active language. init() points
 * each of PP_Lan's seven String arrays at the array of the same name here and sets PP_Lan.TYPE to
 * 1. The arrays are shared by reference, not copied, so whichever language class ran init() last
 * decides what PP_Lan holds.
 */
package com.brivavan.passport.lan;

public class PP_CN_TW {
	public static int TYPE_EN = 0;//English
	public static int TYPE_CN_TW = 1;//繁體中文
	public static int TYPE_KR = 2;
	public static int TYPE_CN_ZH = 3;//简体中文
	public static int TYPE_JP = 4;

	/**
	 * Index 0 is success, 1 a wrong user name or password, 2 an unknown error, 3 a user name that
	 * does not exist; the trailing comma adds no element, so the length stays 4.
	 */
	public static String loginInfo[] = {
			"\u767B\u9304\u6210\u529F\uFF01",   // "登錄成功！"
			"\u767B\u9304\u5931\u6557\uFF0C\u932F\u8AA4\u7684\u7528\u6236\u540D\u6216\u5BC6\u78BC\u3002", //"登錄失敗，錯誤的用戶名或密碼。",
			"\u767B\u9304\u5931\u6557\uFF0C\u672A\u77E5\u932F\u8AA4\u3002",  //登錄失敗，未知錯誤。
			"\u767B\u9304\u5931\u6557\uFF0C\u7528\u6236\u540D\u4E0D\u5B58\u5728\u3002", //"登錄失敗，用戶名不存在。"
	};

	public static String authInfo[] = {
			"\u6388\u6B0A\u6210\u529F\uFF01",    //"授權成功！"
			"\u6388\u6B0A\u5931\u6557\uFF0C\u932F\u8AA4\u7684\u7528\u6236\u540D\u6216\u5BC6\u78BC\u3002",//"授權失敗，錯誤的用戶名或密碼。",
			"\u6388\u6B0A\u5931\u6557\uFF0C\u672A\u77E5\u932F\u8AA4\u3002",  //"授權失敗，未知錯誤。", 
			"\u6388\u6B0A\u5931\u6557\uFF0C\u7528\u6236\u540D\u4E0D\u5B58\u5728\u3002", //"授權失敗，用戶名不存在。",
	};

	/**
	 * Index 4 adds the case where the account cannot be registered automatically, so this table
	 * has 5 entries against 4 in the login and auth tables.
	 */
	public static String registerInfo[] = {
			"\u8A3B\u518A\u6210\u529F\uFF01", //"註冊成功！"
			"\u8A3B\u518A\u5931\u6557\uFF0C\u7528\u6236\u540D\u5DF2\u5B58\u5728", //"註冊失敗，用戶名已存在"
			"\u8A3B\u518A\u5931\u6557\uFF0C\u672A\u77E5\u932F\u8AA4\u3002",   //"註冊失敗，未知錯誤。",
			"\u8A3B\u518A\u5931\u6557\uFF0C\u6635\u7A31\u5DF2\u5B58\u5728", //"註冊失敗，昵稱已存在",
			"\u7CFB\u7D71\u932F\u8AA4\uFF0C\u7121\u6CD5\u81EA\u52D5\u8A3B\u518A\u5E33\u865F\uFF01",//"系統錯誤，無法自動註冊帳號！"
	};

	public static String changeInfo[] = {
			"\u66F4\u6539\u8CC7\u8A0A\u6210\u529F\uFF01", //"更改資訊成功！",
			"\u66F4\u6539\u5931\u6557\uFF0C\u7528\u6236\u540D\u4E0D\u5B58\u5728\u6216\u88AB\u5C01\u505C\u3002",//"更改失敗，用戶名不存在或被封停。",
			"\u66F4\u6539\u5931\u6557\uFF0C\u672A\u77E5\u932F\u8AA4\u3002",   //"更改失敗，未知錯誤。",
			"\u66F4\u6539\u5931\u6557\uFF0C\u6635\u7A31\u5DF2\u5B58\u5728\u3002",  //"更改失敗，昵稱已存在。",
	};


	public static String accErrInfo[]= {
		"\u7528\u6236\u540D\u592A\u9577\uFF08\u8D85\u904E16\u500B\u5B57\u5143\uFF09",//"用戶名太長（超過16個字元）"
	};

	public static String pwdErrInfo[] = {
		"\u5BC6\u78BC\u592A\u9577\uFF08\u8D85\u904E16\u500B\u5B57\u5143\uFF09", //"密碼太長（超過16個字元）"
	};
	
	public static String loadingInfo[] = {
		"\u8F09\u5165\u4E2D...",    //"載入中..."
		"\u9EDE\u64CA\u87A2\u5E55\u8FD4\u56DE",   //"點擊螢幕返回"
	};
	
	/**
	 * Calling it again only reassigns the same references, so repeated calls leave PP_Lan
	 * unchanged.
	 */
	public static void init() {
		PP_Lan.TYPE = TYPE_CN_TW;
		PP_Lan.accErrInfo = accErrInfo;
		PP_Lan.changeInfo = changeInfo;
		PP_Lan.loadingInfo = loadingInfo;
		PP_Lan.loginInfo = loginInfo;
		PP_Lan.authInfo = authInfo;
		PP_Lan.pwdErrInfo = pwdErrInfo;
		PP_Lan.registerInfo = registerInfo;		
	}
}
