package com.brivavan.littlecommander2.entity;

/**
 * Players and world-war tiles of the three forces for one day. StreamUtils carries its public
 * fields sorted by name: people0..2, tile_sum0..2.
 */
public class CountryInfo {
	public int people0, people1, people2;
	public int tile_sum0, tile_sum1, tile_sum2;
}
