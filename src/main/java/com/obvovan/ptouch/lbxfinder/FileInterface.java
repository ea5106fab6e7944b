package com.obvovan.ptouch.lbxfinder;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * A saved-label file or folder.
 */
public interface FileInterface {
    @NonNull
    Uri getPath();

    void remove();

    void copy(@NonNull Uri uri, boolean overrideIfNeeded) throws IOException;

    /** The last path segment, with its extension. */
    @NonNull
    default String getName() {
        String path = getPath().getPath();
        return path == null ? "" : new File(path).getName();
    }

    /** The folder holding this one, or null at the file system's root. */
    @Nullable
    default Directory getParentDirectory() {
        String path = getPath().getPath();
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? null : new Directory(Uri.fromFile(parent));
    }
}
