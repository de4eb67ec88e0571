/*
 * Decides whether the material loaded in the topmost MainActivity is locked, and drives that
 * screen's unlock overlay. Material lookups flatten three sources in a fixed order (primary
 * groups, the secondary list, the cached group) and match by file name. The material's type code
 * then selects both the overlay icon and the unlock rule. onUnlockResult and openMaterial either
 * hide the overlay through refreshMainActivity or show it through showUnlockIcon, and a video
 * unlock also updates the persisted counters in UnlockStats. playAdVideo shares the static
 * videoDisposable with the three timer handlers, each of which disposes it.
 */
package app.guide.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belbelor.slime.unity.MainActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.belbelor.slime.unity.common.view.CusConstraintLayout;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;
import com.slime.unity.UnityAPI;

import app.StarUnlock;
import app.api.ASMRApi;
import app.api.ApiExtensionsKt;
import app.api.Material2;
import app.api.MaterialGroup;
import app.api.MaterialStore;
import app.resource.download.AssetDownloader;
import app.toast.UnlockedCountToast;
import app.vip.status.VipStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

public final class UnlockManager {
    public static final UnlockManager INSTANCE = new UnlockManager();
    /**
     * Subscription of the pending video-pause timer. Each playAdVideo call replaces it, and
     * whichever handler runs first disposes it.
     */
    public static Disposable videoDisposable;
    // The three video-timer handlers, under the names StoreActivity reads them by.
    public static final VideoPauseConsumer VideoPauseConsumer = app.guide.ui.VideoPauseConsumer.INSTANCE;
    public static final VideoErrorConsumer VideoErrorConsumer = app.guide.ui.VideoErrorConsumer.INSTANCE;
    public static final VideoFinishAction VideoFinishAction = app.guide.ui.VideoFinishAction.INSTANCE;

    // Topmost MainActivity in the activity stack, or null.
    public final MainActivity getMainActivity() {
        List<Activity> activities = ActivityUtils.getActivityList();
        // Walks the activity list backwards from its end, so the most recently added MainActivity
        // wins. Matching is by exact class name, and the instanceof check turns anything else into
        // null.
        ListIterator<Activity> listIterator = activities.listIterator(activities.size());
        Object obj;
        while (true) {
            if (!listIterator.hasPrevious()) {
                obj = null;
                break;
            }
            Object previous = listIterator.previous();
            Activity activity = (Activity) previous;
            ComponentName componentName = activity.getComponentName();
            if (Objects.equals(componentName.getClassName(), MainActivity.class.getName())) {
                obj = previous;
                break;
            }
        }
        Activity foundActivity = (Activity) obj;
        if (!(foundActivity instanceof MainActivity)) {
            foundActivity = null;
        }
        return (MainActivity) foundActivity;
    }

    /**
     * Builds a fresh list on each call; a null group list, secondary list or cached group is
     * skipped rather than added.
     */
    public final List<Material2> getAllMaterials() {
        ArrayList arrayList = new ArrayList();
        for (MaterialGroup materialGroup : ASMRApi.INSTANCE.getMaterialList()) {
            List<Material2> list = materialGroup.getList();
            if (list != null) {
                arrayList.addAll(list);
            }
        }
        ASMRApi aSMRApi = ASMRApi.INSTANCE;
        if (aSMRApi.getSecondaryMaterialList() != null) {
            List<Material2> secondaryMaterialList = aSMRApi.getSecondaryMaterialList();
            arrayList.addAll(secondaryMaterialList);
        }
        if (MaterialStore.getCachedGroup() != null) {
            MaterialGroup cachedGroup = MaterialStore.getCachedGroup();
            if ((cachedGroup != null ? cachedGroup.getList() : null) != null) {
                MaterialGroup cachedGroupAgain = MaterialStore.getCachedGroup();
                List<Material2> cachedList;
                if (!(cachedGroupAgain == null || (cachedList = cachedGroupAgain.getList()) == null)) {
                    arrayList.addAll(cachedList);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns (icon resource, material) for the first material whose file name equals fileName. It
     * searches in the same order as getAllMaterials, so a primary-group entry wins over a
     * duplicate name elsewhere. Type 1 maps to the star icon, 3 to the video icon and 2 to the VIP
     * icon; any other or null type keeps 0. No match gives (0, null).
     */
    public final Pair<Integer, Material2> findMaterial(String fileName) {
        ArrayList arrayList = new ArrayList();
        for (MaterialGroup materialGroup : ASMRApi.INSTANCE.getMaterialList()) {
            List<Material2> list = materialGroup.getList();
            if (list != null) {
                arrayList.addAll(list);
            }
        }
        ASMRApi aSMRApi = ASMRApi.INSTANCE;
        if (aSMRApi.getSecondaryMaterialList() != null) {
            List<Material2> secondaryMaterialList = aSMRApi.getSecondaryMaterialList();
            arrayList.addAll(secondaryMaterialList);
        }
        if (MaterialStore.getCachedGroup() != null) {
            MaterialGroup cachedGroup = MaterialStore.getCachedGroup();
            if ((cachedGroup != null ? cachedGroup.getList() : null) != null) {
                MaterialGroup cachedGroupAgain = MaterialStore.getCachedGroup();
                List<Material2> cachedList;
                if (!(cachedGroupAgain == null || (cachedList = cachedGroupAgain.getList()) == null)) {
                    arrayList.addAll(cachedList);
                }
            }
        }
        Iterator it = arrayList.iterator();
        Object obj;
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object next = it.next();
            // Objects.equals also lets a null fileName match a material whose file name is null.
            if (Objects.equals(((Material2) next).getFileName(), fileName)) {
                obj = next;
                break;
            }
        }
        Material2 material2 = (Material2) obj;
        int iconRes = 0;
        if (material2 != null) {
            Integer type = material2.getType();
            if (type == null || type.intValue() != 1) {
                if (type == null || type.intValue() != 3) {
                    if (type != null && type.intValue() == 2) {
                        iconRes = R.mipmap.pic_home_unclock_vip;
                    }
                } else {
                    iconRes = R.mipmap.pic_home_unclock_video;
                }
            } else {
                iconRes = R.mipmap.pic_home_unclock_star;
            }
            return new Pair<>(iconRes, material2);
        }
        return new Pair<>(0, null);
    }

    /**
     * Applies the outcome of an unlock attempt to the material open in the topmost MainActivity,
     * and does nothing without that activity or its file name. A type 3 success records the unlock
     * and hides the overlay. A failed type 3, a type 2, or a type 1 outside the star rule all end
     * at showUnlockIcon. Any other type, including an unmatched file name, only hides the overlay.
     */
    public final void onUnlockResult(boolean unlocked) {
        MainActivity.SlimeStatus slimeStatus;
        String str;
        MainActivity mainActivity = getMainActivity();
        if (!(mainActivity == null || (slimeStatus = mainActivity.slimeStatus) == null || (str = slimeStatus.fileName) == null)) {
            UnlockManager unlockManager = INSTANCE;
            Pair<Integer, Material2> findMaterial = unlockManager.findMaterial(str);
            Material2 material2 = findMaterial.getSecond();
            Integer type = material2 != null ? material2.getType() : null;
            if (type == null || type.intValue() != 1) {
                if (type != null && type.intValue() == 3) {
                    if (unlocked) {
                        AssetDownloader assetDownloader = AssetDownloader.instance;
                        Material2 unlockedMaterial = findMaterial.getSecond();
                        UnlockStats unlockStats = UnlockStats.NONE;
                        Set<String> set = UnlockStats.unlockedFileNames;
                        // Adds the file name to the shared in-memory set, then writes the whole
                        // set back under the same preference key UnlockStats loads it from at
                        // startup.
                        set.add(unlockedMaterial.getFileName());
                        SPUtils unlockPrefs = UnlockStats.prefs;
                        Objects.requireNonNull(unlockPrefs);
                        unlockPrefs.put("UnlockManager.unlockedMaterialFileNameList", set);
                        // Reads today's count before incrementing it, then stores count + 1 under
                        // today's yyyy-MM-dd key; for example, 4 earlier unlocks today become 5.
                        int todayUnlockCount = UnlockStats.getTodayUnlockCount();
                        long currentTimeMillis = System.currentTimeMillis();
                        String formatDate = UnlockStats.formatDate(currentTimeMillis);
                        UnlockStats.dailyUnlockCounts.put(formatDate, todayUnlockCount + 1);
                        new UnlockedCountToast(Utils.getApp()).show(Toast.LENGTH_LONG);
                        // after 5 unlocks today, every material is unlocked
                        if (UnlockStats.getTodayUnlockCount() >= 5) {
                            Iterator<Material2> it = unlockManager.getAllMaterials().iterator();
                            while (it.hasNext()) {
                                it.next().setType(0);
                            }
                        } else {
                            // Below the threshold, only this material's type is cleared to 0,
                            // which openMaterial treats as open.
                            Material2 foundMaterial = findMaterial.getSecond();
                            if (foundMaterial != null) {
                                foundMaterial.setType(0);
                            }
                        }
                        // Finds the topmost MainActivity the same way getMainActivity does, and
                        // hides its overlay before returning.
                        List<Activity> activities = ActivityUtils.getActivityList();
                        ListIterator<Activity> listIterator = activities.listIterator(activities.size());
                        Object obj;
                        while (true) {
                            if (!listIterator.hasPrevious()) {
                                obj = null;
                                break;
                            }
                            Object previous = listIterator.previous();
                            Activity activity = (Activity) previous;
                            ComponentName componentName = activity.getComponentName();
                            if (Objects.equals(componentName.getClassName(), MainActivity.class.getName())) {
                                obj = previous;
                                break;
                            }
                        }
                        Activity foundActivity = (Activity) obj;
                        if (!(foundActivity instanceof MainActivity)) {
                            foundActivity = null;
                        }
                        MainActivity topMainActivity = (MainActivity) foundActivity;
                        if (topMainActivity != null) {
                            topMainActivity.hideUnlockIcon();
                        }
                        return;
                    }
                } else if (type == null || type.intValue() != 2) {
                    unlockManager.refreshMainActivity();
                    return;
                }
            } else if (VipManager.isVideoAdEligible() && StarUnlock.isUnlocked()) {
                unlockManager.refreshMainActivity();
                return;
            }
            unlockManager.showUnlockIcon(findMaterial);
        }
    }

    /**
     * Hides the overlay first in every call, then, unless hideOnly is set, shows it again for a
     * locked material. Type 0 is open, type 2 needs VIP, and type 1 needs the star unlock when
     * video ads are eligible or VIP otherwise. Type 3, any other value, and an unmatched file name
     * count as locked.
     */
    public final void openMaterial(String fileName, boolean hideOnly) {
        refreshMainActivity();
        if (!hideOnly) {
            Pair<Integer, Material2> findMaterial = findMaterial(fileName);
            Material2 material2 = findMaterial.getSecond();
            Integer type = material2 != null ? material2.getType() : null;
            boolean unlocked = true;
            if (type == null || type.intValue() != 1) {
                Material2 vipMaterial = findMaterial.getSecond();
                Integer vipType = vipMaterial != null ? vipMaterial.getType() : null;
                if (vipType == null || vipType.intValue() != 2) {
                    Material2 freeMaterial = findMaterial.getSecond();
                    Integer freeType = freeMaterial != null ? freeMaterial.getType() : null;
                    if (freeType == null || freeType.intValue() != 0) {
                        unlocked = false;
                    }
                } else {
                    unlocked = VipStatus.INSTANCE.isVip();
                }
            } else if (VipManager.isVideoAdEligible()) {
                unlocked = StarUnlock.isUnlocked();
            } else {
                unlocked = VipStatus.INSTANCE.isVip();
            }
            if (!unlocked) {
                showUnlockIcon(findMaterial);
            }
        }
    }

    /**
     * Acts only for a material whose type is not 0 and whose file name contains "abivideo". Unity
     * starts the video, and after 1000 ms (1500 ms when longDelay is set) VideoPauseConsumer
     * pauses it.
     */
    public final void playAdVideo(Material2 material2, boolean longDelay) {
        String fileName;
        Integer type = material2 != null ? material2.getType() : null;
        if ((type == null || type.intValue() != 0) && material2 != null && (fileName = material2.getFileName()) != null) {
            if (fileName.contains("abivideo")) {
                UnityAPI.onVideoPlay();
                // Disposing the previous timer first means rapid calls leave only the latest
                // pending pause.
                Disposable disposable = videoDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                // pause the Unity video once the timer fires
                Observable<Long> timer = Observable.timer(longDelay ? 1500L : 1000L, TimeUnit.MILLISECONDS);
                Scheduler scheduler = Schedulers.computation();
                Objects.requireNonNull(scheduler, "scheduler is null");
                // The timer waits on the computation scheduler and its tick is delivered on the
                // main thread. The returned subscription becomes videoDisposable so the handlers
                // can dispose it.
                Disposable newDisposable = timer.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(VideoPauseConsumer.INSTANCE, VideoErrorConsumer.INSTANCE, VideoFinishAction.INSTANCE, Functions.emptyConsumer());
                videoDisposable = newDisposable;
            }
        }
    }

    public final void refreshMainActivity() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.hideUnlockIcon();
        }
    }

    /**
     * Shows the overlay for a pair from findMaterial and binds its tap to ItemClickHandler for
     * that material; does nothing without a MainActivity.
     */
    public final void showUnlockIcon(Pair<Integer, Material2> pair) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            int intValue = pair.getFirst().intValue();
            Material2 material2 = pair.getSecond();
            ConstraintLayout constraintLayout = (ConstraintLayout) mainActivity.findCachedView(R.id.main_unlock_icon_container);
            // 0 is View.VISIBLE.
            constraintLayout.setVisibility(0);
            // unlockIconRes caches the last icon that was set, so the image is reloaded only when
            // the resource changes.
            Integer num = mainActivity.unlockIconRes;
            if (num == null || num.intValue() != intValue) {
                ((ImageView) mainActivity.findCachedView(R.id.imageView30)).setImageResource(intValue);
            }
            mainActivity.unlockIconRes = Integer.valueOf(intValue);
            // Touch on the Unity container is turned off while the overlay shows; the null check
            // covers a layout without that view.
            CusConstraintLayout cusConstraintLayout = (CusConstraintLayout) mainActivity.findCachedView(R.id.fl_unity_container_parent);
            if (cusConstraintLayout != null) {
                cusConstraintLayout.setTouchEnable(false);
            }
            ConstraintLayout unlockContainer = (ConstraintLayout) mainActivity.findCachedView(R.id.main_unlock_icon_container);
            // The click handler is rebound on every call, so a tap refers to the material passed
            // in most recently.
            ApiExtensionsKt.setDebouncedClickAction$default(unlockContainer, 0L, new ItemClickHandler(mainActivity, material2), 1);
        }
    }
}
