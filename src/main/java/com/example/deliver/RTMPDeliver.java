package com.example.deliver;

/**
 * Loads the native libraries once per class load; "rtmp_android" is loaded before "MyDeliver".
 */
public class RTMPDeliver {
    private static int nFactor = 0;
    static{
        System.loadLibrary("rtmp_android");
        System.loadLibrary("MyDeliver");
    }
    public RTMPDeliver(){
        // Every construction bumps the shared static counter. Calls pass its value at call time,
        // so all instances send the same number.
        nFactor++;
    }

    private static native int RtmpConnect(int nFactor,String url);
    private static native int RtmpSend(int nFactor,byte[] buffer,int start,int end);
    private static native void RtmpClose(int nFactor);

    public int connect(String url){
        return RTMPDeliver.RtmpConnect(nFactor,url);
    }
    public int send(byte[] buffer,int start,int end){
        return RTMPDeliver.RtmpSend(nFactor,buffer,start,end);
    }
    public void close(){
        RTMPDeliver.RtmpClose(nFactor);
    }
    public static String url = "rtmp://push.9158.com/live/123456789";
}
