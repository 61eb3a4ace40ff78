package app.core.base.util;

/**
 * What a course's live room is opened for: the live class, or its playback.
 */
public enum LiveType {
    /**
     * The class while it is live.
     */
    LIVE,
    /**
     * Its recording, watched afterwards.
     */
    PLAYBACK
}
