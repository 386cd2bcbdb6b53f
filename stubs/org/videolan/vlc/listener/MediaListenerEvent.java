package org.videolan.vlc.listener;

/**
 * Stand-in for the VLC player's listener (the VLC library is not served): the player's events.
 */
public interface MediaListenerEvent {
    void eventStop(boolean isInPlaybackState);

    void eventPlay(boolean isPlaying);

    void eventBuffing(int event, float buffing);

    void eventError(int event, boolean isInPlaybackState);

    void eventPlayInit(boolean isInPlaybackState);
}
