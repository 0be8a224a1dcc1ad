/*
 * Holds a name, summary, description, tag and entry list tied to a MediaLibrary, and it starts
 * every string and the list empty.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import java.util.ArrayList;
import java.util.List;

final class TrackInfoHolder
{

    private TrackInfoHolder(MediaLibrary medialibrary)
    {
        owner = medialibrary;
        name = "";
        summary = "";
        description = "";
        tag = "";
        entries = new ArrayList();
    }

    /**
     * The byte argument is unused, and the constructor just delegates to the private one.
     */
    TrackInfoHolder(MediaLibrary medialibrary, byte byte0)
    {
        this(medialibrary);
    }

    String name;
    String description;
    final MediaLibrary owner;
    List entries;
    String summary;
    String tag;
}
