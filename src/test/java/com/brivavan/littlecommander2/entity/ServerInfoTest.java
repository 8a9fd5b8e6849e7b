package com.brivavan.littlecommander2.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brivavan.littlecommander2.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The server list and country data as LSClient reads them with StreamUtils. */
public class ServerInfoTest {

	/**
	 * The server sends a server as id, ip, location, name, ping, status (the sorted public
	 * fields); the client reads it back whole, and getServer_ip gives the host it then uses.
	 */
	@Test
	public void serverInfoTravelsInSortedFieldOrder() throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(wire);
		out.writeInt(20002);
		out.writeUTF("127.0.0.1");
		out.writeUTF("CN");
		out.writeUTF("世界爭霸");
		out.writeInt(300);
		out.writeInt(1);

		ServerInfo s = (ServerInfo) StreamUtils.read(new DataInputStream(new ByteArrayInputStream(wire.toByteArray())),
				ServerInfo.class);
		assertEquals(20002, s.server_id);
		assertEquals("127.0.0.1", s.getServer_ip());
		assertEquals("CN", s.server_location);
		assertEquals("世界爭霸", s.server_name);
		assertEquals(300, s.server_ping);
		assertEquals(1, s.server_status);

		ByteArrayOutputStream back = new ByteArrayOutputStream();
		StreamUtils.write(new DataOutputStream(back), s);
		assertArrayEquals(wire.toByteArray(), back.toByteArray());
	}

	/** A country row is six ints: people0..2, then tile_sum0..2. */
	@Test
	public void countryInfoTravelsAsSixInts() throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(wire);
		for (int v = 1; v <= 6; v++)
			out.writeInt(v * 10);

		CountryInfo c = (CountryInfo) StreamUtils.read(new DataInputStream(new ByteArrayInputStream(wire.toByteArray())),
				CountryInfo.class);
		assertArrayEquals(new int[] { 10, 20, 30, 40, 50, 60 },
				new int[] { c.people0, c.people1, c.people2, c.tile_sum0, c.tile_sum1, c.tile_sum2 });

		ByteArrayOutputStream back = new ByteArrayOutputStream();
		StreamUtils.write(new DataOutputStream(back), c);
		assertArrayEquals(wire.toByteArray(), back.toByteArray());
	}
}
