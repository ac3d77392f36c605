/*
 * Loads bitmaps from the app's assets by path, answering from an in-memory cache when it can and
 * otherwise queuing the request for one background worker. load returns a drawable at once on a
 * hit, or null after queuing. In that case the caller receives the image through its Callback,
 * posted on the Handler created with the loader. The worker drains pendingRequests oldest first,
 * decodes with BitmapDecoder.decodeSampled, caches and posts the result, and swaps in a fresh
 * unstarted thread once the queue is empty. pendingRequests is the lock for both the queue and
 * that handoff.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

	private static final String TAG = ImageLoader.class.getName();

	/**
	 * Shared with the worker; because MemoryCache holds soft references, a key can be present
	 * while its bitmap is gone, hence the paired contains and null checks.
	 */
	final Cache cache;
	private final ArrayList<LoadRequest> pendingRequests;

    private final Handler handler = new Handler();
    private final LoaderRunnable loaderTask = new LoaderRunnable();
	/**
	 * Weak, so queued work does not keep the context alive; once it is cleared, requests are
	 * dropped without a callback.
	 */
	private WeakReference<Context> contextRef = null;
    /**
     * Created unstarted; load() starts it, and the worker swaps in a fresh unstarted thread when
     * it runs out of work.
     */
    private Thread loaderThread = new Thread(this.loaderTask);

	private ImageLoader(final Cache cache, final Context ctx) {
		this.cache = cache;
		this.pendingRequests = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(ctx);
	}

	public static ImageLoader create(final Context ctx) {
		return new ImageLoader(new MemoryCache(), ctx);
	}

	public final BitmapDrawable load(final String url,
                                     final Callback callback) {
		// A hit needs the key and a still-live bitmap; a collected entry falls through and is
		// loaded again.
		if (this.cache.contains(url)) {
			Bitmap bitmap = this.cache.get(url);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}

		LoadRequest item = new LoadRequest(url, callback);
		// The loader thread takes requests and replaces itself under the same lock.
		synchronized (this.pendingRequests) {
			this.pendingRequests.add(item);

			// After the worker swaps itself out, the field holds a NEW thread, which is started
			// here; an ended thread is replaced because a Thread can start only once. In any other
			// state the running worker takes this item, since it exits only after seeing an empty
			// queue under this lock.
			if (this.loaderThread.getState() == Thread.State.NEW) {
				this.loaderThread.start();
			} else if (this.loaderThread.getState() == Thread.State.TERMINATED) {
	            this.loaderThread = new Thread(this.loaderTask);
	            this.loaderThread.start();
			}
		}

		// On a miss, the drawable arrives later through the callback.
		return null;
	}

	final class LoaderRunnable implements Runnable {
        @Override
        public final void run() {
            // All threads share loaderTask, so this lock lets only one of them run the loop at a
            // time.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (pendingRequests) {
                        if (pendingRequests.isEmpty()) {
                            // This thread is about to end, so the next load() starts a new one.
                            loaderThread = new Thread(loaderTask);
                            break;
                        }
                        request = pendingRequests.remove(0);
                    }
                    if (request != null) {
                        try {
                            // Rechecked because the same path can be queued twice: once the first
                            // copy is decoded, the second is answered from the cache in the else
                            // branch.
                            if (!cache.contains(request.url)
                                    || (cache.get(request.url) == null)) {
                                InputStream inputStream = null;
                                final Context ctx = (contextRef != null) ? contextRef
                                        .get() : null;
                                if (ctx != null) {
                                    // The path is opened from the app's assets, not fetched over a
                                    // network.
                                    inputStream = ctx.getResources()
                                            .getAssets().open(request.url);
                                    try {
                                        final Bitmap bitmap = BitmapDecoder
                                                .decodeSampled(inputStream);
                                        // A failed decode caches nothing and calls no callback.
                                        if (bitmap != null) {
                                            cache.put(request.url, bitmap);
                                            final BitmapDrawable drawable = new BitmapDrawable(
                                                    ctx.getResources(), bitmap);
                                            // The callback runs on the Handler's thread, not on
                                            // this worker.
                                            handler.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    if (request.callback != null) {
                                                        request.callback
                                                                .onLoaded(drawable);
                                                    }
                                                }
                                            });
                                        }
                                    } finally {
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }
                                    }

                                }
                            } else {
                                // The bitmap is read again on the handler thread, and if it was
                                // collected meanwhile, no callback is made.
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (request.callback != null) {
                                            final Bitmap bitmap = cache
                                                    .get(request.url);
                                            if (bitmap != null) {
                                                request.callback
                                                        .onLoaded(new BitmapDrawable(
                                                                bitmap));
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (IOException e) {

                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

	final class LoadRequest {
		final String url;
		final Callback callback;

		public LoadRequest(String url,
				Callback callback) {
			this.url = url;
			this.callback = callback;
		}
	}

	protected interface Cache {
		Bitmap get(String key);

		void put(String key, Bitmap bitmap);

		boolean contains(String key);
	}

	/**
	 * Its methods synchronize on the cache instance; soft references let the collector reclaim
	 * bitmaps under memory pressure while the keys stay.
	 */
	protected static final class MemoryCache implements Cache {
		private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

		public MemoryCache() {

		}

		@Override
		public final synchronized Bitmap get(String key) {
		    // Requires the key to be present; each caller in this file checks contains first.
		    return entries.get(key).get();
		}

		@Override
		public final synchronized void put(final String key, final Bitmap bitmap) {
			this.entries.put(key, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(final String key) {
			return this.entries.containsKey(key);
		}
	}

	public interface Callback {
		void onLoaded(BitmapDrawable drawable);
	}
}
