// Stand-in for the OpenGL renderer, which is not rebuilt: it keeps the values the code sets and draws nothing.
package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * A textured .obj model.
 */
public class ModelPrimitive {
	public String objFile;
	public DriveStar owner;
	public Vertex position;
	public Vertex offset;
	public float scale;
	public float textureScale;
	public String textureFile;

	public ModelPrimitive(String objFile) {
		this.objFile = objFile;
	}

	public void setPosition(Vertex p) {
		position = Vertex.make(p);
	}

	public void setScale(float s) {
		scale = s;
	}

	public void setTextureScale(float s) {
		textureScale = s;
	}

	public void setTextureFile(String f) {
		textureFile = f;
	}

	public void setOffset(Vertex o) {
		offset = Vertex.make(o);
	}

	public void dealloc() {
	}
}
