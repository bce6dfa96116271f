/*
 * Gives each of the names below a fixed int id, so other code can name one of them by a small
 * constant number; nothing here is computed or changed at run time.
 */
package com.teltavia.beibei;

/**
 * This is the name-to-id table for this package: 57 names, ids 0 to 56, with no gaps or repeats.
 * The numbering follows alphabetical order of the names.
 */
public class BR {
  /**
   * Each initializer is a constant expression, so readers in other classes may have these numbers
   * compiled in. Keep every id equal to the one for the same name in the other packages.
   */
  public static final int _all = 0;

  /**
   * _all takes 0 ahead of adapter because the names are compared character by character and the
   * underscore sorts before any lower-case letter.
   */
  public static final int adapter = 1;

  public static final int agreementAccepted = 2;

  public static final int anonymousVisibility = 3;

  public static final int arrowVisibility = 4;

  public static final int chosenLocation = 5;

  public static final int commentImageFilePath = 6;

  /**
   * Adding a name in the middle shifts every later id. For example, a new name starting with "co"
   * placed before content would make content 8, description 9, and so on up to
   * voiceToggleButtonVisibility at 57.
   */
  public static final int content = 7;

  public static final int description = 8;

  public static final int dividerVisibility = 9;

  public static final int enableVoiceInput = 10;

  public static final int hint = 11;

  public static final int holdToSpeakTextResource = 12;

  public static final int imageChooserVisibility = 13;

  public static final int imageUrl = 14;

  public static final int itemDecoration = 15;

  public static final int itemList = 16;

  public static final int itemType = 17;

  public static final int locationBind = 18;

  public static final int locationIconResource = 19;

  public static final int locationVisibility = 20;

  public static final int model = 21;

  public static final int mute = 22;

  public static final int name = 23;

  public static final int onlineDate = 24;

  public static final int operationEnabled = 25;

  public static final int playing = 26;

  /**
   * radioInPause comes before radioIsExpand because at the seventh character 'n' sorts before 's'.
   * By the same rule, videoTime comes before videoTitle.
   */
  public static final int radioInPause = 27;

  public static final int radioIsExpand = 28;

  public static final int radioIsPlay = 29;

  public static final int radioIsResume = 30;

  public static final int recording = 31;

  public static final int selected = 32;

  public static final int shareDrawable = 33;

  public static final int showAnonymous = 34;

  public static final int showCommentImage = 35;

  public static final int showDivider = 36;

  public static final int showImageChooser = 37;

  public static final int showLocation = 38;

  public static final int showOperationMask = 39;

  public static final int showRemoveChosenLocation = 40;

  public static final int showVoiceButton = 41;

  public static final int showVoiceRetryTip = 42;

  public static final int slideUp = 43;

  public static final int switchVisibility = 44;

  public static final int titleTv = 45;

  public static final int touchToSpeakVisibility = 46;

  public static final int videoControllerShowing = 47;

  public static final int videoTime = 48;

  public static final int videoTitle = 49;

  public static final int videoUrl = 50;

  public static final int viewCount = 51;

  public static final int voiceButtonIconResource = 52;

  public static final int voiceButtonVisibility = 53;

  public static final int voiceRetryVisibility = 54;

  public static final int voiceToggleButtonIconResource = 55;

  public static final int voiceToggleButtonVisibility = 56;
}
