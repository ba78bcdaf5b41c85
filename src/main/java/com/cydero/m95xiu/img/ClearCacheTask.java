/*
 * Runnable that empties the disk image cache held by ImageLoader; clearDiskCache queues it on the
 * loader's thread pool.
 */
package com.cydero.m95xiu.img;

class ClearCacheTask implements Runnable{

    @Override
    public void run() {
        if (ImageLoader.diskCache != null)
            ImageLoader.diskCache.clear();
    }
}
