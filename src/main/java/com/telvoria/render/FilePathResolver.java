package com.telvoria.render;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's URI into a file path.
 */
public class FilePathResolver {

    /**
     * @return the path of a file URI, the stored file of a media URI, or null when none resolves
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File URIs carry the path directly, so no content query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content yields null.
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        String[] columns = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(columns[0]);
                // getColumnIndex returns -1 when the provider lacks the DATA column, which maps to
                // null.
                return index < 0 ? null : cursor.getString(index);
            }
        } finally {
            // The cursor is closed on every exit, including the return inside the try block.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
