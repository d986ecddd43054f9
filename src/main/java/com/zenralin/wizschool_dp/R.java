package com.zenralin.wizschool_dp;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg_ads=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int ad_layout=0x7f050000;
        public static final int email_edit=0x7f050009;
        public static final int email_label=0x7f050008;
        public static final int mobad_layout=0x7f050001;
        public static final int name_edit=0x7f050005;
        public static final int name_label=0x7f050004;
        public static final int password_edit=0x7f050007;
        public static final int password_label=0x7f050006;
        public static final int remove_ads=0x7f050002;
        public static final int rootLayout=0x7f050003;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
        public static final int main=0x7f030001;
        public static final int register_player_credentials=0x7f030002;
        public static final int request_player_credentials=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int credentials_email=0x7f040004;
        public static final int credentials_name=0x7f040002;
        public static final int credentials_pass=0x7f040003;
        public static final int register_credentials_title=0x7f04000b;
        public static final int remove_ad=0x7f04000d;
        public static final int request_arcade_name_default_name=0x7f04000a;
        public static final int request_arcade_name_message=0x7f040009;
        public static final int request_arcade_name_title=0x7f040008;
        public static final int request_credentials_title=0x7f04000c;
        public static final int request_name_default_name=0x7f040007;
        public static final int request_name_message=0x7f040006;
        public static final int request_name_title=0x7f040005;
    }
}
