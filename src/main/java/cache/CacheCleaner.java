package cache;

import cymenia.chat.dating.ProfilEdit;

import java.io.File;

public final class CacheCleaner {

    // Empties a directory: deletes everything in it and keeps the directory.
    public static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            ProfilEdit.deleteRecursive(child);
        }
    }
}
