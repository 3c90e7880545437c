/*
 * Keeps one shared manager object, created on demand by init, next to static favorites operations
 * that take no arguments and return nothing.
 */
package com.c25k.reboot.music.favorites;

public class FavoritesMusicManager {


    private static FavoritesMusicManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * private constructor makes this the only way to get one.
     */
    public static FavoritesMusicManager init() {
        if (instance == null) {
            instance = new FavoritesMusicManager();
        }
        return instance;
    }
    private FavoritesMusicManager (){

    }

    //==============================================================================================
    //=================================== Favorites Implementation =================================
    //==============================================================================================
    public static void getFavoritesList(){

    }


    public static void addToFavorites(){

    }

    public static void removeFromFavorites(){

    }
}
