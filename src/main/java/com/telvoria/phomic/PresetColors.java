/*
 * Maps the preset colour indices 0 to 11 to ARGB ints and builds a variant whose alpha comes from
 * an opacity step.
 */
package com.telvoria.phomic;

public class PresetColors
{
  public static int
    roundDownToHundred(final int input)
  {
    // Integer division truncates toward zero: 250 gives 200, and -250 gives -200.
    return (input/100)*100;
  }

  public static int
    colorWithOpacity(final int index, final int opacity)
  {
    // unknown colour indices yield opaque white regardless of opacity
    if (index < 0 || index > 11)
      return 0xFFFFFFFF;
    // Alpha is opacity*32 capped at 255 (opacity 4 gives 0x80, 8 gives 0xFF); & binds before |, so
    // the preset's RGB is kept and only its alpha replaced.
    return
      0xFF000000 &
      ((opacity*32 > 0xFF ? 0xFF : opacity*32)<<24) |
      presetColor(index) & ~0xFF000000;
  }

  public static int
    presetColor(final int index)
  {
    switch (index) {
      case 0:
        return 0xFFFFFFFF;
      case 1:
        return 0xFF000000;
      case 2:
        return 0xFFFF0000;
      case 3:
        return 0xFFFFFF00;
      case 4:
        return 0xFF00FF00;
      case 5:
        return 0xFF85E9FF;
      case 6:
        return 0xFF0000FF;
      case 7:
        return 0xFFA757A8;
      case 8:
        return 0xFFFFA8D2;
      case 9:
        return 0xFFFF8500;
      case 10:
        return 0xFF008000;
      case 11:
        return 0xFF994C00;
    }
    return 0xFFFFFFFF;
  }
}
