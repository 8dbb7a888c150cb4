package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.AvatarBase;

import java.util.List;

/**
 * A visitor's billboard: it follows the visitor and steps to the next texture of its current state
 * every stateRefreshModulo ticks.
 */
public class AvatarDriveStarBase extends DriveStar {
	public AvatarBase avatar;
	public int avatarAdvanceStateCounter;
	public int avatarStateIndex;
	public FarmBillboardPrimitive avatarBillboard;

	public AvatarDriveStarBase(AvatarBase model) {
		super(model);
		avatar = model;
	}

	public FarmBillboardPrimitive createAvatarBillboard() {
		FarmBillboardPrimitive billboard = new FarmBillboardPrimitive(this);
		billboard.priority = 6;
		billboard.setLayer(100);
		return billboard;
	}

	/**
	 * Counts a tick and moves to the next texture every stateRefreshModulo ticks.
	 */
	public void updateAvatarBillboard() {
		avatarAdvanceStateCounter++;
		if (avatarAdvanceStateCounter % stateRefreshModulo() == 0) {
			avatarStateIndex++;
		}
		showState();
	}

	public int stateRefreshModulo() {
		return 1;
	}

	/**
	 * Starts the textures of the current state from the first one.
	 */
	public void forceAvatarUpdate() {
		avatarAdvanceStateCounter = 0;
		avatarStateIndex = 0;
		showState();
	}

	private void showState() {
		avatarBillboard.setHidden(avatar.hide);
		avatarBillboard.setPosition(Vertex.make(avatar.x, 0, avatar.z));
		List<String> textures = avatar.getTextures();
		if (textures != null) {
			avatarBillboard.setTextureFile(textures.get(avatarStateIndex % textures.size()));
		}
	}

	@Override
	public void refresh() {
		if (avatarBillboard == null) {
			avatarBillboard = createAvatarBillboard();
		}
		forceAvatarUpdate();
	}

	/**
	 * One game-loop tick of the billboard (the game loop moves the visitor).
	 */
	@Override
	public void selfRefresh() {
		updateAvatarBillboard();
	}
}
