/*
 * OkHttp callback that streams one response to disk and reports progress through the LiveData
 * registered for its download key. Bytes go to the part file while whole percents up to 99 are
 * posted. The length is then checked and the part replaces the target, and only after that is 100
 * posted. Any failure deletes the part, removes this entry from AssetDownloader.downloads and
 * posts -1.
 */
package app.resource.download;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes one downloaded resource to its target file and reports the progress 0..100, ending at
 * exactly 100 on success and at -1 on failure. It runs on OkHttp's threads, so it posts values.
 * The body goes to a ".part" file that is renamed when complete, so a failed download leaves no
 * file that existsInStorage would count as present.
 */
public final class DownloadCallback implements Callback {
    private final MutableLiveData<Integer> progress;
    private final String downloadKey;
    private final String url;
    private final String targetFile;

    public DownloadCallback(MutableLiveData<Integer> progress, String downloadKey, String url, String targetFile) {
        this.progress = progress;
        this.downloadKey = downloadKey;
        this.url = url;
        this.targetFile = targetFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail();
    }

    @Override
    public void onResponse(Call call, Response response) {
        File target = new File(targetFile);
        File part = new File(targetFile + ".part");
        try {
            ResponseBody body = response.body();
            // A non-success status or a missing body fails before anything is written.
            if (!response.isSuccessful() || body == null) {
                fail();
                return;
            }
            File parent = target.getParentFile();
            // The second isDirectory accepts a directory that another thread created between the
            // first check and mkdirs.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Cannot create " + parent);
            }
            // contentLength is -1 when the server sends no length. Then no percentages are posted
            // and the length check below is skipped.
            long length = body.contentLength();
            progress.postValue(0);
            int posted = 0;
            long written = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (length > 0) {
                        // 100 is posted only after the file is in place.
                        int percent = (int) Math.min(99, written * 100 / length);
                        if (percent > posted) {
                            posted = percent;
                            progress.postValue(percent);
                        }
                    }
                }
            }
            if (length > 0 && written != length) {
                throw new IOException("Short body for " + url + ": " + written + " of " + length);
            }
            // A target left by an earlier download is deleted before the rename. Either step
            // failing becomes an IOException and takes the failure path.
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("Cannot move " + part + " to " + target);
            }
            progress.postValue(100);
        } catch (IOException | RuntimeException e) {
            part.delete();
            fail();
        } finally {
            response.close();
        }
    }

    /** Posts -1 and drops the key, so that a later call for the same key starts a new download. */
    private void fail() {
        synchronized (AssetDownloader.downloads) {
            // remove(key, value) drops the entry only while it still maps to this LiveData, so a
            // newer download under the same key stays registered.
            AssetDownloader.downloads.remove(downloadKey, progress);
        }
        // postValue may merge posts that come close together, so observers can miss intermediate
        // percents. The -1 or 100 is the last value posted on each path.
        progress.postValue(-1);
    }
}
