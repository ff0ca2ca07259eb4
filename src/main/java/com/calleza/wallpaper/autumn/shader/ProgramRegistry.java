/*
 * Singleton map of shader programs under the keys "leaf" and "tex". Programs are created without
 * GL calls and compile on their first use(). get returns null for an unknown key or before
 * registerPrograms.
 */
package com.calleza.wallpaper.autumn.shader;

import java.util.HashMap;

public class ProgramRegistry {

	private static final ProgramRegistry	instance	= new ProgramRegistry();

	private HashMap<String, ShaderProgram>	programs;

	private ProgramRegistry() {
		programs = new HashMap<String, ShaderProgram>();
	}

	public static ProgramRegistry getInstance() {
		return instance;
	}

	public void registerPrograms() {
		programs.put("leaf", new LeafProgram());
		programs.put("tex", new TextureProgram());
	}

	public ShaderProgram get(String key) {
		return programs.get(key);
	}

}
