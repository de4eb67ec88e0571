package app.store.picker;

import android.view.View;
import android.widget.ImageView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Finds imageView5 under root and passes it to loadImage. The cast requires that id to be an
 * ImageView, and a missing view reaches loadImage as null.
 */
public final class LoadImageAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final View root;
    public final MaterialPicker presenter;

    @Override
    public Unit invoke(View it) {
        View view = this.root.findViewById(R.id.imageView5);
        ImageView imageView = (ImageView)view;
        this.presenter.clickListener.loadImage(imageView);
        return Unit.INSTANCE;
    }

    public LoadImageAction(View root, MaterialPicker presenter) {
        super(1);
        this.root = root;
        this.presenter = presenter;
    }
}
