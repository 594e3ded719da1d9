/*
 * Stand-in for the transcoder library's track type.
 */
package com.otaliastudios.transcoder.common;

public enum TrackType {
    AUDIO, VIDEO
}
