package com.belratix.app;

public final class Manifest {
    public static final class permission {
        /**
         * The permission prefix is com.misavik.zoostory, not this class's package.
         */
        public static final String C2D_MESSAGE = "com.misavik.zoostory.permission.C2D_MESSAGE";
    }
}
