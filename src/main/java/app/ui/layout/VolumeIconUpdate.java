/*
 * Serves as the completion callback passed to the player's mute or unmute, setting the
 * is_play_volume icon on the fragment reached through the VolumeClickListener held as target.
 */
package app.ui.layout;

import android.widget.ImageView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Type 0 shows the muted icon, type 1 the volume icon.
public final class VolumeIconUpdate extends Lambda<Unit> implements Function0<Unit> {
    public final int iconType;
    /**
     * Typed as Object but cast to VolumeClickListener in invoke, so any other target type fails
     * with ClassCastException.
     */
    public final Object target;

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int type = iconType;
        if (type != 0) {
            if (type != 1) {
                // Any type other than 0 or 1 ends here, because throw null raises a
                // NullPointerException.
                throw null;
            }
            ((ImageView) ((UnlockFragment.VolumeClickListener) target).fragment
                    .getCachedView(R.id.is_play_volume))
                    .setImageResource(R.mipmap.ic_vip_volume);
            return unit;
        }
        ((ImageView) ((UnlockFragment.VolumeClickListener) target).fragment
                .getCachedView(R.id.is_play_volume))
                .setImageResource(R.mipmap.ic_vip_mute);
        return unit;
    }

    public VolumeIconUpdate(int iconType, Object target) {
        super(0);
        this.iconType = iconType;
        this.target = target;
    }
}
