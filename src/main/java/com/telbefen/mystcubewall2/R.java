package com.telbefen.mystcubewall2;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int back_animals=0x7f020000;
        public static final int back_flowers=0x7f020001;
        public static final int back_money=0x7f020002;
        public static final int back_mushrooms=0x7f020003;
        public static final int bottom_animals=0x7f020004;
        public static final int bottom_flowers=0x7f020005;
        public static final int bottom_money=0x7f020006;
        public static final int bottom_mushrooms=0x7f020007;
        public static final int cube=0x7f020008;
        public static final int front_animals=0x7f020009;
        public static final int front_flowers=0x7f02000a;
        public static final int front_money=0x7f02000b;
        public static final int front_mushrooms=0x7f02000c;
        public static final int hbackground=0x7f02000d;
        public static final int hbackground800=0x7f02000e;
        public static final int hbackground_animals=0x7f02000f;
        public static final int hbackground_flowers=0x7f020010;
        public static final int hbackground_money=0x7f020011;
        public static final int hbackground_mushrooms=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int ic_menu_archive=0x7f020014;
        public static final int ic_menu_gallery=0x7f020015;
        public static final int left_animals=0x7f020016;
        public static final int left_flowers=0x7f020017;
        public static final int left_money=0x7f020018;
        public static final int left_mushrooms=0x7f020019;
        public static final int right_animals=0x7f02001a;
        public static final int right_flowers=0x7f02001b;
        public static final int right_money=0x7f02001c;
        public static final int right_mushrooms=0x7f02001d;
        public static final int top_animals=0x7f02001e;
        public static final int top_flowers=0x7f02001f;
        public static final int top_money=0x7f020020;
        public static final int top_mushrooms=0x7f020021;
        public static final int vbackground480=0x7f020022;
        public static final int vbackground_animals=0x7f020023;
        public static final int vbackground_flowers=0x7f020024;
        public static final int vbackground_money=0x7f020025;
        public static final int vbackground_mushrooms=0x7f020026;
        public static final int xbackground=0x7f020027;
    }
    public static final class id {
        public static final int TableLayout1=0x7f090001;
        public static final int buttonResetDefault=0x7f09003a;
        public static final int buttonSaveSettings=0x7f090004;
        public static final int buttonSetWallpaper=0x7f090003;
        public static final int checkBoxBorder=0x7f090014;
        public static final int checkBoxDefault=0x7f090018;
        public static final int checkBoxFlagTheme=0x7f090009;
        public static final int imageButtonBack=0x7f090028;
        public static final int imageButtonBottom=0x7f090030;
        public static final int imageButtonFront=0x7f090024;
        public static final int imageButtonHBackground=0x7f090020;
        public static final int imageButtonLeft=0x7f090034;
        public static final int imageButtonRight=0x7f090038;
        public static final int imageButtonTop=0x7f09002c;
        public static final int imageButtonVBackground=0x7f09001c;
        public static final int imageViewBack=0x7f090027;
        public static final int imageViewBottom=0x7f09002f;
        public static final int imageViewFront=0x7f090023;
        public static final int imageViewHBackground=0x7f09001f;
        public static final int imageViewLeft=0x7f090033;
        public static final int imageViewRight=0x7f090037;
        public static final int imageViewTop=0x7f09002b;
        public static final int imageViewVBackground=0x7f09001b;
        public static final int menu_settings=0x7f09003b;
        public static final int scroll=0x7f090000;
        public static final int seekBarBorderSize=0x7f090015;
        public static final int seekBarCubeSize=0x7f09000c;
        public static final int seekBarLight=0x7f09000f;
        public static final int seekBarSpeed=0x7f090012;
        public static final int spinnerFlagTheme=0x7f090007;
        public static final int tableRow0=0x7f090002;
        public static final int tableRow1=0x7f09000a;
        public static final int tableRow10=0x7f090025;
        public static final int tableRow11=0x7f090029;
        public static final int tableRow12=0x7f09002d;
        public static final int tableRow13=0x7f090031;
        public static final int tableRow14=0x7f090035;
        public static final int tableRow15=0x7f090039;
        public static final int tableRow2=0x7f09000d;
        public static final int tableRow3=0x7f090010;
        public static final int tableRow4=0x7f090013;
        public static final int tableRow5=0x7f090016;
        public static final int tableRow6=0x7f090017;
        public static final int tableRow7=0x7f090019;
        public static final int tableRow8=0x7f09001d;
        public static final int tableRow9=0x7f090021;
        public static final int tableRowFlagTheme=0x7f090008;
        public static final int tableRowTheme=0x7f090005;
        public static final int textViewBack=0x7f090026;
        public static final int textViewBottom=0x7f09002e;
        public static final int textViewCubeSize=0x7f09000b;
        public static final int textViewFront=0x7f090022;
        public static final int textViewHBackground=0x7f09001e;
        public static final int textViewLeft=0x7f090032;
        public static final int textViewLight=0x7f09000e;
        public static final int textViewRight=0x7f090036;
        public static final int textViewSpeed=0x7f090011;
        public static final int textViewThemeName=0x7f090006;
        public static final int textViewTop=0x7f09002a;
        public static final int textViewVBackground=0x7f09001a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int wall_name=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class xml {
        public static final int wallpaper=0x7f040000;
    }
}
