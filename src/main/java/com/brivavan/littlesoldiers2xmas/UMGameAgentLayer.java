package com.brivavan.littlesoldiers2xmas;

import android.content.Context;
import android.os.Bundle;

import com.brivavan.littlecommander2.UMGameHandler;
import com.brivavan.util.CatAndroidApplication;
import com.umeng.analytics.game.UMGameAgent;

public abstract class UMGameAgentLayer extends CatAndroidApplication implements
		UMGameHandler {
	public static final int APP_STORE = 1;
	public static final int WANG_YIN = 3;
	public static final int CAI_FU_TONG = 4;
	public static final int ZHI_FU_BAO = 2;
	public static final int YI_DONG = 5;
	public static final int LIAN_TONG = 6;
	public static final int DIAN_XIN = 7;
	public static final int PAYPAL = 8;
	
	private static UMGameAgentLayer instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		UMGameAgent.init(this);
	}
	
	public static UMGameAgentLayer getInstance(){
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	/**
	 * 统计项目中的金币信息
	 * 
	 * @param coin
	 *            当前持有游戏币余额。取值范围0~1.0E10。
	 * @param source
	 *            游戏币的获取途径。取值范围大于等于1。 推荐如下定义：[1,10]表示充值方式；
	 *            [11,20]表示游戏奖励；[21,30]表示虚拟兑换奖励;其它值暂不支持。
	 */
	@Override
	public void bonus(double coin, int source) {
		UMGameAgent.bonus(coin, source);
	}

	/**
	 * * 统计项目中获取道具的信息
	 * 
	 * @param item
	 *            获得道具的名称。注意：字符长度不能超过128。
	 * @param quantity
	 *            获得道具的数量。取值范围1~1.0E8。
	 * @param price
	 *            道具的单价，当source取值为大于等于21表示在开发者应用内直接用游戏币购买道具时，需要传递单价。
	 *            取值范围大于等于0,小于等于1.0E10。
	 * @param source
	 *            源游戏币的获取途径。取值范围大于等于1。 推荐如下定义：[1,10]表示充值方式；
	 *            [11,20]表示游戏奖励；[21,30]表示虚拟兑换奖励;其它值暂不支持；
	 */
	@Override
	public void bonus(String item, int quantity, double price, int source) {
		UMGameAgent.bonus(item, quantity, price, source);
	}

	/**
	 * 玩家使用游戏币购买道具时，统计该项信息
	 * 
	 * @param item
	 *            购买道具的类型。注意：字符长度不能超过128。
	 * @param amount
	 *            购买的数量。取值范围1~1.0E8。
	 * @param price
	 *            单价,当道具数量为1的时候，表示购买this道具花了多少游戏货币。取值范围大于等于0,小于等于1.0E10。
	 */
	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	/**
	 * 玩家在某一关卡失败的时候，统计此消息
	 * 
	 * @param level
	 *            关卡号。注意：字符长度不能超过128。
	 */
	@Override
	public void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	/**
	 * 玩家在某一关卡成功完成的时候，统计此消息
	 * 
	 * @param level
	 *            关卡号。注意：字符长度不能超过128。
	 */
	@Override
	public void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	public void init(Context context) {
		UMGameAgent.init(context);
	}

	/**
	 * 玩家使用“人民币”购买游戏币时，调用此方法
	 * 
	 * @param cash
	 *            用户支付的人民币(RMB)。取值范围0~1.0E10。单位:RMB
	 * @param coin
	 *            转换/获得的游戏币数量。取值范围0~1.0E10。单位：个
	 * @param source
	 *            游戏币的支付源。取值范围[1,10]，推荐如下定义：[1,5]表示第三方支付方式，[6,10]表示运营商支付
	 */
	@Override
	public void pay(double cash, double coin, int source) {
		UMGameAgent.pay(cash, coin, source);
	}

	/**
	 * 统计项目中购买道具花费的游戏币信息
	 * 
	 * @param cash
	 *            用户支付的人民币(RMB)。取值范围0~1.0E10。单位:RMB
	 * @param item
	 *            购买道具的类型。注意：字符长度不能超过128。
	 * @param quantity
	 *            购买道具的数量。取值范围1~1.0E8。
	 * @param price
	 *            道具的单价。取值范围大于等于0,小于等于1.0E10。
	 * @param source
	 *            游戏币的支付源。取值范围[1,10]，推荐如下定义：[1,5]表示第三方支付方式，[6,10]表示运营商支付
	 */
	@Override
	public void pay(double cash, String item, int quantity, double price,
			int source) {
		UMGameAgent.pay(cash, item, quantity, price, source);
	}

	/**
	 * 统计游戏玩家的信息
	 * 
	 * @param userId
	 *            玩家用户ID，应用程序对玩家的唯一标识。注意：字符长度不能超过128。
	 * @param age
	 *            玩家的年龄。取值范围1~1000。
	 * @param gender
	 *            玩家的性别。1为男性，0为女性，2为其它，-1为性别未知。
	 * @param platform
	 *            玩家的来源方式。需要填写获取用户的平台名称。 如：微信、微博、appstore、facebook等
	 *            注意:如果是网页游戏，则填写玩家从哪个网站上过来的
	 */
	@Override
	public void setPlayerInfo(String userId, int age, int gender,
			String platform) {
		UMGameAgent.setPlayerInfo(userId, age, gender, platform);
	}

	/**
	 * 在玩家达到某一等级时，统计此信息
	 * 
	 * @param level
	 *            游戏玩家达到的等级。取值范围1~1.0E10。
	 */
	@Override
	public void setPlayerLevel(String level) {
		UMGameAgent.setPlayerLevel(level);
	}

	/**
	 * 玩家开始某一关卡时，统计此消息
	 * 
	 * @param level
	 *            关卡号。注意：字符长度不能超过128。
	 */
	@Override
	public void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	/**
	 * 统计项目中消耗游戏币的信息
	 * 
	 * @param item
	 *            道具的名称。注意：字符长度不能超过128。
	 * @param quantity
	 *            使用道具的数量。取值范围1~1.0E8。
	 * @param price
	 *            使用时道具的单价。取值范围大于等于0,小于等于1.0E10。
	 */
	@Override
	public void use(String item, int quantity, double price) {
		UMGameAgent.use(item, quantity, price);
	}
}
