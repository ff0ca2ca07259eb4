/*
 * Singleton map of named geometries. registerGeometries creates them without GL calls, uploadAll
 * later creates each one's GL buffers, and get looks one up by name. get returns null for an
 * unknown name or before registration. Registering again replaces "quad" with an instance that has
 * no buffers until uploaded again.
 */
package com.calleza.wallpaper.autumn.geometry;

import java.util.HashMap;
import java.util.Iterator;

public class GeometryRegistry {

	private static final GeometryRegistry	instance	= new GeometryRegistry();

	private HashMap<String, Geometry>		geometries;

	private GeometryRegistry() {
		geometries = new HashMap<String, Geometry>();
	}

	public static GeometryRegistry getInstance() {
		return instance;
	}

	public void registerGeometries() {
		geometries.put("quad", new QuadGeometry());
	}

	public void uploadAll() {
		Iterator<Geometry> iterator = geometries.values().iterator();
		while (iterator.hasNext()) {
			Geometry geom = iterator.next();
			geom.upload();
		}
	}

	public Geometry get(String name) {
		return geometries.get(name);
	}

}
