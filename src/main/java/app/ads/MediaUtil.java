package app.ads;

import android.media.MediaPlayer;

import java.io.IOException;

public final class MediaUtil {

    public static MediaPlayer startPlayback(String uri, boolean loop) {
        // prepare is synchronous and blocks the calling thread. Returns null, with the player
        // released, if setup fails with an IOException; the caller owns the returned player and
        // must release it.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(uri);
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            return mediaPlayer;
        } catch (IOException e) {
            Logger.error("MediaUtil", e);
            mediaPlayer.release();
            return null;
        }
    }

}
