/*
 * Caches strings in two tiers: an in-memory LruCache in front of Java-serialized files in
 * cacheFolder, each named by Md5Encrypt.md5 of its key. Every entry expires timeoutMillisecond
 * after it was saved, since reads never refresh its time. A read checks memory, then disk,
 * promotes a valid disk entry back into memory, and deletes stale or unreadable entries from both
 * tiers. A write goes to both tiers and may prune the folder afterwards. The disk methods and
 * removeCache lock on the instance, while the memory cache is used outside that lock.
 */
package com.galdefen.lib.video.playback.cvplayer;

import com.galdefen.lib.video.playback.bokecc.Md5Encrypt;
import androidx.collection.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 简单缓存工具，可缓存数据
 */
public class StringCache {

    private final File cacheFolder;
    private final long timeoutMillisecond;
    private final LruCache<String, Cache> memoryLruCache;
    private final int maxCacheFileCount;

    /**
     * 构造函数
     *
     * @param cacheFolder         缓存文件保存路径
     * @param timeoutMillisecond  缓存数据过期时间
     * @param maxMemoryCacheCount 内存缓存最大数量
     * @param maxCacheFileCount   文件缓存最大数量
     */
    public StringCache(File cacheFolder, long timeoutMillisecond, int maxMemoryCacheCount, int maxCacheFileCount) {
        this.cacheFolder = cacheFolder;
        this.timeoutMillisecond = timeoutMillisecond;
        memoryLruCache = new LruCache<>(maxMemoryCacheCount);
        this.maxCacheFileCount = maxCacheFileCount;
        // The limits are checked only after the fields are set. A zero or negative memory count is
        // rejected first by LruCache's own constructor.
        if (maxCacheFileCount < 200) {
            throw new IllegalArgumentException("最大缓存文件数量太小为" + maxCacheFileCount);
        }
        if (maxMemoryCacheCount < 20) {
            throw new IllegalArgumentException("最大内存缓存数量太小为" + maxMemoryCacheCount);
        }
    }

    /**
     * 获取缓存数据对象
     *
     * @param key 缓存key值
     * @return 缓存对象
     */
    Cache getCacheContent(String key) throws Exception{
            Cache cache = memoryLruCache.get(key);
            // A null entry counts as not effective, so a memory miss falls through to the disk
            // lookup.
            boolean effective = effective(cache);
            if (effective) {
                return cache;
            }
            memoryLruCache.remove(key);
            cache = getCacheFromDisk(key);
            if (effective(cache)) {
                memoryLruCache.put(key, cache);
                return cache;
            }
            // Reached when the disk copy is missing, unreadable or expired. The file and the
            // memory entry are dropped so the next read does not try them again.
            removeCache(key);
            return null;
    }

    /**
     * 获取缓存数据内容
     *
     * @param key 缓存key值
     * @return 缓存数据
     */
    public String getContent(String key) {
        try {
            try {
                // A miss returns null here, and the NullPointerException from reading its content
                // is caught below. So a miss also ends in removeCache and a null result.
                return getCacheContent(key).content;
            } catch (Exception e) {
                removeCache(key);
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 保存缓存
     *
     * @param key     缓存key值
     * @param content 缓存数据
     */
    public void saveContent(String key, String content) {
        Cache cache = new Cache(content);
        memoryLruCache.put(key, cache);
        saveCacheToDisk(key, cache);
    }

    /**
     * 保存缓存到文件
     *
     * @param key   缓存key值
     * @param cache 缓存对象
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    synchronized void saveCacheToDisk(String key, Cache cache) {
        // The parent folder is recreated on every write, so the cache folder can be created lazily
        // or deleted between writes.
        File file = new File(cacheFolder, Md5Encrypt.md5(key));
        if (file.getParentFile() != null) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(new FileOutputStream(file));
            outputStream.writeObject(cache);
            // Pruning runs only after writeObject succeeds, so the file just written is counted.
            // Write failures are printed and swallowed, which leaves the entry in memory only.
            checkFileCount();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 从文件中获取缓存对象
     *
     * @param key 缓存key值
     * @return 缓存对象
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    synchronized Cache getCacheFromDisk(String key) {
        File file = new File(cacheFolder, Md5Encrypt.md5(key));
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream inputStream = null;
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(file);
            inputStream = new ObjectInputStream(fileStream);
            return (Cache) inputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A corrupt or incompatible file is deleted here. This call re-enters the lock this
            // thread already holds.
            removeCache(key);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            } else if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /**
     * 检查缓存文件数量是否超过最大数量，
     * 如果超过才操作
     */
    private void checkFileCount() {
        if (cacheFolder.list().length >= maxCacheFileCount) {
            List<File> files = Arrays.asList(cacheFolder.listFiles());
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    long timeDif = o1.lastModified() - o2.lastModified();
                    // Returns the sign of the difference instead of casting the long to an int.
                    return timeDif == 0 ? 0 : timeDif > 0 ? 1 : -1;
                }
            });
            // Sorted oldest first, so every file except the most recently modified one is deleted.
            // For example, with a limit of 200 and 200 files, 199 are removed.
            List<File> willDelete = files.subList(0, files.size() - 1);
            for (File file : willDelete) {
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
    }

    /**
     * 该缓存是否有效
     *
     * @param cache 缓存内容
     */
    private boolean effective(Cache cache) {
        // The boundary is inclusive. With a timeout of 60000, an entry exactly 60000 ms old is
        // still valid, while one 60001 ms old is not.
        return cache != null
                && System.currentTimeMillis() - cache.initTime <= timeoutMillisecond;
    }

    /**
     * 删除缓存
     *
     * @param key 缓存key值
     */
    public synchronized void removeCache(String key) {
        File file = new File(cacheFolder, Md5Encrypt.md5(key));
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        memoryLruCache.remove(key);
    }

    /**
     * 清空缓存
     */
    public void clearAll() {
        memoryLruCache.evictAll();
        File[] files = cacheFolder.listFiles();
        // 缓存目录可能尚未创建
        if (files == null) {
            return;
        }
        for (File file : files) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Files hold the default Java serialization of this class, so changing its fields can make
     * older files fail to read. getCacheFromDisk then deletes those files.
     */
    private static class Cache implements Serializable {
        /**
         * 初始化时间
         */
        private final long initTime;

        /**
         * 缓存数据
         */
        private final String content;

        /**
         * 缓存构造函数
         *
         * @param content 数据内容
         */
        private Cache(String content) {
            // Expiry is measured from this construction time, which saveContent sets at each save.
            this.initTime = System.currentTimeMillis();
            this.content = content;
        }

    }
}
