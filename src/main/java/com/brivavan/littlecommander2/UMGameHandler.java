package com.brivavan.littlecommander2;

/**
 * Game analytics calls (levels, purchases, virtual currency, items), sent to the analytics
 * service on Android; the desktop adapter ignores them.
 */
public interface UMGameHandler {

	public void startLevel(String level);

	public void finishLevel(String level);

	public void failLevel(String level);

	public void setPlayerLevel(String level);

	public void setPlayerInfo(String userId, int age, int gender, String platform);

	/** Real money paid for coin virtual currency. */
	public void pay(double cash, double coin, int source);

	/** Real money paid for quantity items at price each. */
	public void pay(double cash, String item, int quantity, double price, int source);

	/** Items bought with virtual currency. */
	public void buy(String item, int amount, double price);

	public void use(String item, int quantity, double price);

	/** Virtual currency given as a reward. */
	public void bonus(double coin, int source);

	public void bonus(String item, int quantity, double price, int source);
}
