/*
 * Stand-in for the Agora transcoding layout (io.agora.rtc.live), which can't be had here: the type
 * RtcEngine.setLiveTranscoding takes. It holds nothing; the stand-in engine ignores it.
 */
package io.agora.rtc.live;

public class LiveTranscoding {
}
