// Not an SDK class: helper of the Baidu stand-ins. Reads the place table places.csv
// (name,address,province,city,latitude,longitude; UTF-8, header first) from the classpath,
// finds the nearest place and gives great-circle (haversine) distances in metres.
package com.baidu.mapapi.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

	public static final class Place {
		public final String name, address, province, city;
		public final LatLng location;

		Place(String[] f) {
			name = f[0].trim();
			address = f[1].trim();
			province = f[2].trim();
			city = f[3].trim();
			location = new LatLng(Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()));
		}
	}

	private static List<Place> places;

	private PlaceTable() {
	}

	public static synchronized List<Place> all() {
		if (places == null) {
			List<Place> list = new ArrayList<Place>();
			try (InputStream in = PlaceTable.class.getClassLoader().getResourceAsStream("places.csv")) {
				if (in != null) {
					BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
					r.readLine();
					for (String line; (line = r.readLine()) != null;) {
						String[] f = line.split(",");
						if (f.length >= 6) {
							list.add(new Place(f));
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("places.csv unreadable", e);
			}
			places = Collections.unmodifiableList(list);
		}
		return places;
	}

	/** The place nearest to p, or null when the table is empty. */
	public static Place nearest(LatLng p) {
		Place best = null;
		double bestDist = Double.MAX_VALUE;
		for (Place place : all()) {
			double d = metres(p, place.location);
			if (d < bestDist) {
				bestDist = d;
				best = place;
			}
		}
		return best;
	}

	public static double metres(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
