package com.brivavan.promotion;

/**
 * Told when the promotion overlay changes state: -1 closed, 0 and up one of its screens shown.
 */
public interface IPromotionSystemStateListener {

	public void stateChanged(int fromState, int toState);
}
