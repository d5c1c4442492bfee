package com.tencent.qqlivetv.plugincenter.proxy;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the host's statistics: records every report in CALLS. */
public class StatisticUtil {

    /** [method name, event, properties] of each report, in order. */
    public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<>();

    public static void reportUAStream(String pageName, String moduleName, String subModuleName,
                                      String eventName, String jumpTo, String action, String actionName,
                                      Properties properties, String reserve1, String reserve2, String reserve3) {
        CALLS.add(Arrays.asList("reportUAStream", eventName, properties));
    }

    public static void reportCustomEvent(String eventId, Properties properties) {
        CALLS.add(Arrays.asList("reportCustomEvent", eventId, properties));
    }
}
