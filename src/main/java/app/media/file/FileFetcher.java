/*
 * Wraps a non-null File as a Glide Resource: get returns that same File, getResourceClass its
 * runtime class, and recycle releases nothing.
 */
package app.media.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.Objects;

public class FileFetcher implements Resource {

    public final Object file;


    /**
     * A null file is rejected here, so get and getResourceClass never see null.
     */
    public FileFetcher(File file) {
        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    public Class getResourceClass() {
        Object o = get();
        return o.getClass();
    }

    @Override
    public void recycle() {

    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        // A fixed size of 1, whatever the file's length on disk.
        return 1;
    }
}
