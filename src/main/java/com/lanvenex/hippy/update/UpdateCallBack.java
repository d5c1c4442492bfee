/*
 * Receives a bundle update outcome: success, failure, or update ignored.
 */
package com.lanvenex.hippy.update;

public interface UpdateCallBack {
    void updateSuccess();

    void updateFailed();

    void updateIgnore();//更新忽略
}
