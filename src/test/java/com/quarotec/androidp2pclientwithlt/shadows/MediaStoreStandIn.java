/*
 * Keeps media entries in memory as a content provider. Insert stores a copy of the values under a
 * new id and answers the item Uri. openFile maps that id to a file under the app's files
 * directory. Update merges values into the entry, and delete removes matching entries together
 * with their files.
 */
package com.quarotec.androidp2pclientwithlt.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's media store, as the app's picture saving uses it: insert an entry, open it for
 * writing, update it, delete entries by display name (Robolectric's own fake refuses a delete that
 * matches nothing, which a phone answers with 0). Tests register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
 */
public class MediaStoreStandIn extends ContentProvider {
    private final Map<Long, ContentValues> entries = new LinkedHashMap<>();
    /**
     * Ids only count up, so an id freed by delete is never handed out again, and an old Uri can't
     * reach a newer entry's file.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        // The values are copied, so the caller changing its ContentValues later leaves the entry
        // as inserted; the third insert into a Uri answers that Uri with /3 appended.
        entries.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int n = 0;
        // Loops over a snapshot of the keys so entries can be removed inside the loop. Uri and
        // selection are ignored: only args[0] is compared with each display name, and null or
        // empty args match nothing and answer 0.
        for (Long id : entries.keySet().toArray(new Long[0])) {
            if (args != null && args.length > 0 && args[0].equals(entries.get(id).getAsString(MediaStore.MediaColumns.DISPLAY_NAME))) {
                entries.remove(id);
                file(id).delete();
                n++;
            }
        }
        return n;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues entry = entries.get(ContentUris.parseId(uri));
        if (entry == null) {
            return 0;
        }
        // putAll overwrites only the columns given, so the rest of the entry stays as it was.
        entry.putAll(values);
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = file(ContentUris.parseId(uri));
        f.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }

    private File file(long id) {
        // openFile and delete both build the path here, so they agree on which file belongs to an
        // id.
        return new File(getContext().getFilesDir(), "media-store/" + id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }
}
