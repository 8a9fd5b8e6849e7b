/*
 * Unlocks medals 0 through 31 on a fresh UserInfo one at a time, printing medal_unlock after each
 * unlock.
 */
package com.brivavan.littlecommander2.test;

import com.brivavan.littlecommander2.entity.UserInfo;

public class NormalTest {
	
	public static void main(String[] args) {
		
		UserInfo userInfo = new UserInfo();

		for(int i=0;i<32;i++) {
			
			userInfo.unlockMedal(i);
			System.out.println(userInfo.medal_unlock);
		}
	}
	
	
}
