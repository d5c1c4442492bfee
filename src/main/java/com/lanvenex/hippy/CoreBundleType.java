/*
 * Names the two core bundle kinds as plain strings: react and vue.
 */
package com.lanvenex.hippy;

public class CoreBundleType {

    public static String REACT = "react";

    public static String VUE = "vue";
}
