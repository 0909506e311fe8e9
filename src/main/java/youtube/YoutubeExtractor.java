package youtube;

import app.youtube.parser.MediaParser;

/**
 * Entry to the video page parser: the parser (MediaParser kind 28) with its downloader, client
 * version reader and cipher cache.
 */
public final class YoutubeExtractor {
    public final MediaParser parser;

    public YoutubeExtractor(net.Downloader downloader) {
        this.parser = new MediaParser(this, downloader, new client.ClientVersionParser(), new cipher.CipherFactory(downloader));
    }
}
