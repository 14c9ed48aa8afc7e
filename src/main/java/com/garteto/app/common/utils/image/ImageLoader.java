/*
 * Shows images in ImageViews, checking an in-memory cache synchronously and otherwise loading from
 * a file cache or the network on a thread pool, then painting on the main thread.
 * setImgToImageView records the url each view last asked for and shows a default image on a miss.
 * It groups every view waiting on one url under a single LoaderItemInfo, so only one background
 * task runs per url while that entry exists. The task decodes the file (optionally downsampled),
 * stores the bitmap in memory and posts a BitmapDisplayer for each view still mapped to that url.
 * An optional listener hears whether each image came from memory, file or network, or failed.
 */
package com.garteto.app.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.network.HttpClientComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Created lazily by getInstance and reset to null by clean(), so the next getInstance after
     * clean() builds a fresh loader with a new pool.
     */
    private static ImageLoader imageLoader = null;

    private String TAG = ImageLoader.class.getSimpleName();

    /**
     * 从内存中获取
     */
    public static final int LOAD_TYPE_FROM_MEMORY = 0x01;
    /**
     * 从文件缓存中获取
     */
    public static final int LOAD_TYPE_FROM_FILE = 0x01 << 1;
    /**
     * 从网络中获取
     */
    public static final int LOAD_TYPE_FROM_NET = 0x01 << 2;
    /**
     * 全部方式获取
     */
    public static final int LOAD_TYPE_FROM_ALL = LOAD_TYPE_FROM_NET | LOAD_TYPE_FROM_FILE | LOAD_TYPE_FROM_MEMORY;

    /**
     * Read on the calling thread in setImgToImageView and filled from pool threads by the load
     * task.
     */
    private ImgSizeLimitMemoryCache memoryCache = new ImgSizeLimitMemoryCache();// 内存缓存

    private ImgFileCache fileCache = null;// 文件缓存

    /**
     * Weak keys keep a discarded view from being held here; the value is the last url requested
     * for that view, which imageViewReused compares against to decide whether a finished load may
     * still paint it.
     */
    private Map<ImageView, String> imageView2UrlMap = null;// 正在显示的图像视图

    /**
     * Holds one entry per url being loaded; while an entry exists, further requests for that url
     * add their view to it instead of submitting another task, and the task removes it when
     * finished.
     */
    private Map<String, LoaderItemInfo> urlToLoaderItemMap = null;// url对应imageView的对应表

    /**
     * Makes the check-and-add in setImgToImageView atomic with the task's paint-and-remove step,
     * so a view cannot be added to a list the task has already finished walking.
     */
    private Object locker = null;// 锁变量

    private ExecutorService executorService = null;// 执行服务

    /**
     * Tasks currently inside run(), kept so clean() can flag each of them to stop.
     */
    private List<Runnable> runningThreadList = null;// 正在运行的线程列表

    private Context context = null;// 上下文

    private ImageLoaderEventListener mImageLoadedEventListener = null;

    /**
     * @Description: ImageLoader事件监听
     */
    public interface ImageLoaderEventListener {

        /**
         * 通过内存加载成功
         *
         * @param url
         */
        public void loadFromMemorySuccess(String url);

        /**
         * 通过文件缓存加载成功
         *
         * @param filePath 文件缓存路径
         */
        public void loadFromFileCacheSuccess(String url, String filePath);

        /**
         * 通过网络加载成功
         *
         * @param url
         * @param httpClient
         */
        public void loadFromNetSuccess(String url, HttpClientComponent httpClient);

        /**
         * 加载出错
         *
         * @param url
         * @param response
         */
        public void loadError(String url, Object response);
    }
    /**
     * The maps and list are wrapped as synchronized because the calling thread and pool threads
     * both read and write them.
     */
    private ImageLoader(Context context) {
        fileCache = new ImgFileCache();
        // The application context is kept rather than the one passed in, so a short-lived
        // component such as an Activity is not held by the singleton.
        this.context = context.getApplicationContext();
        locker = new Object();
        executorService = Executors.newCachedThreadPool();
        imageView2UrlMap = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        urlToLoaderItemMap = Collections.synchronizedMap(new WeakHashMap<String, LoaderItemInfo>());
        runningThreadList = Collections.synchronizedList(new LinkedList<Runnable>());
        mImageLoadedEventListener = null;
    }

    /**
     * @param context
     * @return ImageLoader
     */
    public static ImageLoader getInstance(Context context) {
        // Once the instance exists, the context passed on later calls is ignored.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        return imageLoader;
    }

    /**
     * Interrupts the pool, flags every running task, empties the memory cache and drops the
     * singleton. Iterating a synchronized list requires holding its own lock, hence the
     * synchronized block.
     */
    public void clean() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        synchronized (runningThreadList) {
            Iterator<Runnable> iterator = runningThreadList.iterator();
            while (iterator.hasNext()) {
                // A flagged task that has not yet fetched skips getBitmap, and one that has
                // fetched paints nothing, though both still remove their loader entry.
                LoadImgFromFileCacheOrHttpRunnable thread = (LoadImgFromFileCacheOrHttpRunnable) iterator.next();
                thread.stopThread();
            }
        }
        memoryCache.clear();
        // This instance's pool no longer accepts work, so a later submit on it throws and is
        // caught and logged in setImgToImageView.
        imageLoader = null;
    }

    /**
     * 将网络图片设置到imageview上
     *
     * @param url        图片地址
     * @param imageView  imageview
     * @param defaultImg 默认图片
     * @param loadType   加载方式
     */
    public void setImgToImageView(String url, ImageView imageView, int defaultImg, int loadType) {
        // This overload always passes compressFlag true, so network and file images are
        // downsampled.
        setImgToImageView(url, imageView, defaultImg, loadType, true);
    }

    /**
     * Function:将网络图片设置到imageview上
     *
     * @param url                图片地址
     * @param imageView          imageview
     * @param defaultImg         默认图片
     * @param onlyLoadFromMemory 当为true时只从内存中读取，否则，从内存中，文件缓存中，网络中分别读取
     * @Title setImgToImageView
     */
    public void setImgToImageView(String url, ImageView imageView, int defaultImg, boolean onlyLoadFromMemory) {
        // This overload passes compressFlag false, so images decode at full size; true limits it
        // to the memory cache.
        int loadFlag = LOAD_TYPE_FROM_ALL;
        if (onlyLoadFromMemory) {
            loadFlag = LOAD_TYPE_FROM_MEMORY;
        }
        setImgToImageView(url, imageView, defaultImg, loadFlag, false);
    }

    /**
     * @param url
     * @param imageView
     * @param defaultImg
     * @param imageLoadType
     * @param compressFlag
     * @return void
     * @Title: setImgToImageView
     * @Description: 将网络图片设置到imageview上
     */
    public void setImgToImageView(String url, ImageView imageView, int defaultImg, int imageLoadType,
                                         boolean compressFlag) {

        // Recorded first so that any earlier load still in flight for this view now sees a
        // different url and will not paint over this request.
        imageView2UrlMap.put(imageView, url);// 添加imgview到正在显示的map中
        // 判断图像的下载类型（文件缓存/网络）
        boolean getImageFromFile = false;
        boolean getImageFromNet = false;
        // Either flag alone is enough to start a background task. For example, loadType
        // LOAD_TYPE_FROM_FILE (2) gives 2 & 2 == 2, so file is true, and 2 & 4 == 0, so net is
        // false. The memory cache is checked whatever the flags are.
        if ((imageLoadType & LOAD_TYPE_FROM_FILE) == LOAD_TYPE_FROM_FILE) {
            getImageFromFile = true;
        }
        if ((imageLoadType & LOAD_TYPE_FROM_NET) == LOAD_TYPE_FROM_NET) {
            getImageFromNet = true;
        }

        // 开始根据指定的使用下载方式依次加载图像
        Bitmap bitmap = memoryCache.get(url);
        // 内存中存在，直接获取图像
        if (bitmap != null) {
            // A memory hit paints immediately on the calling thread, which therefore must be the
            // UI thread.
            imageView.setImageBitmap(bitmap);
            if (mImageLoadedEventListener != null) {
                mImageLoadedEventListener.loadFromMemorySuccess(url);
            }
        } else {// 根据指定的读取图像的方式
            // 判断是否指定文件缓存/网络求情获取图像
            if (getImageFromFile || getImageFromNet) {
                synchronized (locker) {
                    // The first request for a url creates the entry and starts the task; the entry
                    // keeps this request's compressFlag for every view that joins later.
                    if (!urlToLoaderItemMap.containsKey(url)) {
                        // 不包含
                        List<WeakReference<ImageView>> urlToImageViewList = Collections
                                .synchronizedList(new LinkedList<WeakReference<ImageView>>());
                        WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(imageView);
                        urlToImageViewList.add(imageViewReference);
                        LoaderItemInfo itemInfo = new LoaderItemInfo();
                        itemInfo.url = url;
                        itemInfo.imageViewList = urlToImageViewList;
                        itemInfo.compressFlag = compressFlag;
                        urlToLoaderItemMap.put(url, itemInfo);
                        try {
                            executorService.submit(new LoadImgFromFileCacheOrHttpRunnable(url));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // Joins an in-flight load; its compressFlag is not changed by this
                        // request.
                        List<WeakReference<ImageView>> urlToImageViewList = urlToLoaderItemMap.get(url).imageViewList;
                        if (urlToImageViewList != null) {
                            WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(imageView);
                            urlToImageViewList.add(imageViewReference);
                        }
                    }
                }
            }
            // Every miss shows the default image, including when neither source flag is set, so a
            // reused view does not keep showing an old bitmap.
            imageView.setImageResource(defaultImg);
        }
    }

    /**
     * @param url
     * @param compressFlag
     * @return Bitmap
     * @Title: getBitmap
     * @Description: 后台线程，从文件缓存或网络中获取图像的函数
     */
    private Bitmap getBitmap(String url, boolean compressFlag) {
        // The same file is both read here and written by the download below, so a successful
        // download is found by the next call.
        File file = fileCache.getFile(url);

        // 从文件缓存中获取
        Bitmap bitmap = decodeFile(file, compressFlag);
        if (bitmap != null) {
            if (mImageLoadedEventListener != null) {
                mImageLoadedEventListener.loadFromFileCacheSuccess(url, file.getAbsolutePath());
            }
            return bitmap;
        }

        // from web
        Log.d(TAG, "Getting image " + url);
        HttpClientComponent httpClient = HttpClientComponent.getInstance_2(context);
        try {
            InvokeResult downloadResult = httpClient.downloadFile(url, file.getAbsolutePath());
            // A non-zero status leaves bitmap null and is reported through loadError.
            if (downloadResult.status == InvokeResult.RESULT_OK) {
                // Decoding uses the compress flag stored on the url's entry; if no entry remains,
                // null is returned without telling the listener.
                LoaderItemInfo itemInfo = urlToLoaderItemMap.get(url);
                if (itemInfo == null) {
                    return null;
                }
                bitmap = decodeFile(file, itemInfo.compressFlag);
            }
            if (mImageLoadedEventListener != null) {
                if (downloadResult.status == InvokeResult.RESULT_OK) {
                    mImageLoadedEventListener.loadFromNetSuccess(url, httpClient);
                } else {
                    mImageLoadedEventListener.loadError(url, downloadResult.returnObject);
                }
            }
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return when the entry is gone.
            httpClient.shoutdown();
        }
    }

    /**
     * 将文件转化为图像
     *
     * @param file 图像文件
     * @return Bitmap
     */
    private Bitmap decodeFile(File file, boolean compressFlag) {
        try {
            BitmapFactory.Options bfo = null;
            if (compressFlag) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Reads only the dimensions into outWidth and outHeight, without allocating
                // pixels.
                o.inJustDecodeBounds = true;
                try (FileInputStream in = new FileInputStream(file)) {
                    BitmapFactory.decodeStream(in, null, o);
                }
                int width_tmp = o.outWidth;
                int height_tmp = o.outHeight;
                // Find the correct scale value. It should be the power of 2.
                final int REQUIRED_SIZE = 70;
                // Halves both sides while both halves stay at least 70. For example, 1000x600
                // gives 500x300 (scale 2), 250x150 (4), 125x75 (8); then 62 < 70 stops it, so
                // inSampleSize is 8. Any image under 140 on either side gets scale 1.
                int scale = 1;
                while (true) {
                    if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                        break;
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }
                // decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                bfo = o2;
            } else {
                bfo = new BitmapFactory.Options();
            }
            // A new stream is opened because the bounds pass consumed the first one.
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, bfo);
            }
        } catch (IOException e) {
        }
        // Reached after an IOException; a file that opens but does not decode already gave null
        // from decodeStream above.
        return null;
    }

    /**
     * 判断imageView是否已被复用（不再对应该url）
     *
     * @param imageView
     * @param url
     * @return
     */
    boolean imageViewReused(ImageView imageView, String url) {
        // Also true when the view has no entry, for example after BitmapDisplayer removed it once
        // painted, so a late result for that view is dropped.
        String tag = imageView2UrlMap.get(imageView);
        if (tag == null || !tag.equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * 清空内存中的数据
     */
    public void clearMemoryCache() {
        // Only memory is cleared; files in the file cache stay.
        memoryCache.clear();
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    public void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    // 图像显示线程
    class BitmapDisplayer implements Runnable {
        /**
         * Runs on the main thread once posted, and checks again for reuse because the view may
         * have been given a new url between posting and running.
         */
        Bitmap bitmap;

        ImageView imageView;

        String url;

        public BitmapDisplayer(Bitmap b, ImageView imageView, String url) {
            bitmap = b;
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public void run() {
            // The entry is removed only when this url was painted. A reused view keeps the entry of
            // its newer request, so that load can still paint it.
            if (!imageViewReused(imageView, url)) {
            	imageView.setImageBitmap(bitmap);
            	imageView2UrlMap.remove(imageView);
            }
        }
    }

    /**
     * 从文件缓存或者网络中加载图像的线程
     * LoadImgFromFileCacheOrHttpRunnable
     */
    class LoadImgFromFileCacheOrHttpRunnable implements Runnable {

        String url = null;

        /**
         * Volatile, because clean() sets it from another thread.
         */
        private volatile boolean isStop = false;

        LoadImgFromFileCacheOrHttpRunnable(String url) {
            this.url = url;
        }

        public void stopThread() {
            isStop = true;
        }

        @Override
        public void run() {
            // 将线程加到运行列表
            runningThreadList.add(this);

            // Without an entry there are no views to paint and no compress flag to use, so the
            // task ends.
            LoaderItemInfo itemInfo = urlToLoaderItemMap.get(url);
            if (itemInfo == null) {
                urlToLoaderItemMap.remove(url);
                return;
            }
            Bitmap bmp = null;
            if (!isStop) {
                // The stop flag is checked only before the fetch; a download already under way
                // runs to completion.
                bmp = getBitmap(url, itemInfo.compressFlag);
            }

            List<WeakReference<ImageView>> imageViewList = itemInfo.imageViewList;
            if (imageViewList == null) {
                urlToLoaderItemMap.remove(url);
                return;
            }

            // The bitmap is cached even when the task was stopped, so later memory lookups can
            // hit.
            memoryCache.put(url, bmp);
            if (isStop) {
                // A stopped task paints nothing but still clears its entry below.
                bmp = null;
            }
            // Uses the same lock as setImgToImageView: a view that joined in time is painted here,
            // and one arriving after the entry is removed starts a new task.
            synchronized (locker) {
                if (bmp != null) {
                    for (int i = 0; i < imageViewList.size(); i++) {
                        WeakReference<ImageView> imageViewReference = imageViewList.get(i);
                        if (imageViewReference != null) {
                            ImageView tempImageView = imageViewReference.get();
                            // A null referent means the view was garbage collected. The display
                            // is posted to the main looper, whatever context the view has.
                            if (imageViewReused(tempImageView, url))
                                continue;
                            BitmapDisplayer bd = new BitmapDisplayer(bmp, tempImageView, url);
                            // Views may only be touched on the UI thread, so painting is posted to
                            // the main looper rather than done on this pool thread.
                            new Handler(Looper.getMainLooper()).post(bd);
                        }
                    }
                }
                // The entry is removed even when the bitmap is null, so a later request for the
                // url starts a fresh load.
                imageViewList.clear();
                urlToLoaderItemMap.remove(url);
            }
            // 从运行列表中删除该线程
            runningThreadList.remove(this);
        }
    }

    /**
     * 装载项信息 LoaderItemInfo 内部类
     */
    class LoaderItemInfo {
        public String url = null;

        /**
         * Weak references keep a pending load from holding on to views; the list is synchronized,
         * and the task walks it while holding locker.
         */
        public List<WeakReference<ImageView>> imageViewList = null;
        // 是否需要压缩
        public boolean compressFlag = true;
    }

    /**
     * Memory hits are reported on the calling thread and file, network and error results on pool
     * threads; null turns callbacks off.
     */
    public void setImageLoaderEventListener(ImageLoaderEventListener imageLoadedEventListener) {
        this.mImageLoadedEventListener = imageLoadedEventListener;
    }
}
