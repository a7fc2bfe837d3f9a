/*
 * Checks that a pack's text fields are set, that it has at least one sticker, and that every image
 * it names opens from assets. It stops at the first fault it finds.
 */
package com.cyberix.rahihejazistickers;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/** Checks a pack before it is shown. Each fault throws an IllegalStateException naming the pack. */
class StickerPackValidator {

    static void validate(Context context, StickerPack pack) {
        // Built before any check so that every message names the pack; with an empty identifier
        // the label reads "sticker pack  (name): ".
        String label = "sticker pack " + pack.identifier + " (" + pack.name + "): ";
        if (TextUtils.isEmpty(pack.identifier)) {
            throw new IllegalStateException(label + "identifier is empty");
        }
        if (TextUtils.isEmpty(pack.name)) {
            throw new IllegalStateException(label + "name is empty");
        }
        if (TextUtils.isEmpty(pack.publisher)) {
            throw new IllegalStateException(label + "publisher is empty");
        }
        if (TextUtils.isEmpty(pack.trayImageFile)) {
            throw new IllegalStateException(label + "tray image is empty");
        }
        if (pack.stickerImageFiles.isEmpty()) {
            throw new IllegalStateException(label + "has no sticker");
        }
        // Images are checked only after all field checks pass, tray first, so an empty tray name
        // is reported as empty rather than as missing.
        checkImage(context, pack, label, pack.trayImageFile);
        for (String file : pack.stickerImageFiles) {
            checkImage(context, pack, label, file);
        }
    }

    private static void checkImage(Context context, StickerPack pack, String label, String file) {
        // Opening the file proves it exists; the stream is closed at once, without reading.
        try (InputStream ignored = StickerPackLoader.openImage(context, pack, file)) {
            // present in assets
        } catch (IOException e) {
            throw new IllegalStateException(label + "image " + file + " is missing");
        }
    }
}
