/*
 * Draws an attraction cell's animal billboards, a feed status billboard and up to three digit
 * billboards that show the animal count. The animal, baby and digit billboards are created lazily
 * by their accessors and shared through fields, and dealloc releases them. refresh calls
 * updateNumbers and then updateAnimal unless the cell is under construction. When the count
 * changes after it was first shown, each digit plays a bouncing blow-out animation and then
 * returns to its resting place. billboardList appends these billboards to the parent's list,
 * writing null in any slot that is absent or hidden.
 */
package com.belratix.app.view;

import com.belratix.app.activity.GameActivity;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.AnimatedBillboardPrimitive;
import com.belratix.dolphin.view.BillboardAnimation;
import com.belratix.dolphin.view.MultiPhaseItemDriveStar;

import java.util.ArrayList;
import java.util.List;

//attraction showing its animals, a feed status and the number of animals
public class AttractionDriveStar extends MultiPhaseItemDriveStar {
    /**
     * Moves a digit's interpolate through three timed phases, measured from startTime: a bouncing
     * rise to 1 over blowOutInterval, a hold at 1 for blowStateInterval, then a linear fall to 0
     * over shrinkInterval. After that it stays at 0.
     */
    static class NumberAnimation extends BillboardAnimation {
        public double blowOutInterval;   //how long it's blown out
        public double blowStateInterval; //how long it stays in the state
        public double shrinkInterval; //shrink interval
        
        @Override
        public void update() {
            // Nothing changes while startTime is Long.MAX_VALUE, so an unstarted animation keeps
            // its interpolate.
            if (this.startTime != Long.MAX_VALUE) {
                long current_time = System.currentTimeMillis();
                long interval = current_time - startTime;

                if (interval <= blowOutInterval) {
                    // t is measured from the last bounce and divided by blowOutInterval. With
                    // gravity 35 and no starting velocity, 17.5·t² reaches 1 at t≈0.24, about 191
                    // ms into an 800 ms blow-out.
                    double t = (interval - bounceTime) / blowOutInterval;
                    this.interpolate = initInterpolate + initVelocity * t + 0.5 * gravity * t * t;
                    currentVelocity = (float) (initVelocity + gravity * t);

                    // On reaching 1 the value is clamped, and a new arc starts from 1 with half
                    // the impact speed, reversed. Each bounce dips less than the one before: the
                    // first falls to about 0.75 and returns to 1 after another t≈0.24.
                    if (this.interpolate >= 1.0) {
                        this.interpolate = 1.0;
                        initVelocity = (float) (-currentVelocity / 2.0);
                        initInterpolate = 1.0f;
                        bounceTime = interval;
                    }
                } else if (interval <= blowOutInterval + blowStateInterval) {
                    this.interpolate = 1.0;
                } else if (interval <= blowOutInterval + blowStateInterval + shrinkInterval) {
                    double t = interval - blowOutInterval - blowStateInterval;
                    // Falls linearly from 1 at the start of the shrink to 0 at its end; halfway
                    // through an 800 ms shrink it is 0.5.
                    this.interpolate = 1.0 - t / shrinkInterval;
                } else {
                    this.interpolate = 0.0;
                }
            }
        }
        
        //quadratic spring vars
        private float bounceTime;
        private float initVelocity;
        private float initInterpolate;
        private float currentVelocity;
        private float gravity;
        
        /**
         * Resets the spring state so the rise always begins at 0 with no velocity; gravity 35 sets
         * how quickly that first rise reaches 1.
         */
        public void startWith(BillboardPrimitive billboard) {
            super.startWith(billboard);
            initInterpolate = 0;
            initVelocity = 0f;
            currentVelocity = 0f;
            gravity = 35.0f;
            bounceTime = 0;
        }
        
        /**
         * Compares elapsed time with the sum of the three phases, which is 4600 ms with the values
         * animateTo sets. Before start, startTime is Long.MAX_VALUE, so the difference is negative
         * and this returns false.
         */
        public boolean hasEnded() {
            long now = System.currentTimeMillis();
            return (now - this.startTime) >= blowOutInterval + blowStateInterval + shrinkInterval; 
        }
    }
    
    // AnimatedBillboardPrimitive for "number of animals" display
    static class NumberBillboardPrimitive extends AnimatedBillboardPrimitive {
        /**
         * Resting offset, kept so animationEnded can put the digit back after a blow-out has moved
         * it.
         */
        private Vertex originalOffset;
        /**
         * Digits start hidden at layer 100, as a 0.2 × 0.4 billboard scaled by 1.2; updateNumbers
         * reveals only the digits it writes.
         */
        public NumberBillboardPrimitive(DriveStar driveStar) {
            super(driveStar);
            priority = 7;
            width = DIGIT_BB_WIDTH;
            height = DIGIT_BB_HEIGHT;
            setHidden(true);
            setLayer(100);
            setScale(Vertex.make(DIGIT_BB_SCALE,DIGIT_BB_SCALE,0.0f));
        }
        
        public void setOriginalOffset(Vertex offset) {
            this.originalOffset = Vertex.make(offset);
            setOffset(offset);
        }
        
        public void animationStarted() {
        }
        
        /**
         * Restores the resting offset, size and layer that the blow-out changed.
         */
        public void animationEnded() {
            setOffset(originalOffset);
            width = DIGIT_BB_WIDTH;
            height = DIGIT_BB_HEIGHT;
            setLayer(100);
        }
        
        /**
         * Any running animation is dropped and its end handling run first, so the digit restarts
         * from its resting state rather than from a half-grown one. Layer 1150 raises the digit
         * above layer-100 billboards while it is enlarged. The target is twice the resting size
         * (0.4 × 0.8) at offset t, with 800 ms growth, a 3000 ms hold and an 800 ms shrink.
         */
        public void animateTo(Vertex t) {
            if (getAnimation() != null) {
                setAnimation(null);
                animationEnded();
            }
            setLayer(1150);
            NumberAnimation anim = new NumberAnimation();
            anim.targetOffset = Vertex.make(t);
            anim.targetWidth = DIGIT_BB_WIDTH * NUMBER_BLOW_OUT_SCALE;
            anim.targetHeight = DIGIT_BB_HEIGHT * NUMBER_BLOW_OUT_SCALE;
            anim.blowOutInterval = 800;
            anim.blowStateInterval = 3000;
            anim.shrinkInterval = 800;
            this.animate(anim);
        }

    }

    /**
     * Looping frame animation: setTextures fixes the cycle length, and texture maps the current
     * progress to one frame.
     */
    static class AnimalAnimation extends BillboardAnimation {
        public AnimalAnimation() {
            this.repeat = true;
        }
    
        private List<?> textures;
        public void setTextures(List<?> textures) {
            // Duration is recomputed only when a different list is passed. It is seconds per frame
            // times the frame count, converted to ms. With FRAME_INTERVAL_VARIATION at 0 the
            // random term drops out, so 4 frames give 0.4 × 4 × 1000 = 1600 ms. A null list gives
            // a duration of 0.
            if (this.textures != textures) {
                this.textures = textures;
                if (this.textures != null) {
                    this.duration = (DEFAULT_ANIMAL_FRAME_INTERVAL + Math.random() * FRAME_INTERVAL_VARIATION * 2.0f - FRAME_INTERVAL_VARIATION);
                    this.duration *= textures.size();
                    this.duration *= 1000;
                } else {
                    this.duration = 0;
                }
            }
        }
    
        @Override
        public String texture() {
            String texture = null;
            if (textures != null && textures.size() > 0) {
                int n = 0;
                // The frame index is floor(interpolate × count): with 4 frames and interpolate 0.6
                // it is 2. An interpolate of exactly 1 would point past the end, so it wraps to
                // frame 0. A null or empty list yields a null texture.
                if (interpolate > 0) {
                    n = textures.size();
                    n = (int) (interpolate * n);
                    if (n >= textures.size()) {
                        n = 0;
                    }
                }
                texture = textures.get(n).toString();
            }
            return texture;
        }
        
        public boolean shouldHaveRandomDelay() {
            return true;
        }
    }
    
    private static final float DIGIT_BB_WIDTH     = 0.20f;
    private static final float DIGIT_BB_HEIGHT    = 0.40f;
    private static final float DIGIT_BB_SCALE     = 1.2f;
    private static final float DIGIT_BB_SPACING   = 0.13f;
    private static final float DEFAULT_ANIMAL_FRAME_INTERVAL = 0.4f;
    private static final int   FRAME_INTERVAL_VARIATION = 0;
    private static final float NUMBER_BLOW_OUT_TIME = 3.0f;
    private static final float NUMBER_BLOW_OUT_SCALE = 2.0f;
    
    /**
     * Three digit billboards, created together by numberBBs(), which is enough for counts up to
     * 999.
     */
    private List<NumberBillboardPrimitive> numberBBs;
    private AnimatedBillboardPrimitive animalBB;
    private AnimatedBillboardPrimitive babyAnimalBB;
    
    /**
     * Whether the feed texture, size and offset are already applied; checkCanFeed sets up the
     * status billboard only when this flag switches from false to true.
     */
    protected boolean canFeed = false;
    /**
     * -1 marks a count that was never shown, so the first updateNumbers call writes the digits
     * without the blow-out animation.
     */
    protected int numberOfAnimals = -1;
    
    public AttractionDriveStar(DriveModel driveModel) {
        super(driveModel);
    }
    
    /**
     * Releases each billboard and nulls its field, so the lazy accessors would build fresh ones if
     * called again; the base class then releases its own.
     */
    @Override
    public void dealloc()
    {
        if (animalBB != null)
        {
            animalBB.dealloc();
            animalBB = null;
        }
        if (babyAnimalBB != null)
        {
            babyAnimalBB.dealloc();
            babyAnimalBB = null;
        }
        if (numberBBs != null)
        {
            for (BillboardPrimitive bb : numberBBs)
            {
                bb.dealloc();
            }
            numberBBs = null;
        }
        super.dealloc();
    }
    
    /**
     * Built on the first call at layer 100 with zero offset. The looping animation is attached
     * only when the item has an item view, and its frames come from "animalAnimationTextures".
     */
    public AnimatedBillboardPrimitive animalBB() {
        if (animalBB == null) {
            animalBB = new AnimatedBillboardPrimitive(this);
            animalBB.priority = 4;
            animalBB.setOffset(Vertex.make(0.0f /* x */, 0.0f, 0.0f /* z */));
            animalBB.setLayer(100);
            
            StormHashMap itemView = this.cell().getItem().itemView;
            if (itemView != null)
            {
                AnimalAnimation anim = new AnimalAnimation();
                anim.setTextures(itemView.getArray("animalAnimationTextures"));
                animalBB.animate(anim);
            }
        }
        return animalBB;
    }
    
    /**
     * Same as animalBB, but at priority 5 with frames from "babyAnimalAnimationTextures".
     */
    public AnimatedBillboardPrimitive babyAnimalBB() {
        if (babyAnimalBB == null) {
            babyAnimalBB = new AnimatedBillboardPrimitive(this);
            babyAnimalBB.priority = 5;
            babyAnimalBB.setOffset(Vertex.make(0.0f /* x */, 0.0f, 0.0f /* z */));
            babyAnimalBB.setLayer(100);
            
            StormHashMap itemView = this.cell().getItem().itemView;
            if (itemView != null)
            {
                AnimalAnimation anim = new AnimalAnimation();
                anim.setTextures(itemView.getArray("babyAnimalAnimationTextures"));
                babyAnimalBB.animate(anim);
            }
        }
        return babyAnimalBB;
    }
    
    public List<NumberBillboardPrimitive> numberBBs() {
        if (numberBBs == null) {
            numberBBs = new ArrayList<NumberBillboardPrimitive>();
            numberBBs.add(new NumberBillboardPrimitive(this));
            numberBBs.add(new NumberBillboardPrimitive(this));
            numberBBs.add(new NumberBillboardPrimitive(this));
        }
        return numberBBs;
    }
    
    /**
     * Relies on numberOfAnimals being current, which refresh ensures by calling updateNumbers
     * first. When no baby can be shown and the count is not positive, no billboard changes and no
     * animation is started or stopped.
     */
    public void updateAnimal() {
        //if we should show baby animal, the adult animal billboard is released
        BillboardAnimation anim = null;
        if (cell().canShowBabyAnimal()) {
            if (animalBB != null) {
                animalBB.dealloc();
                animalBB = null;
            }
            if (babyAnimalBB() != null) {
                babyAnimalBB.setHidden(false);
                anim = babyAnimalBB.getAnimation();
            }
        } else if (numberOfAnimals > 0) {
            // animalBB() rebuilds the adult billboard if an earlier call released it, so the adult
            // returns once the baby can no longer be shown.
            animalBB().setHidden(false);
            anim = animalBB.getAnimation();
        }
        //stop the animation in board modes 10 and 8
        if (anim != null) {
            GameActivity gameActivity = CallCenter.getGameActivity();
            if (gameActivity.mode == 10
                    || gameActivity.mode == 8) {
                anim.stop();
            } else {
                anim.start();
            }
        }
    }
    
    /**
     * Returns whether the cell can be fed and keeps the status billboard in step. The feed
     * texture, the size from the shared "statusFeed" entry and the offset from the item's "status"
     * entry are applied once each time the cell becomes feedable. The billboard is unhidden on
     * every feedable call.
     */
    public boolean checkCanFeed() {
        if (cell().canFeed()) {
            BillboardPrimitive status = this.statusBillboard();
            if (!this.canFeed) {
                this.canFeed = true;
                GameContext gcontext = GameContext.instance();
                StormHashMap feedImage = gcontext.driveStarData.getDictionary("statusFeed");
                String feedFile = feedImage.getString("texture");
                status.width = feedImage.getFloat("width");
                status.height = feedImage.getFloat("height");
                StormHashMap statusView = this.cell().getItem().itemView.getDictionary("status");
                float statusOffsetX = statusView.getFloat("offsetX");
                float statusOffsetZ = statusView.getFloat("offsetZ");
                // y is fixed at 0; only the x and z offsets come from the item view.
                status.setOffset(Vertex.make(statusOffsetX, 0.0f, statusOffsetZ));
                status.setTextureFile(feedFile);
            }
            status.setHidden(false);
        } else {
            // Clearing the flag makes the next feedable call set up the feed texture, size and
            // offset again.
            this.canFeed = false;
        }

        return this.canFeed;
    }
    
    public void updateStatus() {
        // The checks short-circuit in order: checkCanFeed runs only when the cell is not in
        // preparation, and checkCanHarvest only when it cannot be fed either.
        if (this.checkIsInPreparation() || this.checkCanFeed() || this.checkCanHarvest()) {
            this.statusBillboard().setHidden( !this.showStatus());
        } else {
            this.statusBillboard().setTextureFile("empty");
        }
    }
    
    /**
     * Acts only for animal items, and only when the count differs from the last one shown.
     */
    public void updateNumbers() {
        if (this.cell().getItem().isAnimal()) {
            int n = this.cell().numberOfAnimals();
            if (n != this.numberOfAnimals) {
                // Animates only if a count was shown before; the first write, from -1, places the
                // digits without a blow-out.
                boolean animated = (this.numberOfAnimals >= 0);
                this.numberOfAnimals = n;
                // Digits that the new count does not write stay hidden.
                if (numberBBs != null) {
                    for (BillboardPrimitive bb : numberBBs) {
                        bb.setHidden(true);
                    }
                }

                // A count of 0 or 1 leaves every digit hidden; only counts of 2 or more are
                // displayed.
                if (numberOfAnimals > 1 && numberBBs() != null) {
                    // set digit textures and count digits
                    int digits = 0;
                    // Digits are written least significant first: 123 puts 3 in billboard 0, 2 in
                    // billboard 1 and 1 in billboard 2.
                    while (n > 0) {
                        BillboardPrimitive bb = numberBBs.get(digits);
                        int d = n % 10;
                        n /= 10;
                        bb.setTextureFile(String.format("digit_%d.s8i", d));
                        bb.setHidden(false);
                        ++digits;
                    }
        
                    // set offset
                    StormHashMap itemView = this.itemView();
                    float numberOffsetX = itemView.getFloat("offsetNumberX");
                    float numberOffsetZ = itemView.getFloat("offsetNumberZ");
                    // Digits are centered on the item's number offset along a diagonal. The
                    // spacing is 0.13 × 1.2 = 0.156; for 3 digits di runs −1, 0, 1, so billboard 0
                    // (the units) sits at (X + 0.156, Z − 0.156) and billboard 2 at (X − 0.156, Z
                    // + 0.156). For 2 digits di is ±0.5, giving ±0.078.
                    float spacing = DIGIT_BB_SPACING * DIGIT_BB_SCALE;
                    float midDigit = (float) digits / 2.0f;
                    for (int i = 0; i < digits; ++i) {
                        float di = (float)i + 0.5f - midDigit;
                        float offset = di * spacing;
                        NumberBillboardPrimitive bb = numberBBs.get(i);
                        bb.setOriginalOffset(Vertex.make(numberOffsetX - offset,
                                0,
                                numberOffsetZ + offset));
                        if (animated) {
                            // The blow-out target doubles each digit's distance from the center,
                            // so the spacing keeps pace with the doubled size.
                            offset *= NUMBER_BLOW_OUT_SCALE;
                            bb.animateTo(Vertex.make(numberOffsetX - offset,
                                    0,
                                    numberOffsetZ + offset));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Number and animal updates are skipped while the cell is under construction; the base refresh
     * always runs.
     */
    @Override
    public void refresh() {
        if (!this.cell().isUnderConstruction()) {
            updateNumbers();
            updateAnimal();
        }
        super.refresh();
    }
    
    /**
     * The array length is the parent's count plus 2 plus one per digit billboard, and every slot
     * is written. The adult animal goes in whenever it exists, the baby and each digit only when
     * visible, and null otherwise. With 5 parent billboards and 3 digits the result has 10
     * entries.
     */
    public BillboardPrimitive[] billboardList() {
        BillboardPrimitive[] parentBBList = super.billboardList();
        int numberCount = numberBBs != null ? numberBBs.size() : 0;
        BillboardPrimitive[] bbList = new BillboardPrimitive[parentBBList.length + 2 + numberCount];
    
        int i = 0;
        for (BillboardPrimitive bb : parentBBList) {
            bbList[i++] = bb;
        }
        
        if (animalBB != null) {
            bbList[i++] = animalBB;
        } else {
            bbList[i++] = null;
        }
        
        if (babyAnimalBB != null && !babyAnimalBB.isHidden()) {
            bbList[i++] = babyAnimalBB;
        } else {
            bbList[i++] = null;
        }
        
        if (numberBBs != null) {
            for (BillboardPrimitive bb : numberBBs) {
                if (!bb.isHidden()) {
                    bbList[i++] = bb;
                } else {
                    bbList[i++] = null;
                }
            }
        }
        
        return bbList;
    }
}
