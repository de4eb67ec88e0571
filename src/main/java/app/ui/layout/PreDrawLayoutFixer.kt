package app.ui.layout

/**
 * LayoutAdjuster's pre-draw margins for VipUnlockFragment: its layout has the same ids
 * (scrollview_parent, constraintLayout_parent, parent_container, imageView21, bottom_text, ...).
 */
class PreDrawLayoutFixer(fragment: VipUnlockFragment) : LayoutAdjuster(fragment)
