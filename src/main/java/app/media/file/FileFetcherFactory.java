package app.media.file;

import decode.DecodeOptions;
import decode.Decoder;

import resource.DecodedResource;

import java.io.File;

/**
 * Accepts every File; width, height and options never change the fetcher that is built.
 */
public class FileFetcherFactory implements Decoder<File> {

    @Override
    public DecodedResource buildFetcher(File data, int width, int height, DecodeOptions options) {
        return new FileFetcher(data);
    }

    @Override
    public boolean canHandle(File data, DecodeOptions options) {
        return true;
    }
}
