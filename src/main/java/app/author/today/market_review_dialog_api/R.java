package app.author.today.market_review_dialog_api;

public final class R {

    public static final class anim {
    }

    public static final class animator {
    }

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] attrsA = {2130969633, 2130969702};
        public static final int[] attrsB = {16843173, 16843551, 16844359, 2130968624, 2130969313};
        public static final int[] attrsC = {2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206};
        public static final int[] attrsD = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969198, 2130969207, 2130969208, 2130969209, 2130969974};
        public static final int[] attrsE = {16842755, 16842960, 16842961};
        public static final int[] attrsF = {16842755, 16842961};
        public static final int[] attrsG = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrsH = {16843173, 16844052};
    }
}
