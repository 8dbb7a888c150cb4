/*
 * Positions and fills a floating details panel over a board cell in the 3D scene.
 * detailsShouldShow decides whether the panel appears, updatePosition projects the cell's world
 * position to screen pixels and applies it as layout margins, and refreshData picks the status
 * text and name labels. All three read the cell field inherited from ItemDetailsViewBase. On a
 * foreign board the show decision is left to the base class.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.ScreenMetrics;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.ItemDetailsViewBase;

public class ItemDetailsView extends ItemDetailsViewBase {
    public static ItemDetailsView instance() {
        // Returns the panel owned by the current game activity rather than creating a new one.
        return CallCenter.getGameActivity().getItemDetailsView();
    }

    public ItemDetailsView(Context ctx) {
        super(ctx);
    }

    public boolean detailsShouldShow() {
        boolean showDetails = false;

        // On the player's own board the panel shows only while the item is still maturing, and
        // each type has its own rule: factories need a secondary item in production, animals need
        // a start time, trees and service buildings need only incomplete progress, and decorations
        // show when they have no maturity or are incomplete. Any other item type stays hidden.
        if (!GameContext.instance().isCurrentBoardForeign()) {
            Item itemProto = cell.getItem();
            if (itemProto.isFactory() && (cell.secondaryItemId != 0)  && (cell.percentCompleted() < 1)) {
                showDetails = true;
            }
	    else if(itemProto.isAnimal() && (cell.getStartTime()) > 0 && (cell.percentCompleted() < 1)) {
                showDetails = true;
            }
            else if ((itemProto.isTree()||itemProto.isServiceBuilding())  && (cell.percentCompleted() < 1)) {
                showDetails = true;
            }
            else if (itemProto.isDecoration() && ((itemProto.maturity <= 0) || (cell.percentCompleted() < 1))) {
                showDetails = true;
            }
        } else {
            showDetails = super.detailsShouldShow();
        }

        return showDetails;
    }

    public void updatePosition() {
        // The anchor is the cell point raised by the item's detail offset on the y axis, plus the
        // item's own offset, projected through the current scene.
        Vertex offset = Vertex.make(0, cell.getItem().getOffsetDetail(), 0);
        float density = getResources().getDisplayMetrics().density;
        CGPoint pos = DriveEngine.currentScene.screenCoordinatesForVertex(cell.getPoint().add(offset).add(cell.getItem().getOffset()));

        // adjust by size/half
        pos.x -= getLayoutWidth() * density / 2;

        // Layout sizes are scaled by display density before being subtracted. For example, with
        // height 100 and density 2, a factory panel moves up 200 px. Other items move up 100 px
        // (133 px while in preparation or under construction, since the divisor drops to 1.5),
        // plus a tenth of the screen height scaled by camera zoom.
        if (cell.getItem().isFactory()) {
            pos.y -= getLayoutHeight() * density;
        } else {
            float adjustValue = 2.0f;
            if (cell.isInPreparation() || cell.isUnderConstruction()) {
                adjustValue = 1.5f;
            }
            pos.y -= getLayoutHeight() * density / adjustValue + 0.1 * ScreenMetrics.orientedHeight() * DriveEngine.currentScene.getCamera().zoomFactor();
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                         ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and top margins in a RelativeLayout place the panel's top-left corner at the
        // projected point; the casts truncate to whole pixels.
        lp.setMargins((int)pos.x, (int)pos.y, 0, 0);
        setLayoutParams(lp);
    }

    public void refreshData() {
        String pct;

        // The checks run in order, so a fully completed cell reads "Ready to Harvest" even if it
        // is also dead. Only an exact value of 1 counts as complete.
        if (cell.percentCompleted() == 1 ) {
            pct = "Ready to Harvest";
        } else if (cell.isDead()) {
            pct = "Withered";
        } else if (cell.isInPreparation() || cell.isUnderConstruction()) {
            pct = "Under Construction";
        } else if ((((cell.getItem().isFactory()) && (cell.getSecondaryItem().maturity > 0)) ||
                    (cell.getItem().isTree()) ||
                    (cell.getItem().isServiceBuilding()) ||
                    ((cell.getItem().isDecoration()) &&
                     (cell.getItem().maturity > 0)) ||
		    (cell.getItem().isAnimal() && (cell.getStartTime() > 0))
		    )) {
            // The timed cases repeat the maturing rules from detailsShouldShow, but a factory here
            // needs a maturing secondary item rather than just a nonzero secondaryItemId.
            pct = StringUtil.shortTimeRemainingString(cell.secondsToMaturity());
        } else {
            pct = "";
        }

        // In onlyDetails mode only the visitor name is visible; otherwise the name and status
        // labels are shown instead.
        if (onlyDetails) {
            visitorNameLabel.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.INVISIBLE);
            percentLabel.setVisibility(View.INVISIBLE);
        } else {
            visitorNameLabel.setVisibility(View.INVISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            percentLabel.setVisibility(View.VISIBLE);
        }

        // A producing factory shows its product's name. An animal cell shows its count with the
        // matching noun, e.g. 3 gives "3 " plus namePlural and 1 gives "1 " plus name.
        if (cell.getItem().isFactory() && cell.secondaryItemId > 0) {
            nameLabel.setText(cell.getSecondaryItem().name);
        } else {
            nameLabel.setText(cell.getItem().name);
	    if (cell.getItem().isAnimal())
	    {
		int numOfAnimal = cell.numberOfAnimals();
		nameLabel.setText(String.format("%d %s", numOfAnimal, (numOfAnimal>1 ? cell.getItem().namePlural: cell.getItem().name )));
	    }
        }

        visitorNameLabel.setText(cell.getItem().name);
        percentLabel.setText(pct);
    }

}
