/*
 * Assigns the same 57 names the ids 0 through 56 in alphabetical order, identical in value to the
 * other BR classes of this document. Some fields take literals at declaration, while thirty are
 * blank finals filled in by the static initializer at the end. Those thirty are not constant
 * expressions: they cannot be used as switch case labels, and a read of any of them triggers BR's
 * class initialization if it has not yet run. The literal-initialized ones, such as adapter or
 * videoUrl, remain constant expressions.
 */
package com.teltavia.x5webviewcomponent;

public class BR {
  /**
   * Blank final; the first line of the static block gives it 0.
   */
  public static final int _all;

  public static final int adapter = 1;

  public static final int agreementAccepted = 2;

  public static final int anonymousVisibility;

  public static final int arrowVisibility = 4;

  public static final int chosenLocation;

  public static final int commentImageFilePath;

  public static final int content;

  public static final int description = 8;

  public static final int dividerVisibility = 9;

  public static final int enableVoiceInput;

  public static final int hint;

  public static final int holdToSpeakTextResource;

  public static final int imageChooserVisibility;

  public static final int imageUrl = 14;

  public static final int itemDecoration = 15;

  public static final int itemList = 16;

  public static final int itemType = 17;

  public static final int locationBind;

  public static final int locationIconResource;

  public static final int locationVisibility;

  public static final int model;

  public static final int mute = 22;

  public static final int name = 23;

  public static final int onlineDate = 24;

  public static final int operationEnabled;

  public static final int playing = 26;

  public static final int radioInPause = 27;

  public static final int radioIsExpand = 28;

  public static final int radioIsPlay = 29;

  public static final int radioIsResume = 30;

  /**
   * Stays unassigned until the block sets 31; Java rejects the class if that assignment is removed
   * or repeated.
   */
  public static final int recording;

  public static final int selected = 32;

  public static final int shareDrawable = 33;

  public static final int showAnonymous;

  public static final int showCommentImage;

  public static final int showDivider = 36;

  public static final int showImageChooser;

  public static final int showLocation;

  public static final int showOperationMask;

  public static final int showRemoveChosenLocation;

  public static final int showVoiceButton;

  public static final int showVoiceRetryTip;

  public static final int slideUp;

  public static final int switchVisibility = 44;

  public static final int titleTv = 45;

  public static final int touchToSpeakVisibility;

  public static final int videoControllerShowing = 47;

  public static final int videoTime = 48;

  public static final int videoTitle = 49;

  public static final int videoUrl = 50;

  public static final int viewCount = 51;

  public static final int voiceButtonIconResource;

  public static final int voiceButtonVisibility;

  public static final int voiceRetryVisibility;

  public static final int voiceToggleButtonIconResource;

  public static final int voiceToggleButtonVisibility;

  static {
    // Assignments follow declaration order and skip the literal-initialized names. Because no line
    // reads another field, any order would give the same ids.
    _all = 0;
    anonymousVisibility = 3;
    chosenLocation = 5;
    commentImageFilePath = 6;
    content = 7;
    enableVoiceInput = 10;
    hint = 11;
    holdToSpeakTextResource = 12;
    imageChooserVisibility = 13;
    locationBind = 18;
    locationIconResource = 19;
    locationVisibility = 20;
    // Gets 21, the same as the literal model id in the other BR classes, so this id matches across
    // packages.
    model = 21;
    operationEnabled = 25;
    recording = 31;
    showAnonymous = 34;
    showCommentImage = 35;
    showImageChooser = 37;
    showLocation = 38;
    showOperationMask = 39;
    showRemoveChosenLocation = 40;
    showVoiceButton = 41;
    showVoiceRetryTip = 42;
    slideUp = 43;
    touchToSpeakVisibility = 46;
    voiceButtonIconResource = 52;
    voiceButtonVisibility = 53;
    voiceRetryVisibility = 54;
    voiceToggleButtonIconResource = 55;
    // Last assignment, with the highest id, 56; after this line every blank final in the class
    // holds its value.
    voiceToggleButtonVisibility = 56;
  }
}
