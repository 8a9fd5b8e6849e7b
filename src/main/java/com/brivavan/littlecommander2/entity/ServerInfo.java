package com.brivavan.littlecommander2.entity;

/**
 * A game server of the server list. StreamUtils carries its public fields sorted by name:
 * server_id, server_ip, server_location, server_name, server_ping, server_status (Strings must not
 * be null, or they are skipped).
 */
public class ServerInfo {
	public int server_id;
	public String server_ip = "";
	/** "USA", "CN", "AISA", "JP" or "KO". */
	public String server_location = "";
	public String server_name = "";
	public int server_ping;
	/** Index into Lan.serverStatus. */
	public int server_status;

	public String getServer_ip() {
		return server_ip;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public String toString() {
		return server_id + " " + server_name + " " + server_ip + " (" + server_location + ")";
	}
}
