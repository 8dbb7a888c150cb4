package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.model.AvatarBase;

public class AvatarDriveStarBase extends DriveStar {
	public AvatarDriveStarBase(AvatarBase model) {
		super(model);
	}
	public AvatarBase avatar;
	public int avatarAdvanceStateCounter;
	public int avatarStateIndex;
	public FarmBillboardPrimitive avatarBillboard;
	public FarmBillboardPrimitive createAvatarBillboard() {
		return null;
	}
	public void updateAvatarBillboard() {
	}
	public int stateRefreshModulo() {
		return 0;
	}
	public void forceAvatarUpdate() {
	}
}
