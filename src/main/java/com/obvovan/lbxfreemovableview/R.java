package com.obvovan.lbxfreemovableview;

public final class R {
    private R() {}
    public static final class id {
        private id() {}

        public static int horizontal_ruler = 0x7f0901cc;
        public static int label_horizontal_scroll_view = 0x7f090209;
        public static int label_vertical_scroll_view = 0x7f09020d;
        public static int lbx_free_movable_view = 0x7f090213;
        public static int vertical_ruler = 0x7f090465;
    }

    public static final class layout {
        private layout() {}

        public static int free_movable_scroll_view = 0x7f0c0070;
    }

    public static final class dimen {
        private dimen() {}

        public static int guide_line_width = 0x7f07012f;
        public static int guide_range = 0x7f070130;
        public static int handle_size = 0x7f070131;
        public static int handle_stroke_width = 0x7f070132;
        public static int handle_tap_size = 0x7f070133;
        public static int label_head_margin = 0x7f07014a;
        public static int moving_object_invalidDistance = 0x7f070180;
        public static int resizing_object_invalidDistance = 0x7f07026f;
        public static int ruler_division_line_width = 0x7f070270;
        public static int ruler_letter_font_size = 0x7f070271;
        public static int ruler_letter_position_offset_x = 0x7f070272;
        public static int ruler_letter_position_offset_y = 0x7f070273;
        public static int ruler_width = 0x7f070274;
        public static int selected_object_frame_width = 0x7f070275;
    }

    public static final class color {
        private color() {}

    public static int guideLineColorDefault = 0x7f06006d;
    public static int guideLineObjectFrameColorDefault = 0x7f06006e;
    public static int placeHolderColorDefault = 0x7f0600d3;
    public static int rulerDivisionColorDefault = 0x7f0600e1;
    public static int rulerLetterColorDefault = 0x7f0600e2;
    public static int selectedObjectFrameAndHandleFillColorDefault = 0x7f0600e8;
    }
}
