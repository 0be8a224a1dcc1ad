package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

/**
 * Collects the tags read from a track, each setter returning the builder, then builds a MediaInfo.
 */
final class MediaInfoBuilder
{
    private String title;
    private String artist;
    private String album;
    private String year;
    private String duration;
    private String genre;

    MediaInfoBuilder setTitle(String s)
    {
        title = s;
        return this;
    }

    MediaInfoBuilder setArtist(String s)
    {
        artist = s;
        return this;
    }

    MediaInfoBuilder setAlbum(String s)
    {
        album = s;
        return this;
    }

    MediaInfoBuilder setYear(String s)
    {
        year = s;
        return this;
    }

    MediaInfoBuilder setDuration(String s)
    {
        duration = s;
        return this;
    }

    MediaInfoBuilder setGenre(String s)
    {
        genre = s;
        return this;
    }

    MediaInfo build()
    {
        return new MediaInfo(title, artist, album, year, duration, genre);
    }
}
