/* Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player; see com.dorvobex.player.media.PurpleVideoView). */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getDuration();

    long getCurrentPosition();

    void seekTo(long positionMs);
}
