package com.tencent.qqlivetv.modules.ottglideservice;

import com.bumptech.glide.request.target.CustomTarget;

/** Stand-in for the host image service's target base: a Glide CustomTarget. */
public abstract class TVCustomTarget<T> extends CustomTarget<T> {
}
