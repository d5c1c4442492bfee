package com.tencent.mtt.svg.text;

/**
 * Where the text sits against its x position: starting there, centred on it, or ending there.
 */
public enum TextAnchor {
    /**
     * The constants are lowercase, so valueOf accepts only these exact lowercase names.
     */
    start,
    middle,
    end
}
