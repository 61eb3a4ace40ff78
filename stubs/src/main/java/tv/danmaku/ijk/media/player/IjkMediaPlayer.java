// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): only the type, no native player on the JVM.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
}
