package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics agent: only the static calls UMGameAgentLayer makes. Each
 * call is accepted and dropped; nothing is recorded and nothing is sent.
 */
public class UMGameAgent {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void bonus(double coin, int source) {
	}

	public static void bonus(String item, int quantity, double price, int source) {
	}

	public static void buy(String item, int amount, double price) {
	}

	public static void failLevel(String level) {
	}

	public static void finishLevel(String level) {
	}

	public static void pay(double cash, double coin, int source) {
	}

	public static void pay(double cash, String item, int quantity, double price, int source) {
	}

	public static void setPlayerInfo(String userId, int age, int gender, String platform) {
	}

	public static void setPlayerLevel(String level) {
	}

	public static void startLevel(String level) {
	}

	public static void use(String item, int quantity, double price) {
	}
}
