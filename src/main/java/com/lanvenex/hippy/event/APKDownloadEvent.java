/*
 * Immutable carrier for one APK download update. It is built once with a package name, numeric
 * state and progress, and read by ApkDownloadEventModule when it forwards the update to
 * JavaScript.
 */
package com.lanvenex.hippy.event;

public class APKDownloadEvent {
    private String packageName = "";
    private int apkDownloadState = 0;
    private float progress = 0;

    private APKDownloadEvent() {

    }

    public APKDownloadEvent(String pkgName, int state, float progress) {
        this.apkDownloadState = state;
        this.packageName = pkgName;
        this.progress = progress;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getApkDownloadState() {
        return apkDownloadState;
    }

    public float getProgress() {
        return progress;
    }
}
