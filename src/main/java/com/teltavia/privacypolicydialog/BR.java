/*
 * Gives the same 57 names the ids 0 through 56 in alphabetical order, matching the other BR
 * classes in this document. Eleven fields are blank finals filled in by the static initializer,
 * while the rest take literals at declaration. The blank ones are not constant expressions, so
 * they cannot serve as switch case labels. A read of any of them triggers BR's class
 * initialization if it has not already run.
 */
package com.teltavia.privacypolicydialog;

public class BR {
  /**
   * Blank final set to 0 at the top of the static block. Like every deferred field here, it must
   * receive exactly one assignment there, or the class does not compile.
   */
  public static final int _all;

  public static final int adapter = 1;

  public static final int agreementAccepted;

  public static final int anonymousVisibility = 3;

  public static final int arrowVisibility;

  public static final int chosenLocation = 5;

  public static final int commentImageFilePath = 6;

  public static final int content = 7;

  public static final int description;

  public static final int dividerVisibility;

  public static final int enableVoiceInput = 10;

  public static final int hint = 11;

  public static final int holdToSpeakTextResource = 12;

  public static final int imageChooserVisibility = 13;

  public static final int imageUrl = 14;

  public static final int itemDecoration = 15;

  public static final int itemList;

  public static final int itemType;

  public static final int locationBind = 18;

  public static final int locationIconResource = 19;

  public static final int locationVisibility = 20;

  public static final int model;

  public static final int mute = 22;

  public static final int name;

  public static final int onlineDate = 24;

  public static final int operationEnabled = 25;

  public static final int playing = 26;

  public static final int radioInPause = 27;

  public static final int radioIsExpand = 28;

  public static final int radioIsPlay = 29;

  public static final int radioIsResume = 30;

  public static final int recording = 31;

  public static final int selected = 32;

  public static final int shareDrawable = 33;

  public static final int showAnonymous = 34;

  public static final int showCommentImage = 35;

  public static final int showDivider;

  public static final int showImageChooser = 37;

  public static final int showLocation = 38;

  public static final int showOperationMask = 39;

  public static final int showRemoveChosenLocation = 40;

  public static final int showVoiceButton = 41;

  public static final int showVoiceRetryTip = 42;

  public static final int slideUp = 43;

  public static final int switchVisibility;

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

  static {
    // The block assigns in a different order from the declarations. This has no effect because no
    // assignment reads another field, so each id ends up with the literal on its own line.
    _all = 0;
    itemList = 16;
    itemType = 17;
    // Set to 2, the same value as in the literal-initialized classes, so this id still agrees
    // across packages.
    agreementAccepted = 2;
    description = 8;
    dividerVisibility = 9;
    model = 21;
    name = 23;
    switchVisibility = 44;
    arrowVisibility = 4;
    // showDivider is 36 while dividerVisibility is 9: each id follows the alphabetical place of
    // the whole name, not a shared word inside it.
    showDivider = 36;
  }
}
