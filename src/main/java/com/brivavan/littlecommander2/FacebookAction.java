/*
 * Contract for social-account sign-in and sign-out, reading the user and their friends, and
 * posting medals, login rewards, invites and shares, some taking callbacks.
 */
package com.brivavan.littlecommander2;

import com.brivavan.engine.util.CatCallback;

import java.util.ArrayList;

public interface FacebookAction {
	public boolean isLogined();

	public void signInWithFacebook(CatCallback callback);

	public void logout();

	public FacebookUser getUser();

	public ArrayList<FacebookUser> getFriends();

	public void postMedal(int medal, int level, CatCallback callback,boolean fire);

	public void postLoginReward(int loginIndex, CatCallback callback);

	public void inviteFriends();

	public void postShare();
}
