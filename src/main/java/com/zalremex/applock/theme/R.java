package com.zalremex.applock.theme;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int colorAccent = 2131034112;
        public static final int colorPrimary = 2131034113;
        public static final int colorPrimaryDark = 2131034114;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int num_button0 = 2130837504;
        public static final int num_button1 = 2130837505;
        public static final int num_button2 = 2130837506;
        public static final int num_button3 = 2130837507;
        public static final int num_button4 = 2130837508;
        public static final int num_button5 = 2130837509;
        public static final int num_button6 = 2130837510;
        public static final int num_button7 = 2130837511;
        public static final int num_button8 = 2130837512;
        public static final int num_button9 = 2130837513;
        public static final int num_button_back = 2130837514;
        public static final int num_button_del = 2130837515;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
        public static final int num_button0_down = 2130903041;
        public static final int num_button0_norm = 2130903042;
        public static final int num_button1_down = 2130903043;
        public static final int num_button1_norm = 2130903044;
        public static final int num_button2_down = 2130903045;
        public static final int num_button2_norm = 2130903046;
        public static final int num_button3_down = 2130903047;
        public static final int num_button3_norm = 2130903048;
        public static final int num_button4_down = 2130903049;
        public static final int num_button4_norm = 2130903050;
        public static final int num_button5_down = 2130903051;
        public static final int num_button5_norm = 2130903052;
        public static final int num_button6_down = 2130903053;
        public static final int num_button6_norm = 2130903054;
        public static final int num_button7_down = 2130903055;
        public static final int num_button7_norm = 2130903056;
        public static final int num_button8_down = 2130903057;
        public static final int num_button8_norm = 2130903058;
        public static final int num_button9_down = 2130903059;
        public static final int num_button9_norm = 2130903060;
        public static final int num_button_back_down = 2130903061;
        public static final int num_button_back_norm = 2130903062;
        public static final int num_button_del_down = 2130903063;
        public static final int num_button_del_norm = 2130903064;
        public static final int theme_bg = 2130903065;
        public static final int theme_normal = 2130903066;
        public static final int theme_selected = 2130903067;
        public static final int theme_wrong = 2130903068;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }
}
