/*
 * Static lookup tables that give each listed enum constant a case number starting at 1, with one
 * table each for playlist mode, cache error, player state and repeat mode. Constants not listed
 * keep 0.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class SwitchMapHolder3 {
    /**
     * Sized by PlaylistMode despite its ShuffleMode name; SEQUENTIAL maps to 1 and SHUFFLE to 2.
     */
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$ShuffleMode = new int[PlaylistMode
            .values().length];
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError;
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState;
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode;

    static {
        // Each entry sits in its own try block, so a missing constant raises NoSuchFieldError only
        // for that slot. The slot stays 0 and class initialization still finishes.
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$ShuffleMode[PlaylistMode.SEQUENTIAL
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$ShuffleMode[PlaylistMode.SHUFFLE
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The array named after PlaylistError is indexed by CacheError ordinals: ERROR_SAVING 1,
        // ERROR_LOADING 2, ERROR_EXPANDING 3.
        $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError = new int[CacheError
                .values().length];
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError[CacheError.ERROR_SAVING
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError[CacheError.ERROR_LOADING
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError[CacheError.ERROR_EXPANDING
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // PlayerState maps Preparing 1, Stopped 2, Playing 3 and Paused 4; for example, a lookup
        // with Paused.ordinal() reads 4.
        $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState = new int[PlayerState
                .values().length];
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Preparing
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Stopped
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Playing
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Paused
                    .ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // RepeatMode maps OFF 1, ONE_TRACK 2 and ALL_TRACKS 3.
        $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode = new int[RepeatMode
                .values().length];
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode[RepeatMode.OFF
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode[RepeatMode.ONE_TRACK
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode[RepeatMode.ALL_TRACKS
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
