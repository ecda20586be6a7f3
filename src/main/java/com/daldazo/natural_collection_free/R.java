package com.daldazo.natural_collection_free;

public final class R {
    public static final class array {
        public static final int entries_bg_list=0x7f050000;
        public static final int entryvalues_bg_list=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg01=0x7f020000;
        public static final int dot=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int number00=0x7f020003;
        public static final int number01=0x7f020004;
        public static final int number02=0x7f020005;
        public static final int number03=0x7f020006;
        public static final int number04=0x7f020007;
        public static final int number05=0x7f020008;
        public static final int number06=0x7f020009;
        public static final int number07=0x7f02000a;
        public static final int number08=0x7f02000b;
        public static final int number09=0x7f02000c;
        public static final int obj01=0x7f02000d;
        public static final int obj02=0x7f02000e;
        public static final int obj03=0x7f02000f;
        public static final int obj04=0x7f020010;
        public static final int obj06=0x7f020011;
        public static final int obj07=0x7f020012;
        public static final int obj08=0x7f020013;
        public static final int obj09=0x7f020014;
        public static final int obj10=0x7f020015;
        public static final int obj11=0x7f020016;
        public static final int obj12=0x7f020017;
        public static final int obj13=0x7f020018;
        public static final int obj14=0x7f020019;
        public static final int obj15=0x7f02001a;
        public static final int obj16=0x7f02001b;
        public static final int obj17=0x7f02001c;
        public static final int obj18=0x7f02001d;
        public static final int obj19=0x7f02001e;
        public static final int obj20=0x7f02001f;
        public static final int obj21=0x7f020020;
        public static final int obj22=0x7f020021;
        public static final int obj23=0x7f020022;
        public static final int sa2xicon=0x7f020023;
        public static final int slash=0x7f020024;
        public static final int thumbs=0x7f020025;
        public static final int week01=0x7f020026;
        public static final int week02=0x7f020027;
        public static final int week03=0x7f020028;
        public static final int week04=0x7f020029;
        public static final int week05=0x7f02002a;
        public static final int week06=0x7f02002b;
        public static final int week07=0x7f02002c;
    }
    public static final class id {
        public static final int admobLayout=0x7f070000;
        public static final int styleable=0x7f070001;
    }
    public static final class layout {
        public static final int admob_preference=0x7f030000;
        public static final int main=0x7f030001;
        public static final int satsuxbatsulinklist=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int category01=0x7f060002;
        public static final int category01_summary=0x7f060004;
        public static final int category01_title=0x7f060003;
        public static final int category02=0x7f060005;
        public static final int category02_summary=0x7f060007;
        public static final int category02_title=0x7f060006;
        public static final int category03_summary=0x7f060009;
        public static final int category03_title=0x7f060008;
        public static final int description=0x7f060001;
        public static final int dialog_message=0x7f060011;
        public static final int site_category=0x7f06000a;
        public static final int site_title=0x7f06000b;
        public static final int site_url=0x7f06000c;
        public static final int trial_category=0x7f06000d;
        public static final int trial_summary=0x7f06000f;
        public static final int trial_title=0x7f06000e;
        public static final int trial_url=0x7f060010;
    }
    public static final class styleable {
        public static final int[] SeekBarPreference={ 0x01010136, 0x0101014f, 0x010101ed, 0x010101f3 };
        public static final int SeekBarPreference_android_defaultValue=2;
        public static final int SeekBarPreference_android_dialogMessage=3;
        public static final int SeekBarPreference_android_max=0;
        public static final int SeekBarPreference_android_text=1;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
