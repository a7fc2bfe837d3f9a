/*
 * Carries one pack's identifier, name, publisher, tray image file and sticker file list, and
 * flattens them into a Parcel so that a pack, or a list of packs, can travel between screens in
 * intent extras.
 */
package com.cyberix.rahihejazistickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One sticker pack that the app ships. Its image files are named relative to the pack's folder in
 * assets, which is named by the identifier.
 */
public class StickerPack implements Parcelable {
    final String identifier;
    final String name;
    final String publisher;
    final String trayImageFile;
    /**
     * Holds the list that was passed in rather than a copy; the details grid takes its cell count
     * from this list.
     */
    final ArrayList<String> stickerImageFiles;

    StickerPack(String identifier, String name, String publisher, String trayImageFile, ArrayList<String> stickerImageFiles) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.stickerImageFiles = stickerImageFiles;
    }

    private StickerPack(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them, four strings and then
        // the string list; reordering either side would silently swap fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.createStringArrayList());
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeStringList(stickerImageFiles);
    }
}
