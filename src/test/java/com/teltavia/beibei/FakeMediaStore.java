package com.teltavia.beibei;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media index (MediaStore) for tests: a provider under the "media" authority that
 * keeps the rows inserted per table (images, video, audio) and answers queries with the asked
 * columns, newest first. add* helpers write a real file and index it, as the camera or a download
 * would.
 */
public class FakeMediaStore extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();

    /** Registers a fresh, empty media index. */
    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a small PNG file and indexes it as a picture; answers its path. */
    public String addImage(String name, int color) throws IOException {
        File file = file(name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = row(file, "image/png");
        row.put(MediaStore.MediaColumns.WIDTH, 40);
        row.put(MediaStore.MediaColumns.HEIGHT, 30);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Writes a file of the given bytes and indexes it as a video of the given length. */
    public String addVideo(String name, long durationMs) throws IOException {
        File file = file(name);
        write(file, new byte[2048]);
        ContentValues row = row(file, "video/mp4");
        row.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Writes a file and indexes it as a piece of music with the given title. */
    public String addMusic(String name, String title) throws IOException {
        File file = file(name);
        write(file, new byte[4096]);
        ContentValues row = row(file, "audio/mpeg");
        row.put(MediaStore.Audio.AudioColumns.TITLE, title);
        row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    private static File file(String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private int rows;

    private ContentValues row(File file, String type) {
        ContentValues row = new ContentValues();
        long now = System.currentTimeMillis() / 1000 + rows++;
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, type);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        return row;
    }

    /** "images", "video" or "audio": the table a MediaStore address names. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : "";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = tables.computeIfAbsent(table(uri), key -> new ArrayList<>());
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, (long) table.size() + 1);
        table.add(row);
        return ContentUris.withAppendedId(uri, table.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> table = new ArrayList<>(tables.getOrDefault(table(uri), new ArrayList<>()));
        // Newest first, as the callers ask (date_added / date_modified DESC); title order for music.
        table.sort((a, b) -> sortOrder != null && sortOrder.startsWith(MediaStore.Audio.AudioColumns.TITLE)
                ? String.valueOf(a.get(MediaStore.Audio.AudioColumns.TITLE)).compareTo(String.valueOf(b.get(MediaStore.Audio.AudioColumns.TITLE)))
                : Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_ADDED), a.getAsLong(MediaStore.MediaColumns.DATE_ADDED)));
        String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : table) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
