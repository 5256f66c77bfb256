package com.dorrotec;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int frameLayout = 2131230927;

        public static int imageView = 2131230952;

    }

    public static final class layout {
        private layout() {
        }

        public static int activity_screen_guard_color = 2131427356;

    }

    public static final class style {
        private style() {
        }

        public static int Theme_AppCompat_Translucent = 2131690026;

    }
}
