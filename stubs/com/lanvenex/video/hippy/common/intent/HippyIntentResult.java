package com.lanvenex.video.hippy.common.intent;

import android.content.Intent;

/** Stand-in for the host's Hippy page result: each process call puts its extra into the result Intent. */
public class HippyIntentResult {

    private Intent mIntent = new Intent();

    public void processLoginResult() {
        mIntent.putExtra("isLoginStateChaged", true);
    }

    public void processPayResult() {
        mIntent.putExtra("isPay", true);
    }

    public void processClosePageBanReopen() {
        mIntent.putExtra("IS_ACCTBAN_REOPEN", true);
    }

    public void processTryPlayResult() {
        mIntent.putExtra("isCanPlayPreview", true);
    }

    public void processPlayResult(String tips) {
        mIntent.putExtra("isPlay", true);
        mIntent.putExtra("playTips", tips);
    }

    public void processClosePage() {
        mIntent.putExtra("isClosePage", true);
    }

    public void processQueryResult(String from) {
        mIntent.putExtra("from", from);
    }

    public void processDokiHitResult(boolean isFollow, boolean isSignFinish, boolean isHitFinish) {
        mIntent.putExtra("isFollow", isFollow);
        mIntent.putExtra("isSignFinish", isSignFinish);
        mIntent.putExtra("isHitFinish", isHitFinish);
    }

    public void processWeatherResult(boolean isUpdate) {
        mIntent.putExtra("isWeatherUpdate", isUpdate);
    }

    public Intent getIntentResult() {
        return mIntent;
    }

    public void clear() {
        mIntent = new Intent();
    }
}
