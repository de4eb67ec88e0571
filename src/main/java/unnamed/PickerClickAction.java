/*
 * A Function1 that takes the clicked View and dispatches on kind to a MaterialPicker target. Six
 * of the seven kinds forward straight to one method of the picker's clickListener, while kind 1
 * first swaps panels in the picker's container. Both the kind and the picker are fixed at
 * construction, so one instance handles one button. The argument is checked non-null in every case
 * before anything happens, and each case returns Unit.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import app.api.ApiExtensionsKt;
import app.store.picker.MaterialPicker;
import app.store.picker.ResetViewsAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One click action per kind for a MaterialPicker: 0 settings, 1 hide the edit panel, 2 save, 3 share,
 * 4 create slime, 5 store, 6 VIP. Any other kind throws a NullPointerException.
 */
public final class PickerClickAction extends Lambda implements Function1 {
    public final int kind;
    /**
     * Held as Object and cast to MaterialPicker in each case, so a wrong type fails only on the
     * first click.
     */
    public final Object target;

    public PickerClickAction(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so an argument that is not a View throws
        // ClassCastException whatever the kind.
        View view = (View) obj;
        switch (this.kind) {
            case 0:
                // Throws before any effect if the view is null, and each case repeats this check.
                Intrinsics.checkNotNullParameter(view, "it");
                ((MaterialPicker) this.target).clickListener.stopAnimation();
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(view, "it");
                MaterialPicker materialPicker = (MaterialPicker) this.target;
                // Panels are found by tag inside the container, so showTag and hideTag must be
                // distinct and each used only once there.
                View findViewWithTag = materialPicker.container.findViewWithTag(materialPicker.showTag);
                if (findViewWithTag != null) {
                    // 8 is View.GONE, so the shown panel stops taking up layout space.
                    findViewWithTag.setVisibility(8);
                }
                // The hidden-state panel is inflated once, then only shown again
                View findViewWithTag2 = materialPicker.container.findViewWithTag(materialPicker.hideTag);
                if (findViewWithTag2 == null) {
                    // Inflated with a null parent; the view is attached only by the addView below.
                    View inflate = LayoutInflater.from(materialPicker.context).inflate(R.layout.plugin_home_edit_gone, null);
                    // The close button lives inside the new panel, so it is wired once here and
                    // keeps working each time the panel is shown again.
                    View imageView = inflate.findViewById(R.id.imageView3);
                    Intrinsics.checkNotNullExpressionValue(imageView, "findViewById<ImageView>(R.id.imageView3)");
                    // Tapping imageView3 runs ResetViewsAction through a debounced click.
                    ApiExtensionsKt.setDebouncedClickAction(imageView, new ResetViewsAction(materialPicker));
                    Intrinsics.checkNotNullExpressionValue(inflate, "this");
                    // The tag must be set before the view is added. Later clicks then find this
                    // panel and only show it again instead of inflating a second copy.
                    inflate.setTag(materialPicker.hideTag);
                    materialPicker.container.addView(inflate);
                } else {
                    // 0 is View.VISIBLE, and the panel keeps the listener it was given when it was
                    // inflated.
                    findViewWithTag2.setVisibility(0);
                }
                // The listener is told about the hide on both paths, first inflation or re-show.
                materialPicker.clickListener.dismiss();
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter(view, "it");
                ((MaterialPicker) this.target).clickListener.prepareItem();
                return Unit.INSTANCE;
            case 3:
                Intrinsics.checkNotNullParameter(view, "it");
                ((MaterialPicker) this.target).clickListener.refresh();
                return Unit.INSTANCE;
            case 4:
                Intrinsics.checkNotNullParameter(view, "it");
                ((MaterialPicker) this.target).clickListener.reset();
                return Unit.INSTANCE;
            case 5:
                Intrinsics.checkNotNullParameter(view, "it");
                ((MaterialPicker) this.target).clickListener.showProgress();
                return Unit.INSTANCE;
            case 6:
                Intrinsics.checkNotNullParameter(view, "it");
                ((MaterialPicker) this.target).clickListener.release();
                return Unit.INSTANCE;
            default:
                // Kinds outside 0 to 6 land here after the View cast but before any call on the
                // picker.
                throw null;
        }
    }
}
