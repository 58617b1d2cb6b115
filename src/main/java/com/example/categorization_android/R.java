package com.example.categorization_android;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a000f;
        public static final int activity_vertical_margin = 0x7f0a0010;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020117;
    }

    public static final class id {
        public static final int action_settings = 0x7f0601ac;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030023;
    }

    public static final class menu {
        public static final int main = 0x7f0d000d;
    }

    public static final class string {
        public static final int app_name = 0x7f070027;
        public static final int action_settings = 0x7f070028;
    }

    public static final class style {
        public static final int AppTheme = 0x7f0b0059;
        public static final int AppBaseTheme = 0x7f0b005a;
    }
}
