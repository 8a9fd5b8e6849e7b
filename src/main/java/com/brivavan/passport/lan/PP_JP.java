/*
 * Holds the Japanese message tables and installs them as PP_Lan's active texts through init(),
 * which also sets PP_Lan.TYPE to 4. Each array keeps the index layout of the other language
 * classes, success first and then the failure cases in a fixed order, so an index into PP_Lan
 * gives the matching message in any language. Arrays are assigned by reference, so later edits
 * through either class show in both.
 */
package com.brivavan.passport.lan;

public class PP_JP {
	public static int TYPE_EN = 0;//English
	public static int TYPE_CN_TW = 1;//繁體中文
	public static int TYPE_KR = 2;
	public static int TYPE_CN_ZH = 3;//简体中文
	public static int TYPE_JP = 4;

	/**
	 * Index 1 is a wrong account or password, 2 an unknown error, 3 a missing account; all three
	 * follow index 0, success.
	 */
	public static String loginInfo[] = {
			"\u30ED\u30B0\u30A4\u30F3\u6210\u529F\uFF01",//"ログイン成功！"
			"\u30ED\u30B0\u30A4\u30F3\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u30A2\u30AB\u30A6\u30F3\u30C8\u307E\u305F\u306F\u30D1\u30B9\u30EF\u30FC\u30C9\u304C\u9055\u3044\u307E\u3059\u3002",//"ログインに失敗しました。アカウントまたはパスワードが違います。",
			"\u30ED\u30B0\u30A4\u30F3\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u672A\u77E5\u306E\u30A8\u30E9\u30FC\u3002",//"ログインに失敗しました。未知のエラー。",
			"\u30ED\u30B0\u30A4\u30F3\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u30A2\u30AB\u30A6\u30F3\u30C8\u306F\u5B58\u5728\u3057\u307E\u305B\u3093\u3002",//"ログインに失敗しました。アカウントは存在しません。"
	};

	/**
	 * Same four-slot layout as loginInfo, with the authorization wording in place of login.
	 */
	public static String authInfo[] = {
			"\u30AA\u30FC\u30BD\u30E9\u30A4\u30BA\u6210\u529F\uFF01",//"オーソライズ成功！",
			"\u30AA\u30FC\u30BD\u30E9\u30A4\u30BA\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u30A2\u30AB\u30A6\u30F3\u30C8\u307E\u305F\u306F\u30D1\u30B9\u30EF\u30FC\u30C9\u304C\u9055\u3044\u307E\u3059\u3002",//"オーソライズに失敗しました。アカウントまたはパスワードが違います。",
			"\u30AA\u30FC\u30BD\u30E9\u30A4\u30BA\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u672A\u77E5\u306E\u30A8\u30E9\u30FC\u3002",//"オーソライズに失敗しました。未知のエラー。",
			"\u30AA\u30FC\u30BD\u30E9\u30A4\u30BA\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u30A2\u30AB\u30A6\u30F3\u30C8\u306F\u5B58\u5728\u3057\u307E\u305B\u3093\u3002",//"オーソライズに失敗しました。アカウントは存在しません。",
	};

	/**
	 * Five slots: 0 success, 1 account exists, 2 unknown error, 3 nickname exists, 4 automatic
	 * registration not possible.
	 */
	public static String registerInfo[] = {
			"\u767B\u9332\u6210\u529F\uFF01",//"登録成功！"
			"\u767B\u9332\u306B\u5931\u6557\u3057\u307E\u3057\u305F\uFF0C\u30A2\u30AB\u30A6\u30F3\u30C8\u306F\u65E2\u306B\u5B58\u5728\u3057\u307E\u3059\u3002",//"登録に失敗しました，アカウントは既に存在します。"
			"\u767B\u9332\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u672A\u77E5\u306E\u30A8\u30E9\u30FC\u3002",//"登録に失敗しました。未知のエラー。",
			"\u767B\u9332\u306B\u5931\u6557\u3057\u307E\u3057\u305F\uFF0C\u30CB\u30C3\u30AF\u30CD\u30FC\u30E0\u306F\u65E2\u306B\u5B58\u5728\u3057\u307E\u3059\u3002",//"登録に失敗しました，ニックネームは既に存在します。",
			"Can't register account automatically.",
	};

	/**
	 * Index 1 joins the missing-account and frozen-account cases in one message, as in the other
	 * languages.
	 */
	public static String changeInfo[] = {
			"\u8A2D\u5B9A\u5909\u66F4\u304C\u6210\u529F\u3057\u307E\u3057\u305F\uFF01",//"設定変更が成功しました！"
			"\u8A2D\u5B9A\u5909\u66F4\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u30A2\u30AB\u30A6\u30F3\u30C8\u306F\u5B58\u5728\u3057\u307E\u305B\u3093\u3001\u307E\u305F\u306F\u30A2\u30AB\u30A6\u30F3\u30C8\u3092\u51CD\u7D50\u3057\u307E\u3057\u305F\u3002",// "設定変更に失敗しました。アカウントは存在しません、またはアカウントを凍結しました。",
			"\u8A2D\u5B9A\u5909\u66F4\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002\u672A\u77E5\u306E\u30A8\u30E9\u30FC\u3002",// "設定変更に失敗しました。未知のエラー。",
			"\u8A2D\u5B9A\u5909\u66F4\u306B\u5931\u6557\u3057\u307E\u3057\u305F\uFF0C\u30CB\u30C3\u30AF\u30CD\u30FC\u30E0\u306F\u65E2\u306B\u5B58\u5728\u3057\u307E\u3059"// "設定変更に失敗しました，ニックネームは既に存在します"
	};

	/**
	 * Only index 0 exists in this table and in pwdErrInfo, so any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String accErrInfo[]= {
			"\u30E6\u30FC\u30B6\u30FC\u540D\u304C\u9577\u3059\u304E\u307E\u3059\uFF0816\u6587\u5B57\u4EE5\u5185\u306B\u3057\u3066\u304F\u3060\u3055\u3044\uFF09"//"ユーザー名が長すぎます（16文字以内にしてください）"
	};

	public static String pwdErrInfo[] = {
			"\u30D1\u30B9\u30EF\u30FC\u30C9\u304C\u304C\u9577\u3059\u304E\u307E\u3059\uFF0816\u6587\u5B57\u4EE5\u5185\u306B\u3057\u3066\u304F\u3060\u3055\u3044\uFF09",//"パスワードがが長すぎます（16文字以内にしてください）"
	};
	
	/**
	 * Index 0 is the loading text, index 1 the tap-to-return prompt; the last entry has no
	 * trailing comma, which leaves the length at 2.
	 */
	public static String loadingInfo[] = {
			"\u8AAD\u307F\u8FBC\u307F\u4E2D...",//"読み込み中..."
			"\u30B9\u30AF\u30EA\u30FC\u30F3\u3092\u30AF\u30EA\u30C3\u30AF\u3057\u3066\u623B\u308B"//"スクリーンをクリックして戻る"
	};
	
	/**
	 * Replaces all seven PP_Lan tables at once, so none of the previous language's texts stay
	 * reachable through PP_Lan after the call.
	 */
	public static void init() {
		PP_Lan.TYPE = TYPE_JP;
		PP_Lan.accErrInfo = accErrInfo;
		PP_Lan.changeInfo = changeInfo;
		PP_Lan.loadingInfo = loadingInfo;
		PP_Lan.loginInfo = loginInfo;
		PP_Lan.authInfo = authInfo;
		PP_Lan.pwdErrInfo = pwdErrInfo;
		PP_Lan.registerInfo = registerInfo;		
	}
}
