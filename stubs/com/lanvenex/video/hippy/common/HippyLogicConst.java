package com.lanvenex.video.hippy.common;

/** Stand-in for the host's Hippy constants: the content types of the update requests. */
public class HippyLogicConst {

    public static final String PROTOCAL_STREAM_CONTENT_TYPE = "application/octet-stream";
    public static final String PROTOCOL_JSON_CONTENT_TYPE = "application/json";
}
