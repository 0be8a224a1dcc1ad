package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.graphics.Color;

/**
 * Reads the colours the screens give as text.
 */
final class ColorParser
{
    private ColorParser()
    {
    }

    /**
     * A colour such as "#bebebe" or "#80bebebe" as an ARGB int.
     *
     * @throws IllegalArgumentException when the text is not a colour
     */
    static int parseColor(String color)
    {
        return Color.parseColor(color);
    }
}
