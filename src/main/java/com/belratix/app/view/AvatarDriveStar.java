/*
 * Sets the avatar billboard's size and placement. After each base billboard update, it ends the
 * picture-taking state once the frame cycle reaches its last frame, and hides the avatar in board
 * modes 6 and 2. stateRefreshModulo gives a slower interval while pictures are being taken, and
 * that interval gates the end-of-cycle check.
 */
package com.belratix.app.view;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Avatar;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.view.AvatarDriveStarBase;
import com.belratix.dolphin.view.FarmBillboardPrimitive;

import java.util.List;

public class AvatarDriveStar extends AvatarDriveStarBase {

    public AvatarDriveStar(Avatar model) {
        super(model);
    }
    
    public FarmBillboardPrimitive createAvatarBillboard() {
        FarmBillboardPrimitive billboard = super.createAvatarBillboard();
        
        // avatar billboard size and offset
        billboard.width = 0.65f; 
        billboard.height = 1.3f;
        billboard.setOffset(Vertex.make(-0.2f, 0.0f, -0.2f));
        
        return billboard;
    }
    
    @Override
    public void updateAvatarBillboard() {
        
        super.updateAvatarBillboard();
        
        // Reads avatarStateIndex and avatarAdvanceStateCounter as the base update just left them.
        List<String> textures = avatar.getTextures();

        if (textures != null) {
            Avatar theAvatar = (Avatar) avatar;
            //finish taking pictures once the picture animation cycle completes
            if (avatarAdvanceStateCounter % stateRefreshModulo() == 0) {
                // Checked only on ticks where the counter is a multiple of stateRefreshModulo().
                // The cycle is complete when the index is the last frame, e.g. index 4 of 5
                // textures.
                if (theAvatar.state == Avatar.AvatarState.TakingPicture && (avatarStateIndex + 1) % textures.size() == 0) {
                    theAvatar.doneTakingPictures();
                }
            }
            //hide the avatar in board modes 6 and 2
            GameActivity gameActivity = CallCenter.getGameActivity();
            // This hiding happens only when the avatar has textures.
            if (gameActivity.mode == 6 || gameActivity.mode == 2) {
                avatarBillboard.setHidden(true);
            }
        }
    }

    @Override
    public int stateRefreshModulo() {
        int interval;
        // 30 while taking pictures and 4 otherwise; the larger value spaces out the ticks on which
        // updateAvatarBillboard checks for the end of the picture cycle.
        if (((Avatar)avatar).state == Avatar.AvatarState.TakingPicture) {
            interval = 30;
        } else {
            interval = 4;
        }
        return interval;
    }
}
