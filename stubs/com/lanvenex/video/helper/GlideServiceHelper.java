package com.lanvenex.video.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's image service: fetches the URL on a new thread, decodes it with
 * BitmapFactory and answers the Glide RequestListener on the main looper, unless the target was
 * cleared meanwhile.
 */
public class GlideServiceHelper {

    private static final GlideService sService = new GlideService();

    public static GlideService getGlideService() {
        return sService;
    }

    public static class GlideService {
        private final Map<Target<?>, Request> mRunning = new ConcurrentHashMap<>();

        public GlideService with(Context context) {
            return this;
        }

        public Request asBitmap() {
            return new Request(this);
        }

        /** Cancels the target's request: its listener is not called. */
        public void clear(Target<?> target) {
            if (target != null) {
                mRunning.remove(target);
            }
        }
    }

    public static class Request {
        private final GlideService mService;
        private RequestListener<Bitmap> mListener;
        private String mUrl;

        Request(GlideService service) {
            mService = service;
        }

        public Request addListener(RequestListener<Bitmap> listener) {
            mListener = listener;
            return this;
        }

        /** Only Target.SIZE_ORIGINAL is asked for: the image is decoded at its own size. */
        public Request override(int size) {
            return this;
        }

        public Request load(String url) {
            mUrl = url;
            return this;
        }

        @SuppressWarnings("unchecked")
        public void into(Target<?> target) {
            final Target<Bitmap> bitmapTarget = (Target<Bitmap>) target;
            mService.mRunning.put(target, this);
            new Thread(() -> {
                Bitmap bitmap = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                    error = bitmap == null ? "HTTP " + code + ", no image" : null;
                } catch (IOException e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!mService.mRunning.remove(target, this)) {
                        return;
                    }
                    if (result != null) {
                        mListener.onResourceReady(result, mUrl, bitmapTarget, DataSource.REMOTE, true);
                    } else {
                        mListener.onLoadFailed(new GlideException(message), mUrl, bitmapTarget, true);
                    }
                });
            }).start();
        }
    }
}
