// Stand-in for PageIndicatorView's (com.rd) animation types: only the one the app names, and NONE.
package com.rd.animation.type

enum class AnimationType { NONE, THIN_WORM }
