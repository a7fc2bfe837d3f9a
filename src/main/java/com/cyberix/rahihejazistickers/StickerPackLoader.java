/*
 * Builds the list of StickerPacks from the assets file contents.json, and opens or decodes the
 * image files each pack names, looking them up under a folder named by the pack's identifier. The
 * validator uses openImage to check that files exist, and the screens use loadImage to show them.
 */
package com.cyberix.rahihejazistickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the sticker packs from contents.json in assets. Each pack's images lie in a folder named
 * by its identifier.
 */
class StickerPackLoader {

    /** A file that can't be read or parsed throws, with a message that says why. */
    static ArrayList<StickerPack> fetchStickerPacks(Context context) throws IOException, JSONException {
        // Reads the whole file into memory in chunks of up to 4096 bytes before parsing, because
        // JSONObject needs the full text; a 10000-byte file takes at least three reads before the
        // final -1.
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("contents.json")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                json.write(buffer, 0, n);
            }
        }
        // A missing key, whether sticker_packs at the top or any field in a pack, throws
        // JSONException from getJSONArray or getString, and the whole load fails.
        JSONArray packs = new JSONObject(json.toString("UTF-8")).getJSONArray("sticker_packs");
        ArrayList<StickerPack> stickerPackList = new ArrayList<>();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            JSONArray stickers = pack.getJSONArray("stickers");
            ArrayList<String> stickerImageFiles = new ArrayList<>();
            for (int j = 0; j < stickers.length(); j++) {
                stickerImageFiles.add(stickers.getString(j));
            }
            stickerPackList.add(new StickerPack(pack.getString("identifier"), pack.getString("name"),
                    pack.getString("publisher"), pack.getString("tray_image_file"), stickerImageFiles));
        }
        return stickerPackList;
    }

    /** Opens one of the pack's image files from assets. */
    static InputStream openImage(Context context, StickerPack pack, String file) throws IOException {
        // Joins identifier and file name with a slash, so pack 1's 01.png opens as 1/01.png.
        return context.getAssets().open(pack.identifier + "/" + file);
    }

    /** Decodes one of the pack's images, or returns null when it can't be read. */
    static Bitmap loadImage(Context context, StickerPack pack, String file) {
        try (InputStream in = openImage(context, pack, file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
