/*
 * Holds lookup tables that map enum constants to small case numbers, filled once when the class is
 * initialized. Each array is sized to its enum's values().length and indexed by a constant's
 * ordinal(). Listed constants get 1 to 4 in the order given, and any unlisted constant keeps 0.
 * Code can then switch on map[value.ordinal()] with case numbers that stay fixed even if the
 * enum's declaration order changes.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

final class EnumSwitchMaps
{
    /**
     * The array named for ShuffleMode is indexed by PlaylistMode ordinals, with SEQUENTIAL mapped
     * to 1 and SHUFFLE to 2.
     */
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$ShuffleMode = new int[PlaylistMode.values().length];
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError;
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState;
    static final int[] $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode;

    static
    {
        // Each assignment has its own try, so a constant missing from the enum at run time raises
        // a NoSuchFieldError that is swallowed. That slot stays 0 and the other entries are still
        // filled.
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$ShuffleMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$ShuffleMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The PlaylistError array is indexed by CacheError ordinals: ERROR_SAVING maps to 1,
        // ERROR_LOADING to 2 and ERROR_EXPANDING to 3.
        $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError = new int[CacheError.values().length];
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError[CacheError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError[CacheError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlaylistError[CacheError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // PlayerState maps Preparing to 1, Stopped to 2, Playing to 3 and Paused to 4. For
        // example, if Paused were declared first, slot 0 would hold 4.
        $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState = new int[PlayerState.values().length];
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // RepeatMode maps OFF to 1, ONE_TRACK to 2 and ALL_TRACKS to 3.
        $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solvolia$lagu$tarling$cirebonan$terbaru$lengkap$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
