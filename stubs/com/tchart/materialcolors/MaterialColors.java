// Stand-in for the B4A MaterialColors library: the Material Design palette values the app reads.
package com.tchart.materialcolors;

public class MaterialColors {
    public int getmd_grey_300() { return 0xFFE0E0E0; }
    public int getmd_grey_500() { return 0xFF9E9E9E; }
    public int getmd_indigo_300() { return 0xFF7986CB; }
    public int getmd_indigo_500() { return 0xFF3F51B5; }
    public int getmd_indigo_700() { return 0xFF303F9F; }
    public int getmd_lime_300() { return 0xFFDCE775; }
    public int getmd_lime_500() { return 0xFFCDDC39; }
    public int getmd_lime_700() { return 0xFFAFB42B; }
    public int getmd_orange_300() { return 0xFFFFB74D; }
    public int getmd_orange_500() { return 0xFFFF9800; }
    public int getmd_orange_700() { return 0xFFF57C00; }
    public int getmd_pink_300() { return 0xFFF06292; }
    public int getmd_pink_500() { return 0xFFE91E63; }
    public int getmd_pink_700() { return 0xFFC2185B; }
    public int getmd_purple_300() { return 0xFFBA68C8; }
    public int getmd_purple_500() { return 0xFF9C27B0; }
    public int getmd_purple_700() { return 0xFF7B1FA2; }
}
