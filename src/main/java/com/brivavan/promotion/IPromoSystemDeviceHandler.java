package com.brivavan.promotion;

/**
 * What the cross-promotion system asks of the device: the installed packages (to list only games
 * not yet installed), store pages, install and feedback rewards, and leaving the game from its exit
 * dialog.
 */
public interface IPromoSystemDeviceHandler {

	public String getPackageName();

	public String[] getInstalledPackages();

	public boolean isGooglePlayUser();

	/** Opens the store page (or web page) at url. */
	public void showDetails(String url);

	/** Credits won by installing a promoted game. */
	public void addRewardPoints(int coins);

	public void prepareFeedbackReward();

	public void exitGame();
}
