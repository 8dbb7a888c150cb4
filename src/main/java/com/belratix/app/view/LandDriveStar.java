/*
 * Builds the renderable scenery around the board: a grass ground, fixed sidewalk and grass tiles,
 * and billboards for cars, foliage, fences and brick walls. refresh frees everything through
 * removeBillboards, then rebuilds billboards, models and grass in that order. The billboard and
 * model builders create primitives only while their field is null, so a rebuild depends on
 * removeBillboards clearing those fields first. Car and foliage placement comes from a rolling
 * hash over grid coordinates, so the same board size always yields the same layout. Board pixel
 * sizes are divided by 120 to get grid units, and dealloc frees every primitive before the base
 * teardown.
 */
package com.belratix.app.view;

import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Land;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.GLWrapper;
import com.belratix.dolphin.drive.ModelPrimitive;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

import java.util.ArrayList;

public class LandDriveStar extends DriveStar {
    protected ModelPrimitive grassPrimitive;
    /**
     * Grid size the grass was last built for; grassPrimitive compares it with the allowed size to
     * decide whether to rebuild.
     */
    public int currentWidth;
    public int currentHeight;
    protected ArrayList<ModelPrimitive> models;
    protected ArrayList<BillboardPrimitive> billboards;

    public LandDriveStar(Land model) {
        super(model);

        // The clear colour is set once, before the first build.
        GLWrapper.SetClearColor(110, 110, 110);
        refresh();    
    }

    /**
     * Frees the grass, billboard and model primitives and nulls each field so the builder methods
     * create them again; fields that are already null are skipped.
     */
    private void removeBillboards() {
        if (grassPrimitive != null) {
            grassPrimitive.dealloc();
            grassPrimitive = null;
        }
        
        if (billboards != null) {
            for (BillboardPrimitive bp : billboards) {
                bp.dealloc();
            }
            
            billboards = null;
        }
        
        if (models != null) {
            for (ModelPrimitive mp : models) {
                mp.dealloc();
            }
            
            models = null;
        }
    }
    
    public void dealloc() {
        removeBillboards();
        super.dealloc();
    }

    public Land land() {
        return (Land) model;
    }

    protected ModelPrimitive grassPrimitive() {
        // Allowed board sizes are converted to grid units; a change in either one, or a missing
        // primitive, creates a new ground model and reapplies resize.
        int allowedWidth = BoardManager.instance().allowedWidth() / 120;
        int allowedHeight = BoardManager.instance().allowedHeight() / 120;

        if (grassPrimitive == null || currentWidth != allowedWidth || currentHeight != allowedHeight) {
            // inner grass
            grassPrimitive = new ModelPrimitive("ground.obj");
            grassPrimitive.owner = this;
            currentWidth = allowedWidth;
            currentHeight = allowedHeight;
            // resize configures the grassPrimitive field, so it must run after the new primitive
            // has been assigned.
            resize();
        }

        return grassPrimitive;
    }

    public void refresh() {
        removeBillboards();
        
        billboards();
        models();
        grassPrimitive();
    }

    protected void resize() {
        // Position, scale 80 and texture repeat 8 are fixed values; currentWidth and currentHeight
        // are not used here.
        grassPrimitive.setPosition(Vertex.make(39.5f, -0.02f, 39.5f));
        grassPrimitive.setScale(80.f);
        grassPrimitive.setTextureScale(8.f);
        
        grassPrimitive.setTextureFile("grass.s8i");    
    }

    protected void addCarDecoration(Vertex position, int angle) {
        BillboardPrimitive p = new BillboardPrimitive(this);
        p.setLayer(100);
        p.setPosition(position);
        p.setOffset(Vertex.make(-0.57f, 0.f, -0.57f));
        p.width = 3.0f;
        p.height = 2.9f;
         
        // Angles 0 to 3 select a car texture, with 1 and 2 mapping to cars3 and cars2. Any other
        // value leaves the billboard without a texture.
        switch (angle) {
            case 0: p.setTextureFile("cars1.s8i"); break;
            case 1: p.setTextureFile("cars3.s8i"); break;
            case 2: p.setTextureFile("cars2.s8i"); break;
            case 3: p.setTextureFile("cars4.s8i"); break;
            default: break;
        }

        billboards.add(p);
    }

    protected void addFoliageDecoration(Vertex position, int index) {
        BillboardPrimitive p = new BillboardPrimitive(this);
        p.setLayer(103);
        p.setPosition(position);
        p.setOffset(Vertex.make(0.f, 0.f, 0.f));
        p.width = 1.0f;
        p.height = 1.0f;
        
        // Indices 0 to 5 select a rock, shrub or tree texture; any other value leaves the texture
        // unset.
        switch (index) {
            case 0: p.setTextureFile("rock.s8i"); break;
            case 1: p.setTextureFile("rock2.s8i"); break;
            case 2: p.setTextureFile("shrub.s8i"); break;
            case 3: p.setTextureFile("shrub2.s8i"); break;
            case 4: p.setTextureFile("tree1.s8i"); break;
            case 5: p.setTextureFile("tree2.s8i"); break;
            default: break;
        }

        billboards.add(p);
    }

    protected ArrayList<ModelPrimitive> models() {
        // Built once per refresh: two sidewalk models plus three grass tiles.
        if (models == null) {
            models = new ArrayList<ModelPrimitive>();
            
            ModelPrimitive p = new ModelPrimitive("ZooSideWalk.obj");
            p.owner = this;
            p.setPosition(Vertex.make(-1.5f, 0.04f, -1.5f));
            p.setScale(5.f);
            p.setTextureFile("ZooSideWalk.s8i");
            models.add(p);

            ModelPrimitive p1 = new ModelPrimitive("ZooSideWalk.obj");
            p1.owner = this;
            p1.setPosition(Vertex.make(-7.f, 0.04f, -8.3f));
            p1.setScale(5.f);
            p1.setTextureFile("ZooSideWalk.s8i");
            models.add(p1);

            // The three tiles are shifted by 80/1.7, about 47.06 units, along x, z or both. For
            // example, i = 2 lands at about (-46.56, 0.02, -47.86).
            float xoffset[] = { 1, 0, 1 };
            float yoffset[] = { 0, 1, 1 };

            for (int i = 0; i < 3; i++) {
                ModelPrimitive p2 = new ModelPrimitive("ground.obj");
                p2.owner = this;

                int size = 80;
                p2.setPosition(Vertex.make(0.5f - size / 1.7f * xoffset[i], 0.02f, -0.8f - size / 1.7f * yoffset[i]));
                p2.setScale(size);
                p2.setTextureScale(8);    
                p2.setTextureFile("grass.s8i");    
                
                p2.setOffset(Vertex.make(0.f, 0.f, 0.f));
                models.add(p2);
            }
        }

        return models;
    }

    protected ArrayList<BillboardPrimitive> billboards() {
        if (billboards == null) {
            billboards = new ArrayList<BillboardPrimitive>();
            
            // Cars and foliage use twice the grid size as their range.
            int gridWidth = Board.currentBoard().width / 120;
            int gridHeight = Board.currentBoard().height / 120;

            int carsWidth = gridWidth * 2;
            int carsHeight = gridHeight * 2; 

            Vertex pos = Vertex.make(0.0f, 0.0f, 0.0f);
            int mx = -28;
            int my = -34;
            long hash = 0;
  
            // The update is hash*31 plus (x+y), kept to 32 bits, since (hash<<5) - hash equals
            // 31*hash.
            for (int x = mx; x < 100; x += 4) {
                for (int y = my; y < 100; y += 5) {
                    // hash kept as an unsigned 32-bit value
                    hash = ((hash << 5 & 0xffffffffL) - hash & 0xffffffffL) + (x + y) & 0xffffffffL;

                    // With x stepping -28, -24 ... -4, 0 and y stepping -34, -29 ... -4, 1, only x
                    // = -4 and y = -4 pass the bounds. Cars therefore fill one column and one row
                    // just outside the negative edges, up to the cars width and height.
                    if ((x < carsWidth && y < carsHeight) && (x < -2 || y < -2) && (x >= -5 && y >= -4)) {
                        // The masked hash is never negative, so hash % 4 is always a valid angle
                        // from 0 to 3.
                        addCarDecoration(pos.setAndReturn(x, 0, y), (int)(hash % 4));
                    }
                }
            }
                
            // Foliage is allowed when (29x + 3y) % 7 is 0, 2, 3, 5 or 6; remainders 1 and 4 leave
            // that spot empty.
            boolean foliageLookup[] = new boolean[7];
            foliageLookup[0] = true;
            foliageLookup[2] = true;
            foliageLookup[3] = true;
            foliageLookup[5] = true;
            foliageLookup[6] = true;                
                
            hash = 0;
  
            for (int x = 1; x < carsWidth; x += 2) {
                for (int y = 1; y < carsHeight; y += 2) {
                    int n = (x * 29 + y * 3);
                    hash = ((hash << 5 & 0xffffffffL) - hash & 0xffffffffL) + (x + y * carsHeight) & 0xffffffffL;

                    // Foliage goes only on odd coordinates more than one unit past the grid in
                    // either axis. xoffset and yoffset use the same formula, so each billboard is
                    // shifted equally on both axes.
                    if ((x > gridWidth + 1 || y > gridHeight + 1) && foliageLookup[n % 7]) {
                        float xoffset = ((hash % 10) - 5 & 0xffffffffL) / 10.0f + 0.3f;
                        float yoffset = ((hash % 10) - 5 & 0xffffffffL) / 10.0f + 0.3f;

                        addFoliageDecoration(pos.setAndReturn(x + xoffset, 0, y + yoffset), (int)(hash%6));
                    }
                }
            }
            
            // Add decoration on the outside
            for (int x = gridWidth - 1; x >= 0; x--) {
                Cell cell = GameContext.instance().currentBoard().getCell(pos.setAndReturn(x, 0.f ,0));
                if ((cell != null) && cell.getItem().isDoor() && (cell.getItem().width >= cell.getItem().height)) {
                    continue;
                }
                BillboardPrimitive p = new BillboardPrimitive(this);
                p.setLayer(100);
                p.setPosition(pos.setAndReturn(x, 0.f, 0.f));
                p.setOffset(pos.setAndReturn(0.2f, 0.f, -0.3f));
                p.width = 0.65f;
                p.height = 0.65f;
                p.setTextureFile("fence2.s8i");
                billboards.add(p);
            }        

            // The left edge (x = 0) gets a fence on every cell except a door that is taller than
            // it is wide.
            for (int y = 0; y < gridHeight; y++) {
                Cell cell = GameContext.instance().currentBoard().getCell(pos.setAndReturn(0, 0.f, y));
                if ((cell != null) && cell.getItem().isDoor() && (cell.getItem().width < cell.getItem().height)) {
                    continue;
                }
                BillboardPrimitive p = new BillboardPrimitive(this);
                p.setLayer(100);
                p.setPosition(pos.setAndReturn(0, 0.f, y));
                p.setOffset(pos.setAndReturn(-0.3f, 0.f, 0.2f));
                p.width = 0.65f;
                p.height = 0.65f;
                p.setTextureFile("fence.s8i");
                billboards.add(p);
            }        

            // The far brick walls are placed one unit beyond the grid on both axes, and their
            // offset is raised by the same unit.
            int offset = 1;
            
            // The bottom row is checked for doors that are strictly wider than tall; the walls are
            // drawn at gridHeight + 1 on layer 102.
            for (int x = gridWidth - 1; x >= 0; x--) {
                Cell cell = GameContext.instance().currentBoard().getCell(pos.setAndReturn(x, 0.f, gridHeight - 1));
                if ((cell != null) && cell.getItem().isDoor() && (cell.getItem().width > cell.getItem().height)) {
                    continue;
                }
                BillboardPrimitive p = new BillboardPrimitive(this);
                p.setLayer(102);
                p.setPosition(pos.setAndReturn(x + offset, 0, gridHeight + offset));
                p.setOffset(pos.setAndReturn(0.2f, -0.3f + offset, -0.3f));
                p.width = 0.65f;
                p.height = 0.65f;
                p.setTextureFile("bricks.s8i");
                billboards.add(p);
            }        

            for (int y = 0; y < gridHeight; y++) {
                // The right column is checked for doors taller than wide; the walls are drawn at
                // gridWidth + 1 on layer 101.
                Cell cell = GameContext.instance().currentBoard().getCell(pos.setAndReturn(gridWidth - 1, 0, y));
                if ((cell != null) && cell.getItem().isDoor() && (cell.getItem().width < cell.getItem().height)) {
                    continue;
                }
                BillboardPrimitive p = new BillboardPrimitive(this);
                p.setLayer(101);
                p.setPosition(pos.setAndReturn(gridWidth + offset, 0, y + offset));
                p.setOffset(pos.setAndReturn(-0.3f, -0.3f + offset, 0.2f));
                p.width = 0.65f;
                p.height = 0.65f;
                p.setTextureFile("brick2.s8i");
                billboards.add(p);
            }        
        }

        return billboards;
    }
}
