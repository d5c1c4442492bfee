package com.tencent.qqlivetv.modules.ottglideservice;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/** Stand-in for the host image service's empty target: it keeps nothing, the request listener gets the result. */
public class TVEmptyTarget extends TVCustomTarget<Object> {

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
