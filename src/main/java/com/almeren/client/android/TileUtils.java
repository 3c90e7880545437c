/*
 * Maps a location onto a grid of tiles a tenth of a degree wide. It finds the 3x3 block of tile
 * centers around that location and names each tile, so tileKeysFor yields nine keys for the
 * neighbouring tiles.
 */
package com.almeren.client.android;

import java.util.ArrayList;
import java.util.List;

class TileUtils {

	/**
	 * Return the keys for the 9 tiles around the given location.
	 */
	public static List<String> tileKeysFor(Location2 loc){
		if (loc == null)
			throw new IllegalArgumentException("must provide a location");
		List<String> ret = new ArrayList<>();
		for (Location2 center : getTileCenters(loc))
			ret.add(tileName(center));
		return ret;
	}
	
	/**
	 * Return the centers of the tiles surrounding the given location.
	 */
	public static List<Location2> getTileCenters(Location2 loc){
		
		if (loc == null)
			throw new IllegalArgumentException("must provide a location");
		List<Location2> ret = new ArrayList<>();
		double latNorm = loc.getLatitude() * 10;
		double lonNorm = loc.getLongitude() * 10;

		// Coordinates are scaled by 10 and rounded to the nearest grid point; for 37.77, -122.42
		// the center is 378, -1224.
		int x_center = (int) (double) Math.round(latNorm);
		int y_center = (int) (double) Math.round(lonNorm);
		
		int[] latVals = new int[9];
		int[] lonVals = new int[9];
		
		// Indices 0-2 take the row to the north, 3-5 the center row and 6-8 the south row, with
		// values clamped to ±900 (±90 degrees).
		for (int k = 0; k < latVals.length; k++){
			if (k < 3){
				latVals[k] = x_center + 1;
			}
			else if (k > 5){
				latVals[k] = x_center - 1;
			}
			else{
				latVals[k] = x_center;
			}
			if (latVals[k] > 900){
				latVals[k] = 900;
			}
			else if (latVals[k] < - 900){
				latVals[k] = - 900;
			}
		}

		for (int l = 0; l < lonVals.length; l++){
			// l%3 values of 0, 1 and 2 give west, center and east, so index k pairs row k/3 with
			// column k%3.
			if (l % 3 == 2){
				lonVals[l] = y_center + 1;
			}
			else if (l % 3 == 0){
				lonVals[l] = y_center - 1;
			}
			else{
				lonVals[l] = y_center;
			}
			
			// Longitude wraps instead of clamping: 1801 becomes -1799, so at 180 degrees the
			// eastern neighbour is -179.9.
			if (lonVals[l] > 1800){
				lonVals[l] = lonVals[l] - 3600;
			}
			else if (lonVals[l] < - 1800){
				lonVals[l] = lonVals[l] + 3600;
			}
		}
		
		for (int k = 0; k < 9; k++){
			Location2 center = new Location2();
			center.setLatitude(((double)latVals[k])/10);
			center.setLongitude(((double)lonVals[k])/10);
			ret.add(center);
		}
		return ret;
	}
	
	/**
	 * Return the tile name for the tile with the given center. 
	 */
	public static String tileName(Location2 center){
		if (center == null)
			throw new IllegalArgumentException("must provide a location");
		double latNorm = center.getLatitude() * 10;
		double lonNorm = center.getLongitude() * 10 ;
						
		// The magnitude is padded to three latitude digits and four longitude digits, and the sign
		// becomes a hemisphere letter: center 37.8, -122.4 gives "tile_378N1224W".
		int x = (int) Math.round(Math.abs(latNorm));
		int y = (int) Math.round(Math.abs(lonNorm));
		String xString = Integer.toString(x);
		String yString = Integer.toString(y);
		
		while (xString.length() < 3){
			xString = "0" + xString;
		}
		while (yString.length() < 4){
			yString = "0" + yString;
		}
		
		xString = latNorm < 0 ? xString + "S" : xString + "N";
		yString = lonNorm < 0 ? yString + "W" : yString + "E";
		
		return  "tile_" + xString + yString;
	}
}
