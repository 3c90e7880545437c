/*
 * Holds the genre vocabulary: GENRES_HASH_MAP turns a readable genre name such as "hip-hop" or
 * "r&b" into a compact identifier such as "hiphop" or "rb", and GENRE_RANDOM_IMAGES lists ten
 * identifiers that share the "random_" prefix. The map is filled once, during class
 * initialization, from the private constants declared above it. Most entries differ from their key
 * only in spacing or punctuation, and four names fall back to the generic "random" identifier.
 */
package com.c25k.reboot.music.zenPowerMusic;

import java.util.HashMap;

public class GenreUtils {

    /**
     * These are the map's values: identifiers with no spaces, where underscores are the only
     * punctuation. Several are identical to their key, for example "trap" maps to "trap".
     */
    private static String GENRE_TRAP = "trap";
    private static String GENRE_DUBSTEP = "dubstep";
    private static String GENRE_HIP_HOP = "hiphop";
    private static String GENRE_POP = "pop";
    private static String GENRE_LITTLE_BIT_OF_EVERYTHING = "littlebiteverything";
    private static String GENRE_HOUSE = "house";
    private static String GENRE_EDM = "edm";
    private static String GENRE_CHRISTIAN = "christian";
    private static String GENRE_LATIN = "latin";
    /**
     * This is the shared prefix for the decade entries. It is declared before the constants that
     * concatenate it because static fields initialize in textual order. Each decade key equals its
     * value, for example "genre80s" maps to "genre80s".
     */
    public static String GENRE = "genre";
    private static String GENRE_2000S = GENRE + "2000s";
    private static String GENRE_80S = GENRE + "80s";
    private static String GENRE_ROCK = "rock";
    private static String GENRE_90S = GENRE + "90s";
    private static String GENRE_70S = GENRE + "70s";
    private static String GENRE_MASHUP = "mashup";
    private static String GENRE_OLDIES = "oldies2";
    private static String GENRE_COUNTRY = "country";
    private static String GENRE_HARD_ROCK = "hardrock";
    private static String GENRE_RB = "rb";
    private static String GENRE_DRUM_AND_BASE = "drum_and_base";
    private static String GENRE_ALTERNATIVE = "alternative";
    private static String GENRE_REGGAE = "reggae";
    private static String GENRE_CLASSICAL = "classical";

    /**
     * This prefix is joined to each suffix below, giving values such as "random_latin".
     */
    private static String RANDOM = "random_";
    private static String GENRE_RANDOM_ALTERNATIVE = RANDOM + "alternative";
    private static String GENRE_RANDOM_ALEX_RIVERA = RANDOM + "alexrivera";
    private static String GENRE_RANDOM_LATIN = RANDOM + "latin";
    private static String GENRE_RANDOM_MASHUP2 = RANDOM + "mashup2";
    private static String GENRE_RANDOM_CASEY_TANAKA = RANDOM + "casey_tanaka";
    private static String GENRE_RANDOM_OLDIES = RANDOM + "oldies";
    private static String GENRE_RANDOM_RB2 = RANDOM + "rb2";
    private static String GENRE_RANDOM_ROCK = RANDOM + "rock";
    private static String GENRE_RANDOM_MORGAN_ELLIS_BERG = RANDOM + "morgan_ellis_berg";
    private static String GENRE_RANDOM_TRAP = RANDOM + "trap";

    /**
     * Ten identifiers in a fixed order, each the "random_" prefix plus a suffix; none of them
     * appears among the values of GENRES_HASH_MAP.
     */
    public static String[] GENRE_RANDOM_IMAGES = {
            GenreUtils.GENRE_RANDOM_ALTERNATIVE,
            GENRE_RANDOM_ALEX_RIVERA,
            GENRE_RANDOM_LATIN,
            GENRE_RANDOM_MASHUP2,
            GENRE_RANDOM_CASEY_TANAKA,
            GENRE_RANDOM_OLDIES,
            GENRE_RANDOM_RB2,
            GENRE_RANDOM_ROCK,
            GENRE_RANDOM_MORGAN_ELLIS_BERG,
            GENRE_RANDOM_TRAP
    };

    // seasonal, twerk, bollywood and motivational map to the generic random genre
    public static String GENRE_RANDOM = "random";
    /**
     * These four copy the value of GENRE_RANDOM at initialization, so each maps to "random".
     * GENRE_RANDOM must stay above them: it is read through the qualified name, so a later
     * declaration would leave these copies null.
     */
    private static String GENRE_SEASONAL = GenreUtils.GENRE_RANDOM;
    private static String GENRE_TWERK = GenreUtils.GENRE_RANDOM;
    private static String GENRE_BOLLYHOOD = GenreUtils.GENRE_RANDOM;
    private static String GENRE_MOTIVATIONAL = GenreUtils.GENRE_RANDOM;

    // genre names as used for lookup in the genres map
    private static String GENRE_TYPE_TRAP = "trap";
    private static String GENRE_TYPE_DUBSTEP = "dubstep";
    /**
     * Keys match exactly because HashMap lookups are case-sensitive: "hip-hop" finds "hiphop",
     * while "Hip-Hop" or "hip hop" returns null.
     */
    private static String GENRE_TYPE_HIP_HOP = "hip-hop";
    private static String GENRE_TYPE_POP = "pop";
    private static String GENRE_TYPE_LITTLE_BIT_OF_EVERYTHING = "little bit of everything";
    private static String GENRE_TYPE_HOUSE = "house";
    private static String GENRE_TYPE_EDM = "edm";
    private static String GENRE_TYPE_CHRISTIAN = "christian";
    private static String GENRE_TYPE_LATIN = "latin";
    private static String GENRE_TYPE_2000S = GENRE + "2000s";
    private static String GENRE_TYPE_80S = GENRE + "80s";
    private static String GENRE_TYPE_ROCK = "rock";
    private static String GENRE_TYPE_90S = GENRE + "90s";
    private static String GENRE_TYPE_70S = GENRE + "70s";
    private static String GENRE_TYPE_MASHUP = "mashup";
    /**
     * The key "oldies" yields the value "oldies2", so the key and value differ here.
     */
    private static String GENRE_TYPE_OLDIES = "oldies";
    private static String GENRE_TYPE_COUNTRY = "country";
    private static String GENRE_TYPE_HARD_ROCK = "hard rock";
    private static String GENRE_TYPE_RB = "r&b";
    private static String GENRE_TYPE_DRUM_AND_BASE = "drum and bass";
    private static String GENRE_TYPE_ALTERNATIVE = "alternative";
    private static String GENRE_TYPE_REGGAE = "reggae";
    private static String GENRE_TYPE_CLASSICAL = "classical";
    private static String GENRE_TYPE_SEASONAL = "seasonal";
    private static String GENRE_TYPE_TWERK = "twerk";
    private static String GENRE_TYPE_BOLLYHOOD = "bollywood";
    private static String GENRE_TYPE_MOTIVATIONAL = "motivational";

    /**
     * This field is declared after every constant that buildGenresMap reads, because static fields
     * initialize in textual order; if it were moved above them, the method would see null for each
     * of those constants.
     */
    public static HashMap<String, String> GENRES_HASH_MAP = buildGenresMap();

    public static String BUNDLE_EXTRA_GENRE_LIST = "GENRE_LIST";

    /**
     * Builds 27 entries with distinct keys, so no put overwrites an earlier one. The values are
     * not distinct, since four keys share "random".
     */
    private static HashMap<String, String> buildGenresMap() {

        HashMap<String, String> genresHashMap = new HashMap<>();

        genresHashMap.put(GENRE_TYPE_TRAP, GENRE_TRAP);
        genresHashMap.put(GENRE_TYPE_DUBSTEP, GENRE_DUBSTEP);
        genresHashMap.put(GENRE_TYPE_HIP_HOP, GENRE_HIP_HOP);
        genresHashMap.put(GENRE_TYPE_POP, GENRE_POP);
        genresHashMap.put(GENRE_TYPE_LITTLE_BIT_OF_EVERYTHING, GENRE_LITTLE_BIT_OF_EVERYTHING);
        genresHashMap.put(GENRE_TYPE_HOUSE, GENRE_HOUSE);
        genresHashMap.put(GENRE_TYPE_EDM, GENRE_EDM);
        genresHashMap.put(GENRE_TYPE_CHRISTIAN, GENRE_CHRISTIAN);
        genresHashMap.put(GENRE_TYPE_LATIN, GENRE_LATIN);
        genresHashMap.put(GENRE_TYPE_2000S, GENRE_2000S);
        genresHashMap.put(GENRE_TYPE_80S, GENRE_80S);
        genresHashMap.put(GENRE_TYPE_ROCK, GENRE_ROCK);
        genresHashMap.put(GENRE_TYPE_90S, GENRE_90S);
        genresHashMap.put(GENRE_TYPE_70S, GENRE_70S);
        genresHashMap.put(GENRE_TYPE_MASHUP, GENRE_MASHUP);
        genresHashMap.put(GENRE_TYPE_OLDIES, GENRE_OLDIES);
        genresHashMap.put(GENRE_TYPE_COUNTRY, GENRE_COUNTRY);
        genresHashMap.put(GENRE_TYPE_HARD_ROCK, GENRE_HARD_ROCK);
        genresHashMap.put(GENRE_TYPE_RB, GENRE_RB);
        genresHashMap.put(GENRE_TYPE_DRUM_AND_BASE, GENRE_DRUM_AND_BASE);
        genresHashMap.put(GENRE_TYPE_ALTERNATIVE, GENRE_ALTERNATIVE);
        genresHashMap.put(GENRE_TYPE_REGGAE, GENRE_REGGAE);
        genresHashMap.put(GENRE_TYPE_CLASSICAL, GENRE_CLASSICAL);
        // The last four keys all map to "random", so that value alone cannot tell which of the
        // four names it came from.
        genresHashMap.put(GENRE_TYPE_SEASONAL, GENRE_SEASONAL);
        genresHashMap.put(GENRE_TYPE_TWERK, GENRE_TWERK);
        genresHashMap.put(GENRE_TYPE_BOLLYHOOD, GENRE_BOLLYHOOD);
        genresHashMap.put(GENRE_TYPE_MOTIVATIONAL, GENRE_MOTIVATIONAL);

        return genresHashMap;
    }
}
