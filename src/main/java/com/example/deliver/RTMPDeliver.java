package com.example.deliver;

/**
 * Loads the native libraries once per class load; "rtmp_android" is loaded before "MyDeliver".
 */
public class RTMPDeliver {
    private static int nFactor = 0;
    private final int mFactor;
    static{
        System.loadLibrary("rtmp_android");
        System.loadLibrary("MyDeliver");
    }
    public RTMPDeliver(){
        // Every construction bumps the shared static counter. Each instance keeps the value it got,
        // so every instance sends its own number.
        nFactor++;
        mFactor = nFactor;
    }

    private static native int RtmpConnect(int nFactor,String url);
    private static native int RtmpSend(int nFactor,byte[] buffer,int start,int end);
    private static native void RtmpClose(int nFactor);

    public int connect(String url){
        return RTMPDeliver.RtmpConnect(mFactor,url);
    }
    public int send(byte[] buffer,int start,int end){
        return RTMPDeliver.RtmpSend(mFactor,buffer,start,end);
    }
    public void close(){
        RTMPDeliver.RtmpClose(mFactor);
    }
    public static String url = "rtmp://push.9158.com/live/123456789";
}
