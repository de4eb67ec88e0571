/*
 * Icon callback handed to the video player's mute and unmute calls. Kind 0 sets the volume button
 * to ic_vip_mute and kind 1 sets it to ic_vip_volume, finding the button through the fragment's
 * view cache.
 */
package app.ui.layout;

import android.widget.ImageView;

import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VolumeIconAction extends Lambda<Unit> implements Function0<Unit> {
   public final int kind;
   public final Object target;

   @Override
   public final Unit invoke() {
      switch (this.kind) {
         case 0:
            ((ImageView) ((VipUnlockFragment) this.target).findCachedView(R.id.is_play_volume)).setImageResource(R.mipmap.ic_vip_mute);
            return Unit.INSTANCE;
         case 1:
            ((ImageView) ((VipUnlockFragment) this.target).findCachedView(R.id.is_play_volume)).setImageResource(R.mipmap.ic_vip_volume);
            return Unit.INSTANCE;
         default:
            // Other kinds throw a NullPointerException.
            throw null;
      }
   }

   public VolumeIconAction(int kind, Object target) {
      // super(0) records that invoke takes no arguments.
      super(0);
      this.kind = kind;
      this.target = target;
   }
}
