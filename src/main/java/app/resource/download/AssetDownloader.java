/*
 * Fetches resource files over HTTP into the app's external "Assetbundles" directory and reports
 * each download's progress as LiveData, with -1 marking a failure. One shared object holds a
 * single OkHttp client, a cache of asset directory listings and a map from download key to
 * progress, so a second request for a running key gets the same LiveData instead of a second
 * download. download is the only path to the network; downloadRes turns a resource name into a
 * URL, a target path and a key, and downloadGroup and downloadList pass a list through downloadRes
 * and merge the values with observers. The exists and URI helpers decide whether a resource is
 * bundled in the app's assets, already stored, or must be fetched.
 */
package app.resource.download;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.api.ASMRApi;
import app.api.ClientConfig;
import app.api.Material2;
import app.api.MaterialStore;
import app.api.ResourceServer;

import com.blankj.utilcode.util.Utils;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.lifecycle.MutableLiveData;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Keeps no per-object state: the client, the listing cache and the progress map are static and
 * shared by every caller.
 */
public final class AssetDownloader {

    public static final AssetDownloader INSTANCE;
    public static final OkHttpClient client;
    /** Asset directory listings, keyed by directory path. */
    public static final Map<String, String[]> assetLists;
    /** Progress of the running downloads, keyed by download key. */
    public static final ConcurrentHashMap<String, MutableLiveData<Integer>> downloads;

    static {
        // The static block runs before the later instance field initializer, so instance copies an
        // INSTANCE that is already set.
        INSTANCE = new AssetDownloader();
        client = new OkHttpClient.Builder().build();
        assetLists = new LinkedHashMap<>();
        downloads = new ConcurrentHashMap<>();
    }

    /** The name the callers use for the one downloader. */
    public static final AssetDownloader instance = INSTANCE;

    /**
     * Returns the progress for downloadKey and starts a GET of url into targetFile only when no
     * download is registered under that key. The lookup and the put happen under one lock on
     * downloads, so two callers cannot both start the same key.
     */
    public final LiveData<Integer> download(String url, String targetFile, String downloadKey) {
        ConcurrentHashMap<String, MutableLiveData<Integer>> concurrentHashMap = downloads;
        synchronized (concurrentHashMap) {
            MutableLiveData<Integer> progress = downloads.get(downloadKey);
            if (progress == null) {
                MutableLiveData<Integer> newProgress = new MutableLiveData<>();
                // The key is registered before the request is built, so the callback and the
                // caller hold the same LiveData.
                downloads.put(downloadKey, newProgress);
                DownloadCallback callback = new DownloadCallback(newProgress, downloadKey, url, targetFile);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.method("GET", null);
                try {
                    requestBuilder.url(url);
                } catch (IllegalArgumentException badUrl) {
                    // A URL OkHttp cannot parse, such as "null/x" when no host is set, fails like a
                    // failed request: -1 and the key removed, instead of an exception to the caller.
                    callback.onFailure(null, new IOException(badUrl));
                    return newProgress;
                }
                Request request = requestBuilder.build();
                // enqueue returns at once and the call runs on OkHttp's threads, so the returned
                // LiveData has no value until the callback reports.
                client.newCall(request).enqueue(callback);
                return newProgress;
            }
            // A download is already running under this key: its LiveData is shared, and the url
            // and targetFile of this call are ignored.
            return progress;
        }
    }

    /**
     * The resource name serves as the URL path, the relative file path and the download key, so
     * one name is fetched at most once at a time. Example: base B and name "A/b.bundle" give URL
     * "B/A/b.bundle", a file ".../Assetbundles/A/b.bundle" and key "A/b.bundle".
     */
    public final LiveData<Integer> downloadRes(String resName) {
        StringBuilder sb = new StringBuilder();
        ClientConfig clientConfig = ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig();
        ResourceServer server;
        String baseUrl;
        if (clientConfig != null && (server = clientConfig.getResourceServer()) != null) {
            baseUrl = server.getBaseUrl();
        } else {
            baseUrl = null;
        }
        String url = sb.append(baseUrl).append('/').append(resName).toString();
        // If getExternalFilesDir returns null, File takes resName alone as the path.
        String absolutePath = new File(Utils.getApp().getExternalFilesDir("Assetbundles"), resName).getAbsolutePath();
        return download(url, absolutePath, resName);
    }

    /**
     * Ids that fail the "my_material_" check, or are null, resolve through getImageUri, which is
     * the same test as isMyMaterial. The others load from the local "Picture" directory. File name
     * "x" gives ".../Picture/asmr_pattern_x.png", or ".../Picture/x.png" when isPictureMaterial
     * holds.
     */
    public final String getMaterialUri(Material2 material2) {
        String materialId = material2.getMaterialId();
        if (materialId == null || !materialId.startsWith("my_material_")) {
            return getImageUri(material2.getFileName());
        }
        String absolutePath = MaterialStore.isPictureMaterial(material2)
                ? "file:///" + Utils.getApp().getExternalFilesDir("Picture").getAbsolutePath() + File.separator
                : "file:///" + Utils.getApp().getExternalFilesDir("Picture").getAbsolutePath() + File.separator + "asmr_pattern_";
        StringBuilder sb = new StringBuilder();
        sb.append(absolutePath);
        sb.append(material2.getFileName());
        sb.append(".png");
        return sb.toString();
    }

    /**
     * Downloads all resources under one key; the progress is shared while the
     * download runs and the key is cleared when it ends.
     */
    public final LiveData<Integer> downloadGroup(String downloadKey, List<String> resNameList, MutableLiveData<Integer> existingProgress) {
        ConcurrentHashMap<String, MutableLiveData<Integer>> concurrentHashMap = downloads;
        synchronized (concurrentHashMap) {
            MutableLiveData<Integer> progress = downloads.get(downloadKey);
            if (progress == null) {
                // Reusing existingProgress lets a caller, such as a material's cached state,
                // receive the group's progress in a LiveData it already holds.
                progress = existingProgress != null ? existingProgress : new MutableLiveData<>();
                // An empty list registers no key and sets 100 at once, so no observer is needed to
                // clear anything.
                if (!resNameList.isEmpty()) {
                    downloads.put(downloadKey, progress);
                    // progresses keeps each resource's latest percent by position and total is 100
                    // per resource; all observers share these and lastProgress to compute one
                    // combined value. Example: three resources at 100, 50 and 0 give 150*100/300 =
                    // 50.
                    int[] progresses = new int[resNameList.size()];
                    int total = resNameList.size() * 100;
                    Ref.LongRef lastProgress = new Ref.LongRef();
                    lastProgress.element = 0L;
                    int index = 0;
                    for (String resName : resNameList) {
                        int next = index + 1;
                        // index starts at 0 and grows by one per item, so this check fires only
                        // past Integer.MAX_VALUE items.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        // A resource already running under its own name returns that shared
                        // LiveData, so a group can join a download another caller started.
                        LiveData<Integer> liveData = INSTANCE.downloadRes(resName);
                        // observeForever has no lifecycle owner, so each observer stays attached
                        // until it removes itself on 100 or -1. LiveData requires observeForever
                        // and setValue on the main thread, so this method must run there.
                        liveData.observeForever(new CachedBatchObserver(liveData, index, progress, progresses, total, lastProgress, downloadKey, existingProgress, resNameList));
                        index = next;
                    }
                    return progress;
                }
                progress.setValue(100);
            }
            // A key that is already registered returns its LiveData and ignores resNameList and
            // existingProgress.
            return progress;
        }
    }

    /**
     * Works like downloadGroup without a key: every call makes a new combined LiveData and
     * registers nothing, while each resource is still fetched once through downloadRes.
     */
    public final LiveData<Integer> downloadList(List<String> resNameList) {
        MutableLiveData<Integer> progress = new MutableLiveData<>();
        // Reporting 100 here also keeps the observers from dividing by a total of zero.
        if (resNameList.isEmpty()) {
            progress.setValue(100);
            return progress;
        }
        int[] progresses = new int[resNameList.size()];
        int total = resNameList.size() * 100;
        Ref.LongRef lastProgress = new Ref.LongRef();
        lastProgress.element = 0L;
        int index = 0;
        for (String resName : resNameList) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            LiveData<Integer> liveData = INSTANCE.downloadRes(resName);
            liveData.observeForever(new ListProgressObserver(liveData, index, progress, progresses, total, lastProgress));
            index = next;
        }
        return progress;
    }

    /**
     * Returns null when no download under the key is registered; callers use that as the test for
     * a running download.
     */
    public final MutableLiveData<Integer> getProgress(String downloadKey) {
        ConcurrentHashMap<String, MutableLiveData<Integer>> concurrentHashMap = downloads;
        synchronized (concurrentHashMap) {
            return downloads.get(downloadKey);
        }
    }

    /**
     * Checks whether resName, a directory plus a file name, is bundled in the app assets, listing
     * each directory at most once. Example: "Image/a.png" lists "Image" and looks for "a.png";
     * "a.png" with no separator and "Image/" with an empty name both return false.
     */
    public final boolean existsInAssets(String resName) {
        String directory = StringsKt.substringBeforeLast(resName, File.separatorChar, "");
        boolean z = true;
        if (directory.length() == 0) {
            return false;
        }
        // z stays true only when the name after the last separator is empty.
        if (StringsKt.substringAfterLast(resName, File.separatorChar, "").length() != 0) {
            z = false;
        }
        if (z) {
            return false;
        }
        Map<String, String[]> map = assetLists;
        // assetLists is a plain LinkedHashMap, so every read and write goes through its lock.
        synchronized (map) {
            String[] names = map.get(directory);
            if (names == null) {
                String[] listed;
                try {
                    Application app = Utils.getApp();
                    listed = app.getAssets().list(directory);
                } catch (IOException ignored) {
                    // A directory that cannot be listed is cached as empty, so it is not listed
                    // again and every name in it counts as absent.
                    listed = new String[0];
                }
                assetLists.put(directory, listed);
                return ArraysKt.contains(listed, StringsKt.substringAfterLast(resName, File.separatorChar, ""));
            }
            return ArraysKt.contains(names, StringsKt.substringAfterLast(resName, File.separatorChar, ""));
        }
    }

    /**
     * Looks in the same "Assetbundles" directory that downloadRes writes to; the file counts as
     * present by existence alone.
     */
    public final boolean existsInStorage(String resName) {
        return new File(Utils.getApp().getExternalFilesDir("Assetbundles"), resName).exists();
    }

    public final boolean isMyMaterial(Material2 material2) {
        String materialId = material2.getMaterialId();
        return materialId != null && materialId.startsWith("my_material_");
    }

    public final String getImageUri(String fileName) {
        if (existsInAssets("Image/asmr_pattern_" + fileName + ".png")) {
            StringBuilder sb = new StringBuilder("file:///android_asset/Image/asmr_pattern_");
            sb.append(fileName);
            sb.append(".png");
            return sb.toString();
        }
        ClientConfig clientConfig = ASMRApi.INSTANCE.getNetworkSettings2().getClientConfig();
        ResourceServer server;
        String baseUrl;
        if (clientConfig != null && (server = clientConfig.getResourceServer()) != null) {
            baseUrl = server.getBaseUrl();
        } else {
            baseUrl = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("/Image/");
        sb.append(fileName);
        sb.append(".png");
        return sb.toString();
    }

    /** The names the store and the picker check a resource and a material by. */
    public final boolean isBundledAsset(String resName) {
        return existsInAssets(resName);
    }

    public final boolean isDownloaded(String resName) {
        return existsInStorage(resName);
    }

    public final boolean isMaterial(Material2 material2) {
        return isMyMaterial(material2);
    }
}
