package app.jalrito;

import androidx.viewpager.widget.ViewPager;

/**
 * All three callbacks are empty; registering it changes nothing.
 */
public final class EmptyPageChangeListener implements ViewPager.i_2 {

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void b(int position) { }

    @Override
    public void c(int state) { }

}
