/*
 * Device hook that submits a high score and opens the high-score screen.
 */
package com.brivavan.littlecommander2;

public interface IAmazonGameCircleHandler {

	public void submitHiScore(long score);

	public void enterHiScoreScreen();

}
