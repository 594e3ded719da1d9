/*
 * Stand-in for the transcoder library's track status: what a strategy decides for a track.
 */
package com.otaliastudios.transcoder.common;

public enum TrackStatus {
    COMPRESSING
}
