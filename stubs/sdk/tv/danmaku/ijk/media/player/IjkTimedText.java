/*
 * Stand-in for ijkplayer's IjkTimedText (see com.dorvobex.player.media.PurpleVideoView): a subtitle cue. The
 * screens only name it as a listener argument; with nothing decoded, the stand-in player raises none.
 */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
