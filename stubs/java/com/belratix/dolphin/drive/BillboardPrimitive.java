// Stand-in for the OpenGL renderer, which is not rebuilt: it keeps the values the code sets and draws nothing.
package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * A textured quad of its owner drive star; it adds itself to the owner's billboards.
 */
public class BillboardPrimitive {
	public DriveStar owner;
	public float width;
	public float height;
	public int priority;
	public int layer;
	public String textureFile;
	public Vertex scale;
	public Vertex offset = Vertex.make();
	public Vertex position;
	private boolean hidden;

	public BillboardPrimitive(DriveStar owner) {
		this.owner = owner;
		owner.primitives.add(this);
	}

	public void setHidden(boolean h) {
		hidden = h;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setScale(Vertex s) {
		scale = Vertex.make(s);
	}

	public void setOffset(Vertex o) {
		offset = Vertex.make(o);
	}

	public void setPosition(Vertex p) {
		position = Vertex.make(p);
	}

	public void setTextureFile(String f) {
		textureFile = f;
	}

	public void dealloc() {
		owner.primitives.remove(this);
	}
}
