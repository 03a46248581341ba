/*
 * Holds 24 int constants whose values run from 0x7f0b0000 to 0x7f0b0017 in the order the names are
 * declared, with one value per name. Code passes them to Android resource lookups, in the same way
 * FeApplicationBase passes StringResIds values to getString.
 */
package obbetra.filexpertcore;

public final class ArrayResIds {
    /**
     * Every field is a static final int with a constant value, so Java copies the number into each
     * class that reads it at compile time. A changed value here reaches those classes only after
     * they are recompiled.
     */
    public static final int download_array =0x7f0b0000;
    public static final int fileEndingAudio =0x7f0b0001;
    public static final int fileEndingExcel =0x7f0b0002;
    public static final int fileEndingImage =0x7f0b0003;
    public static final int fileEndingPPT =0x7f0b0004;
    public static final int fileEndingPackage =0x7f0b0005;
    public static final int fileEndingPdf =0x7f0b0006;
    public static final int fileEndingRar =0x7f0b0007;
    public static final int fileEndingText =0x7f0b0008;
    public static final int fileEndingVideo =0x7f0b0009;
    public static final int fileEndingWebText =0x7f0b000a;
    public static final int fileEndingWord =0x7f0b000b;
    public static final int file_operation_delete =0x7f0b000c;
    public static final int ftp_connect_mode_values =0x7f0b000d;
    public static final int ftp_encodings =0x7f0b000e;
    public static final int ftp_mode_type =0x7f0b000f;
    public static final int menu_operation_app_sort =0x7f0b0010;
    public static final int menu_operation_create =0x7f0b0011;
    public static final int menu_operation_default_sort =0x7f0b0012;
    public static final int menu_operation_video_sort =0x7f0b0013;
    public static final int new_label_title =0x7f0b0014;
    public static final int open_with =0x7f0b0015;
    public static final int rongtons_array =0x7f0b0016;
    public static final int search_filter_condition =0x7f0b0017;
}
