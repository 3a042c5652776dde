/*
 * Stand-in for grafika's GL texture program (com.android.grafika.gles), which can't be had here:
 * no shader is built, whatever the program type.
 */
package com.android.grafika.gles;

public class Texture2dProgram {

	public enum ProgramType {
		TEXTURE_2D, TEXTURE_EXT
	}

	public Texture2dProgram(ProgramType type) {
	}
}
