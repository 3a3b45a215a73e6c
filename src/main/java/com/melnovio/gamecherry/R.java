package com.melnovio.gamecherry;

public final class R {

    public static final class drawable {
        public static int ic_launcher_background = 2131165347;
        public static int ic_launcher_foreground = 2131165348;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class id {
        public static int sample_text = 2131231097;

        private id() {
        }
    }

    public static final class string {
        public static int admob_ad_unit_id_banner_bottom = 2131689499;
        public static int admob_ad_unit_id_banner_top = 2131689500;
        public static int admob_ad_unit_id_interstitial = 2131689501;
        public static int admob_ad_unit_id_reward = 2131689502;
        public static int admob_application_id = 2131689503;
        public static int admob_publisher_id = 2131689504;
        public static int app_id = 2131689506;
        public static int app_name = 2131689507;
        public static int device_pixel5 = 2131689538;
        public static int device_pixel7 = 2131689539;
        public static int leaderboard_scores = 2131689551;
        public static int package_name = 2131689665;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034882;
        public static int purple_500 = 2131034883;
        public static int purple_700 = 2131034884;
        public static int teal_200 = 2131034897;
        public static int teal_700 = 2131034898;
        public static int white = 2131034901;

        private color() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int network_security_config = 2131886084;
        public static int provider_paths = 2131886085;

        private xml() {
        }
    }

    public static final class style {
        public static int Theme_GameCherry = 2131755559;

        private style() {
        }
    }

    private R() {
    }
}
