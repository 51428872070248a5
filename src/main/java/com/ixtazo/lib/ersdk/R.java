package com.ixtazo.lib.ersdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int transparent = 2131100079;

        private color() {
        }
    }

    public static final class id {
        public static final int webViewSurvey = 2131297468;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_survey = 2131493022;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755085;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Transparent = 2131821085;

        private style() {
        }
    }
}
