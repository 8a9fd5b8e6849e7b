/*
 * Plain holder for a social user's profile; every public field starts with a default value, so a
 * new instance can be read before any data is filled in.
 */
package com.brivavan.littlecommander2;

public class FacebookUser {
	public long id = 100007778559350L;
	public String firstName = "Anymous";
	public String lastName = "Player";
	public String name = "Player";
	public String email = "";
	public boolean male = true;
}
