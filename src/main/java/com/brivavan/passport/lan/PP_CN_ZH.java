/*
 * Holds the simplified Chinese message tables and, through init(), installs them in PP_Lan with
 * TYPE set to 3. Each table keeps the same order and length as its counterpart in the other
 * language classes, so a given index names the same outcome whichever language is active.
 */
package com.brivavan.passport.lan;

public class PP_CN_ZH {
	public static int TYPE_EN = 0;//English
	public static int TYPE_CN_TW = 1;//繁體中文
	public static int TYPE_KR = 2;
	public static int TYPE_CN_ZH = 3;//简体中文
	public static int TYPE_JP = 4;

	public static String loginInfo[] = {
			"\u767B\u5F55\u6210\u529F\uFF01",  //"登录成功！"
			"\u767B\u5F55\u5931\u8D25\uFF0C\u9519\u8BEF\u7684\u7528\u6237\u540D\u6216\u5BC6\u7801\u3002",//"登录失败，错误的用户名或密码。",
			"\u767B\u5F55\u5931\u8D25\uFF0C\u672A\u77E5\u9519\u8BEF\u3002", //"登录失败，未知错误。",
			"\u767B\u5F55\u5931\u8D25\uFF0C\u7528\u6237\u540D\u4E0D\u5B58\u5728\u3002" //"登录失败，用户名不存在。"
	};

	public static String authInfo[] = {
			"\u6388\u6743\u6210\u529F\uFF01", //"授权成功！"
			"\u6388\u6743\u5931\u8D25\uFF0C\u9519\u8BEF\u7684\u7528\u6237\u540D\u6216\u5BC6\u7801\u3002",//"授权失败，错误的用户名或密码。"
			"\u6388\u6743\u5931\u8D25\uFF0C\u672A\u77E5\u9519\u8BEF\u3002", //"授权失败，未知错误。",
			"\u6388\u6743\u5931\u8D25\uFF0C\u7528\u6237\u540D\u4E0D\u5B58\u5728\u3002"//"授权失败，用户名不存在。"
	};

	public static String registerInfo[] = {
			"\u6CE8\u518C\u6210\u529F\uFF01", //"注册成功！"
			"\u6CE8\u518C\u5931\u8D25\uFF0C\u7528\u6237\u540D\u5DF2\u5B58\u5728",//"注册失败，用户名已存在"
			"\u6CE8\u518C\u5931\u8D25\uFF0C\u672A\u77E5\u9519\u8BEF\u3002",//"注册失败，未知错误。",
			"\u6CE8\u518C\u5931\u8D25\uFF0C\u6635\u79F0\u5DF2\u5B58\u5728",//"注册失败，昵称已存在",
			"\u7CFB\u7EDF\u9519\u8BEF\uFF0C\u65E0\u6CD5\u81EA\u52A8\u6CE8\u518C\u8D26\u53F7\uFF01",//"系统错误，无法自动注册账号！"
	};

	/**
	 * Index 1 covers both an account that does not exist and a blocked one; 0 is success, 2 an
	 * unknown error, 3 a nickname already taken.
	 */
	public static String changeInfo[] = {
			"\u66F4\u6539\u4FE1\u606F\u6210\u529F\uFF01",  //"更改信息成功！",
			"\u66F4\u6539\u5931\u8D25\uFF0C\u7528\u6237\u540D\u4E0D\u5B58\u5728\u6216\u88AB\u5C01\u505C\u3002",//"更改失败，用户名不存在或被封停。",
			"\u66F4\u6539\u5931\u8D25\uFF0C\u672A\u77E5\u9519\u8BEF\u3002", //"更改失败，未知错误。",
			"\u66F4\u6539\u5931\u8D25\uFF0C\u6635\u79F0\u5DF2\u5B58\u5728\u3002",//"更改失败，昵称已存在。",
	};


	/**
	 * Single-entry tables; if the 16-character limit changes, this text has to change in each
	 * language class too.
	 */
	public static String accErrInfo[]= {
		"\u7528\u6237\u540D\u592A\u957F\uFF08\u8D85\u8FC716\u4E2A\u5B57\u7B26\uFF09",//"用户名太长（超过16个字符）"
	};

	public static String pwdErrInfo[] = {
		"\u5BC6\u7801\u592A\u957F\uFF08\u8D85\u8FC716\u4E2A\u5B57\u7B26\uFF09", //"密码太长（超过16个字符）"
	};
	
	/**
	 * Index 0 is the loading text, 1 the prompt to tap the screen to go back.
	 */
	public static String loadingInfo[] = {
		"\u8F7D\u5165\u4E2D...", //"载入中..."
		"\u70B9\u51FB\u5C4F\u5E55\u8FD4\u56DE",//"点击屏幕返回"
	};
	
	/**
	 * After this call PP_Lan's fields and this class's fields refer to the same arrays, so writing
	 * an element through either one changes both.
	 */
	public static void init() {
		PP_Lan.TYPE = TYPE_CN_ZH;
		PP_Lan.accErrInfo = accErrInfo;
		PP_Lan.changeInfo = changeInfo;
		PP_Lan.loadingInfo = loadingInfo;
		PP_Lan.loginInfo = loginInfo;
		PP_Lan.authInfo = authInfo;
		PP_Lan.pwdErrInfo = pwdErrInfo;
		PP_Lan.registerInfo = registerInfo;		
	}
}
