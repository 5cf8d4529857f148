package app.media.file;

import resource.DecodedResource;

import java.io.File;
import java.util.Objects;

public class FileFetcher implements DecodedResource {

    public final Object file;


    /**
     * A null file is rejected here, so get and getDataClass never see null.
     */
    public FileFetcher(File file) {
        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;
    }

    /**
     * Always File's class, since the final field can only be set from a non-null File.
     */
    @Override
    public Class getDataClass() {
        Object o = get();
        return o.getClass();
    }

    @Override
    public void cleanup() {

    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getDataSource() {
        return 1;
    }
}
