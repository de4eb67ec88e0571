package app.ui.layout;

import android.widget.ImageView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import i.r_2;
import i.x.c.k;

// Type 0 shows the muted icon, type 1 the volume icon.
public final class VolumeIconUpdate extends k implements i.x.b.a<r_2> {
    /**
     * Only 0 and 1 are handled. target must be a VolumeClickListener whose fragment has the volume
     * icon.
     */
    public final int iconType;
    public final Object target;

    @Override
    public final Object a() {
        r_2 unit = r_2.a;
        int type = iconType;
        if (type != 0) {
            if (type != 1) {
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
