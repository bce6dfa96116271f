/* Stand-in for the refresh layout's header/footer placement styles (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
   SmartRefreshLayout here tells two apart: FixedBehind (the header/footer stays put behind the
   content, which slides off it) and the rest (the header/footer slides in with the content). */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
