/*
 * Keeps one download state per material file name and starts or queues downloads of a material's
 * missing resources. getState builds each state once, seeding its progress with 100 when every
 * resource is bundled or stored and with 0 otherwise; download and downloadSilently pass that same
 * LiveData to downloadGroup, so group progress lands in the cached state. downloadSilently and
 * downloadNext form a chain over a set, fetching each material after the previous one reports 100
 * or -1.
 */
package app.resource.download;

import androidx.lifecycle.LiveData;

import app.api.Material2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class DownloadStateKt {

    /**
     * Keyed by file name, so materials with the same file name share one state; it is only touched
     * under its own lock in getState.
     */
    public static final Map<String, DownloadState> states = new LinkedHashMap<>();

    /**
     * Returns a new LiveData at 100 when the material is complete or has no resources, the running
     * group's LiveData when its file name is already a key, or else a new group over the resources
     * found in neither assets nor storage.
     */
    public static final LiveData<Integer> download(Material2 material2) {
        // Locks the material object, so two calls on the same object do not both start a group;
        // downloadGroup's lock still guards a key shared by different objects.
        synchronized (material2) {
            DownloadState state = getState(material2);
            Integer current = state.progress.getValue();
            LiveData<Integer> liveData;
            if (current == null || current.intValue() != 100) {
                AssetDownloader downloader = AssetDownloader.INSTANCE;
                MutableLiveData<Integer> running = downloader.getProgress(material2.getFileName());
                if (running != null) {
                    liveData = running;
                } else {
                    if (material2.getResources() == null) {
                        return new MutableLiveData<>(Integer.valueOf(100));
                    }
                    String fileName = material2.getFileName();
                    ArrayList<String> missing = new ArrayList<>();
                    for (String resName : material2.getResources()) {
                        AssetDownloader checker = AssetDownloader.INSTANCE;
                        if (!checker.existsInAssets(resName) && !checker.existsInStorage(resName)) {
                            missing.add(resName);
                        }
                    }
                    // state.progress goes in as existingProgress, so a new group reports into the
                    // cached state's own LiveData.
                    liveData = downloader.downloadGroup(fileName, missing, state.progress);
                }
            } else {
                MutableLiveData<Integer> done = new MutableLiveData<>();
                liveData = done;
                done.setValue(100);
            }
            return liveData;
        }
    }

    /** Drops the first material of the queue and continues with the rest. */
    public static final void downloadNext(Set<Material2> set) {
        // first follows the set's iteration order, which for the preload's LinkedHashSet is
        // insertion order. If remove fails, as it does when an element's hash has changed since
        // insertion, the set is rebuilt without the first element equal to it.
        Material2 first = CollectionsKt.first(set);
        boolean removed = set.remove(first);
        if (!removed) {
            Collection<Material2> remaining = new LinkedHashSet<>(MapsKt.mapCapacity(set.size()));
            boolean skipped = false;
            for (Material2 material2 : set) {
                if (!skipped && Objects.equals(material2, first)) {
                    skipped = true;
                } else {
                    remaining.add(material2);
                }
            }
            set.clear();
            set.addAll(remaining);
        }
        if (!set.isEmpty()) {
            downloadSilently(set);
        }
    }

    /** Downloads the first material of the queue and moves on when it finishes or fails. */
    public static final void downloadSilently(final Set<Material2> set) {
        // The set must not be empty: first throws NoSuchElementException on an empty set.
        Material2 first = CollectionsKt.first(set);
        Integer current = getState(first).progress.getValue();
        // A material already at 100 moves straight on to downloadNext, with no observer.
        if (current == null || current.intValue() != 100) {
            LiveData<Integer> liveData;
            synchronized (first) {
                if (first.getResources() == null) {
                    liveData = new MutableLiveData<>(Integer.valueOf(100));
                } else {
                    AssetDownloader downloader = AssetDownloader.INSTANCE;
                    ArrayList<String> missing = new ArrayList<>();
                    for (String resName : first.getResources()) {
                        AssetDownloader checker = AssetDownloader.INSTANCE;
                        if (!checker.existsInAssets(resName) && !checker.existsInStorage(resName)) {
                            missing.add(resName);
                        }
                    }
                    // No separate lookup of a running key is made here; downloadGroup returns the
                    // running LiveData itself.
                    liveData = downloader.downloadGroup(first.getFileName(), missing, getState(first).progress);
                }
            }
            final LiveData<Integer> observed = liveData;
            // observeForever must be called on the main thread, so the chain advances there; the
            // observer detaches before continuing so it receives no further values.
            liveData.observeForever(new Observer() {
                @Override
                public void onChanged(Object value) {
                    Integer progress = (Integer) value;
                    // Only the final values 100 and -1 advance the queue, so a failed material is
                    // dropped rather than retried.
                    if (progress != null && progress.intValue() == 100 || progress != null && progress.intValue() == -1) {
                        observed.removeObserver(this);
                        downloadNext(set);
                    }
                }
            });
        } else {
            downloadNext(set);
        }
    }

    /**
     * True while any download is registered under the material's file name, including one started
     * by another material with that name.
     */
    public static final boolean isDownloading(Material2 material2) {
        return AssetDownloader.INSTANCE.getProgress(material2.getFileName()) != null;
    }

    /**
     * Builds the state on first request and caches it for good, so the seeded value reflects the
     * files at that moment; later changes arrive only through the LiveData passed into
     * downloadGroup.
     */
    public static final DownloadState getState(Material2 material2) {
        DownloadState downloadState;
        Map<String, DownloadState> map = states;
        synchronized (map) {
            downloadState = map.get(material2.getFileName());
            if (downloadState == null) {
                String fileName = material2.getFileName();
                List<String> resources = material2.getResources();
                int initial = 0;
                // A material with no resource list counts as complete; otherwise one missing file
                // leaves it at 0, and the loop stops at the first one.
                if (resources != null) {
                    boolean allPresent = true;
                    for (String resName : material2.getResources()) {
                        AssetDownloader checker = AssetDownloader.INSTANCE;
                        if (!checker.existsInAssets(resName) && !checker.existsInStorage(resName)) {
                            allPresent = false;
                            break;
                        }
                    }
                    if (allPresent) {
                        initial = 100;
                    }
                } else {
                    initial = 100;
                }
                MutableLiveData<Integer> progress = new MutableLiveData<>(Integer.valueOf(initial));
                downloadState = new DownloadState(fileName, progress);
                states.put(material2.getFileName(), downloadState);
            }
        }
        return downloadState;
    }

    /** getState under the name the choose list calls. */
    public static final DownloadState state(Material2 material2) {
        return getState(material2);
    }
}
