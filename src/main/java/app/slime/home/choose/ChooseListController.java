/*
 * Holds the items of the home choose list and the RecyclerView adapter that draws them. The
 * constructor turns each item's payload into an image URI and builds items as the data list plus
 * null placeholders at positions 0 and 2. The adapter maps those two positions to empty layouts
 * and every other position to an item row. Each holder is its own LifecycleOwner, so
 * download-progress observers follow attach, detach and rebind. Row clicks go to ItemClickAction,
 * which reads and writes the controller's selection, animator and callback fields together with
 * the adapter's selectedPosition.
 */
package app.slime.home.choose;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.view.CusConstraintLayout;
import com.belbelor.slime.unity.common.view.DownloadProgressView;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.api.ApiExtensionsKt;
import app.api.ASMRApi;
import app.api.Material2;
import app.api.MaterialGroup;
import app.resource.download.AssetDownloader;
import app.resource.download.DownloadStateKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ChooseListController {
    /**
     * Receives the item to switch to. It is called from ItemClickAction and from
     * ChooseAutoPlayObserver once a download reaches 100.
     */
    @Nullable
    public Function1<? super ChooseItem, Unit> chooseCallback;
    public final Context context;
    @NonNull
    public ViewGroup parentView;
    @NonNull
    public final List<ChooseItem> data;
    /**
     * Holds the adapter.
     */
    @Nullable
    public ChooseAdapter recyclerView;
    public View parentLayout;
    public View emptyView;
    public int currentPosition;
    @Nullable
    public SelectListener startCallback;
    /**
     * Set by ListAnimatorListener when an animation is cancelled; while it is true, that listener
     * skips its end callback.
     */
    public boolean animationCancelled;
    /**
     * ItemClickAction cancels this animator if it is running when a row is tapped.
     */
    public Animator exitAnimator;
    /**
     * Also cancelled by ItemClickAction when it is running at the moment of a tap.
     */
    public Animator enterAnimator;
    /**
     * Updated by ItemClickAction to the item that was last newly selected.
     */
    public ChooseItem selectedItem;
    /**
     * Read by ChooseAutoPlayObserver to avoid starting auto-play a second time.
     */
    public boolean autoPlay;
    public SpringAnimation startButtonAnimation;

    /**
     * The adapter's backing list. Its positions are adapter positions, placeholders included, so
     * items.get(i) is null at 0 and 2.
     */
    public List<ChooseItem> items;

    /**
     * Bound to the main looper so that delayed posts, such as the reset after a finished download,
     * run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ChooseListController(@NonNull MainActivity mActivity, @NonNull ViewGroup parentView,
                                @NonNull List<ChooseItem> data,
                                @NonNull Function1<? super ChooseItem, Unit> chooseData,
                                @NonNull SelectListener startClick) {
        this.parentView = parentView;
        this.data = data;
        this.chooseCallback = chooseData;
        this.startCallback = startClick;
        this.context = parentView.getContext();//获取安卓上下文
        this.items = new ArrayList<>();
        // The caller's ChooseItem objects are changed in place. Because String.valueOf turns a
        // null payload into the text "null", that text is what gets looked up.
        for (ChooseItem item : this.data) {
            item.payload = (Object) AssetDownloader.instance.getImageUri(String.valueOf(item.payload));
        }
        // 位置0和2插入空占位项
        this.items.addAll(this.data);
        // Three data items give [null, a, null, b, c], size 5. One item gives [null, a, null]. No
        // items give only [null], because the size check fails.
        this.items.add(0, null);
        if (items.size() >= 2) {
            this.items.add(2, null);
        }
    }


    // ViewHolder同时作为LifecycleOwner，供LiveData观察使用
    public class ChooseViewHolder extends RecyclerView.ViewHolder implements LifecycleOwner {
        /**
         * Null until ensureLifecycle runs; onBindViewHolder sets it back to null so that a fresh
         * registry is built for each bind.
         */
        public LifecycleRegistry lifecycleRegistry;

        public ChooseViewHolder(View view) {
            super(view);
        }

        /**
         * The registry is created lazily and replaced on each bind, so a rebound holder drops the
         * observers of the item it showed before.
         */
        public final void ensureLifecycle() {
            if (this.lifecycleRegistry == null) {
                this.lifecycleRegistry = new LifecycleRegistry(this);
            }
        }

        @Override
        public Lifecycle getLifecycle() {
            // Creating the registry here lets LiveData.observe be called during bind, before the
            // holder is attached.
            ensureLifecycle();
            LifecycleRegistry registry = this.lifecycleRegistry;
            return registry;
        }
    }

    /**
     * Looks up the picture, the selection mark and the download progress view in the
     * item_home_choose layout.
     */
    public final class ChooseItemViewHolder extends ChooseViewHolder {
        public ImageView image;
        public ImageView selectImage;
        public DownloadProgressView progress;

        public ChooseItemViewHolder(@NonNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.imageView);
            this.image = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.imageView_select);
            this.selectImage = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.download_progress);
            this.progress = (DownloadProgressView) findViewById3;
        }
    }

    /**
     * Holder for the placeholder at position 0. It binds nothing and exists only to provide a
     * lifecycle.
     */
    public final class ChooseEmptyViewHolder1 extends ChooseViewHolder {
        public ChooseEmptyViewHolder1(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the placeholder at position 2, used in the same way as the first one.
     */
    public final class ChooseEmptyViewHolder2 extends ChooseViewHolder {
        public ChooseEmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }




    public final class ChooseAdapter extends RecyclerView.Adapter {
        @NonNull
        public final Handler handler;
        @NonNull
        public final RecyclerView recyclerView;
        @NonNull
        public final View startButton;
        @NonNull
        public final CusConstraintLayout parentLayout;

        /**
         * Position in items of the selected row. It starts at 0, the placeholder, so the first
         * click clears no previous item and only notifies position 0.
         */
        public int selectedPosition;

        /**
         * Set to true by ItemAnimatorListener on cancel, which suppresses that listener's end
         * callback.
         */
        public boolean selected;

        /**
         * Holds [0, 1, 2]: the view types for the first placeholder, item rows and the second
         * placeholder.
         */
        public final ArrayList<Integer> viewTypes;

        // 供外部类访问所属的控制器
        public final ChooseListController controller = ChooseListController.this;

        @Override
        public int getItemViewType(int position) {
            // Position 0 maps to type 0, position 2 to type 2, and every other position to type 1.
            // For example, position 4 gives 1.
            Object obj = (position == 0) ? this.viewTypes.get(0) :
                    (position == 2) ? this.viewTypes.get(2) : this.viewTypes.get(1);
            String str = (position == 0) ? "mViewType[0]" :
                    (position == 2) ? "mViewType[2]" : "mViewType[1]";
            return ((Number) obj).intValue();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ChooseViewHolder chooseViewHolder;
            Integer num;
            // The view type is compared with the stored type values rather than the position, and
            // any type other than the two placeholder types becomes an item row.
            if ((num = this.viewTypes.get(0)) != null && num.intValue() == viewType) {
                View inflate = LayoutInflater.from(ChooseListController.this.context).inflate(R.layout.item_home_choose_tempty1, parent, false);
                chooseViewHolder = new ChooseEmptyViewHolder1(inflate);
            } else {
                Integer num2 = this.viewTypes.get(2);
                if (num2 == null || viewType != num2.intValue()) {
                    View inflate2 = LayoutInflater.from(ChooseListController.this.context).inflate(R.layout.item_home_choose, parent, false);
                    return new ChooseItemViewHolder(inflate2);
                }
                View inflate3 = LayoutInflater.from(ChooseListController.this.context).inflate(R.layout.item_home_choose_tempty2, parent, false);
                chooseViewHolder = new ChooseEmptyViewHolder2(inflate3);
            }
            return chooseViewHolder;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) viewHolder;
            super.onViewAttachedToWindow(chooseViewHolder);
            chooseViewHolder.ensureLifecycle();
            // STARTED makes observers registered during bind active, so they receive the current
            // progress value when the row appears.
            chooseViewHolder.lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) viewHolder;
            chooseViewHolder.ensureLifecycle();
            // CREATED pauses the holder's LiveData observers; a cached row attached again without
            // a new bind resumes them.
            chooseViewHolder.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            super.onViewDetachedFromWindow(chooseViewHolder);
        }

        public ChooseAdapter(@NonNull Handler handler, @NonNull RecyclerView recyclerView, @NonNull View view, @NonNull CusConstraintLayout parent) {
            this.handler = handler;
            this.recyclerView = recyclerView;
            this.startButton = view;
            this.parentLayout = parent;
            this.viewTypes = CollectionsKt.arrayListOf(0, 1, 2);
        }

        @Override
        public int getItemCount() {
            return ChooseListController.this.items.size();
        }// 给出item的个数

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            Material2 material2;
            ChooseViewHolder chooseViewHolder = (ChooseViewHolder) viewHolder;
            ChooseItem chooseItem = ChooseListController.this.items.get(i);
            // Placeholders bind nothing. Testing the position as well as null keeps positions 0
            // and 2 empty even if they hold an item.
            if (chooseItem == null || i == 0 || i == 2) {
            } else {
                //按文件名查找物料：先查物料组，再查小游戏，找不到就是null
                ChooseListController chooseListController = ChooseListController.this;
                String str = chooseItem.name;
                Objects.requireNonNull(chooseListController);
                // Material groups are searched first; the first material whose file name equals
                // the item name wins, and little games are searched only if no group matches.
                Iterator<MaterialGroup> it = ASMRApi.INSTANCE.getMaterialList().iterator();
                material2 = null;
                groupLoop:
                while (true) {
                    if (!it.hasNext()) {
                        // Resets the variable that the group loop left pointing at its last
                        // non-matching material, so that a name found nowhere gives null.
                        material2 = null;
                        for (Material2 mtr : ASMRApi.INSTANCE.getLittleGame()) {
                            if (Objects.equals(mtr.getFileName(), str)) {
                                material2 = mtr;
                                break;
                            }
                        }
                        break;
                    }
                    List<Material2> list = ((MaterialGroup) it.next()).getList();
                    // Groups with a null list are skipped.
                    if (list != null) {
                        Iterator<Material2> it2 = list.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                continue groupLoop;
                            }
                            material2 = (Material2) it2.next();
                            if (Objects.equals(material2.getFileName(), str)) {
                                break groupLoop;
                            }
                        }
                    }
                }
                // Only item rows are rendered. At any position other than 0 and 2, getItemViewType
                // returns the item type, so this cast normally succeeds.
                ChooseItemViewHolder chooseItemViewHolder = chooseViewHolder instanceof ChooseItemViewHolder ? (ChooseItemViewHolder) chooseViewHolder : null;
                if (chooseItemViewHolder != null) {

                    //渲染item界面
                    chooseItemViewHolder.selectImage.setVisibility(chooseItem.selected ? View.VISIBLE : View.GONE);
                    // For a null material this hides the progress view, which an earlier item
                    // may have shown.
                    updateProgress(material2, chooseItemViewHolder);

                    Glide.with(ChooseListController.this.context).asDrawable().load(chooseItem.payload)
                            .apply(new RequestOptions().placeholder(R.mipmap.pic_slime_default2))
                            .into(chooseItemViewHolder.image);
                    // A rebind drops the observers of the item bound before; the new registry
                    // keeps the row's state, so an attached row stays started.
                    // A lifecycle goes down to DESTROYED only from CREATED, so a row bound but
                    // never shown passes through it.
                    Lifecycle.State rowState = chooseItemViewHolder.getLifecycle().getCurrentState();
                    chooseItemViewHolder.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
                    chooseItemViewHolder.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
                    // Setting the field to null forces ensureLifecycle to build a new registry,
                    // which is then restored to the row's previous state.
                    chooseItemViewHolder.lifecycleRegistry = null;
                    chooseItemViewHolder.ensureLifecycle();
                    chooseItemViewHolder.lifecycleRegistry.setCurrentState(rowState);
                    // The progress observer is tied to the new registry, so the next rebind or
                    // detach pauses it or drops it, unlike the observeForever observers that
                    // clicks register.
                    if (material2 != null) {
                        LiveData<Integer> liveData = DownloadStateKt.state(material2).progress;
                        if (liveData != null) {
                            liveData.observe(chooseItemViewHolder, new ChooseBinder(chooseItemViewHolder, chooseItem, material2, this, i, chooseViewHolder));
                        }
                    }
                    View view = chooseItemViewHolder.itemView;
                    // The click action keeps this bind's material (possibly null), item and
                    // position, so a rebind replaces it together with the row's contents.
                    ApiExtensionsKt.setDebouncedClickAction(view, 0L, new ItemClickAction(chooseItemViewHolder, chooseItem, material2, this, i, chooseViewHolder), 1);
                }
            }
        }

        // 下载中显示进度，否则隐藏进度条
        public final void updateProgress(@Nullable Material2 material2, @NonNull ChooseItemViewHolder holder) {
            if (material2 == null) {
                holder.progress.setVisibility(View.GONE);
                return;
            }
            // Uses the material's current download state, so any caller, bound observer or click,
            // gets the same view state.
            Object value = DownloadStateKt.getState(material2).progress.getValue();
            int intValue = ((Number) value).intValue();
            if (DownloadStateKt.isDownloading(material2)) {
                holder.progress.setProgress(intValue);
                // A visibility of 0 is VISIBLE; the view is changed only when it is not already
                // shown.
                if (!(holder.progress.getVisibility() == 0)) {
                    holder.progress.setVisibility(View.VISIBLE);
                }
            } else {
                holder.progress.setVisibility(View.GONE);
            }
        }
    }
}
