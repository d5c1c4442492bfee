package com.lanvenex.video.hippy.common.intent;

/**
 * Stand-in for the host's Hippy page parameters, parsed with Gson from the "hippyPara" JSON;
 * the keys are the field names, and a key that is absent leaves a string field "". The para of
 * the page last opened is kept statically.
 */
public class HippyIntentPara {

    private static volatile HippyIntentPara sCurrent;

    private String moduleName = "";
    private String entranceNamee = "";
    private String type = "";
    private int updateType;
    private String query = "";
    private String from = "";
    private String extra = "";
    private String reqExtraData = "";
    private boolean transparent;

    public static HippyIntentPara getCurrentHippyIntentPara() {
        return sCurrent;
    }

    public static void setCurrentHippyIntentPara(HippyIntentPara para) {
        sCurrent = para;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getEntranceNamee() {
        return entranceNamee;
    }

    public String getType() {
        return type;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFrom() {
        return from;
    }

    public String getExtra() {
        return extra;
    }

    public String getReqExtraData() {
        return reqExtraData;
    }

    public boolean getTransparent() {
        return transparent;
    }
}
