package com.brarezo.library;

public final class R {
    public static final class layout {
        public static final int main_curtain = 2130903040;
        public static final int main_slide = 2130903041;
    }
    public static final class string {
        public static final int cannot_connect_message = 2131034113;
        public static final int cannot_connect_title = 2131034114;
        public static final int help_url = 2131034115;
        public static final int launchAppWorld = 2131034116;
        public static final int learn_more = 2131034117;
        public static final int marketNotFound = 2131034118;
        public static final int parental_control = 2131034119;
        public static final int parental_control_answer = 2131034120;
        public static final int parental_control_question = 2131034121;
        public static final int parental_control_wrong = 2131034122;
    }
    public static final class id {
        public static final int loading = 2131165187;
        public static final int more = 2131165185;
        public static final int switcher = 2131165184;
        public static final int web = 2131165186;
    }
}
