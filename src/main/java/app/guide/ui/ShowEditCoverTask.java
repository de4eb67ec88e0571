/*
 * Builds the home editing panel as a coroutine body. It gathers the material groups, subscribes
 * the activity to the store's current-slime value and to its state bus, creates the MaterialPicker
 * with HomeActions as its callbacks, then inflates the editing layout, wires its two lists and its
 * buttons to the picker and adds it to the picker's container. The picker ends up in the
 * activity's mediaFragment and the layout in editView, where other code such as RevealRunnable
 * reads them; both stay null when the activity has no frame container.
 */
package app.guide.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.store.StoreActivity;
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.api.ASMRApi;
import app.api.Material2;
import app.api.MaterialGroup;
import app.api.MaterialStore;
import unnamed.ViewClickHandler;
import app.store.picker.LoadImageAction;
import app.store.picker.MaterialPicker;
import app.store.picker.NotifyItemAction;
import kotlinx.coroutines.CoroutineScope;
import unnamed.FileSelectionCallback;
import unnamed.PickerClickAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.belbelor.slime.unity.MainActivity$showEditCover$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowEditCoverTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;

    public ShowEditCoverTask(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new ShowEditCoverTask(this.activity, continuation);
    }

    // The body never suspends, so invoke runs it to the end on a fresh copy and returns Unit
    // directly.
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        ShowEditCoverTask showEditCoverTask = new ShowEditCoverTask(this.activity, continuation);
        Unit unitValue = Unit.INSTANCE;
        showEditCoverTask.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // A mutable copy is needed because the loaded group is inserted at its front.
        List groups = CollectionsKt.toMutableList(ASMRApi.INSTANCE.getMaterialList());
        MaterialGroup loadGroup = MaterialStore.loadGroup();
        if (loadGroup != null) {
            List<Material2> list = loadGroup.getList();
            // The loaded group goes first unless its list is empty: a group with 3 items becomes
            // index 0, an empty one is skipped, and one with a null list is still inserted.
            if (list == null || !list.isEmpty()) {
                ((ArrayList) groups).add(0, loadGroup);
            }
        }
        Unit unitValue = Unit.INSTANCE;
        // Both observers are bound to the activity's lifecycleHolder and are built with
        // FileSelectionCallback variants 0 and 1.
        StoreActivity.currentSlime.observe(mainActivity.lifecycleHolder, new FileSelectionCallback(0, mainActivity));
        MainActivity.stateBus.observe(mainActivity.lifecycleHolder, new FileSelectionCallback(1, mainActivity));
        FrameLayout frameContainer = mainActivity.frameContainer;
        View view = null;
        MaterialPicker materialPicker;
        if (frameContainer != null) {
            // The picker and HomeActions share the same groups list.
            materialPicker = new MaterialPicker(mainActivity, frameContainer, groups, new HomeActions(mainActivity, groups));
        } else {
            materialPicker = null;
        }
        mainActivity.mediaFragment = materialPicker;
        if (materialPicker != null) {
            view = LayoutInflater.from(materialPicker.context).inflate(R.layout.plugin_home_edit, null);
            materialPicker.imageView10 = view.findViewById(R.id.imageView10);
            RecyclerView pictureList = (RecyclerView) view.findViewById(R.id.recycler_type_image);
            pictureList.setLayoutManager(new LinearLayoutManager(materialPicker.context, LinearLayoutManager.HORIZONTAL, false));
            // RevealRunnable reads pictureAdapter and pictureList from the picker, so both must be
            // stored here as well as attached.
            pictureList.setAdapter(materialPicker.pictureAdapter = materialPicker.new PictureAdapter());
            pictureList.scrollToPosition(0);
            // Item animators are switched off on both lists.
            pictureList.setItemAnimator(null);
            materialPicker.pictureList = pictureList;
            RecyclerView textList = (RecyclerView) view.findViewById(R.id.recycler_type_text);
            textList.setLayoutManager(new LinearLayoutManager(materialPicker.context, LinearLayoutManager.HORIZONTAL, false));
            // The category adapter gets a NotifyItemAction bound to the same picker.
            textList.setAdapter(materialPicker.categoryAdapter = materialPicker.new CategoryAdapter(new NotifyItemAction(materialPicker)));
            textList.setItemAnimator(null);
            View imageView2 = view.findViewById(R.id.imageView2);
            // Every button click goes through ViewClickHandler.setOnClick; imageView5 uses
            // LoadImageAction with the whole layout, the rest use PickerClickAction variants 0 to
            // 6, imageView10 being variant 4.
            ViewClickHandler.setOnClick(imageView2, 0L, new PickerClickAction(0, materialPicker), 1);
            View imageView3 = view.findViewById(R.id.imageView3);
            ViewClickHandler.setOnClick(imageView3, 0L, new PickerClickAction(1, materialPicker), 1);
            View imageView4 = view.findViewById(R.id.imageView4);
            ViewClickHandler.setOnClick(imageView4, 0L, new PickerClickAction(2, materialPicker), 1);
            View imageView5 = view.findViewById(R.id.imageView5);
            ViewClickHandler.setOnClick(imageView5, 0L, new LoadImageAction(view, materialPicker), 1);
            View imageView6 = view.findViewById(R.id.imageView6);
            ViewClickHandler.setOnClick(imageView6, 0L, new PickerClickAction(3, materialPicker), 1);
            View imageView10 = view.findViewById(R.id.imageView10);
            ViewClickHandler.setOnClick(imageView10, 0L, new PickerClickAction(4, materialPicker), 1);
            View imageView7 = view.findViewById(R.id.imageView7);
            ViewClickHandler.setOnClick(imageView7, 0L, new PickerClickAction(5, materialPicker), 1);
            View imageView8 = view.findViewById(R.id.imageView8);
            ViewClickHandler.setOnClick(imageView8, 0L, new PickerClickAction(6, materialPicker), 1);
            view.setTag(materialPicker.viewTag);
            // The guide stub is kept on the picker uninflated.
            materialPicker.guideStub = (ViewStub) view.findViewById(R.id.vs_guide);
            materialPicker.container.addView(view);
        }
        // editView is null when no picker could be made.
        mainActivity.editView = view;
        return unitValue;
    }
}
