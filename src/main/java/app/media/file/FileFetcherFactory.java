package app.media.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Accepts every File; width, height and options never change the resource that is built.
 */
public class FileFetcherFactory implements ResourceDecoder<File, File> {

    @Override
    public Resource decode(File data, int width, int height, Options options) {
        return new FileFetcher(data);
    }

    @Override
    public boolean handles(File data, Options options) {
        return true;
    }
}
