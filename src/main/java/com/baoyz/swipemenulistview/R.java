package com.baoyz.swipemenulistview;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837841;
        public static final int xlistview_arrow = 2130838255;
    }

    public static final class id {
        public static final int list_item_textview = 2131362418;
        public static final int xlistview_footer_content = 2131362603;
        public static final int xlistview_footer_hint_textview = 2131362605;
        public static final int xlistview_footer_progressbar = 2131362604;
        public static final int xlistview_header_arrow = 2131362610;
        public static final int xlistview_header_content = 2131362606;
        public static final int xlistview_header_hint_textview = 2131362608;
        public static final int xlistview_header_progressbar = 2131362611;
        public static final int xlistview_header_text = 2131362607;
        public static final int xlistview_header_time = 2131362609;
    }

    public static final class layout {
        public static final int list_item = 2130903234;
        public static final int main = 2130903246;
        public static final int xlistview_footer = 2130903328;
        public static final int xlistview_header = 2130903329;
    }

    public static final class string {
        public static final int app_name = 2131427345;
        public static final int hello = 2131427344;
        public static final int xlistview_footer_hint_normal = 2131427350;
        public static final int xlistview_footer_hint_ready = 2131427351;
        public static final int xlistview_header_hint_loading = 2131427348;
        public static final int xlistview_header_hint_normal = 2131427346;
        public static final int xlistview_header_hint_ready = 2131427347;
        public static final int xlistview_header_last_time = 2131427349;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131493007;
        public static final int AppTheme = 2131493008;
    }
}
