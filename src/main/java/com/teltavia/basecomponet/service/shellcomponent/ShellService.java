package com.teltavia.basecomponet.service.shellcomponent;

import android.app.Activity;

/**
 * What the app shell offers the components (friend circle and the like) that cannot reach the
 * shell's screens directly. Registered under this interface by the "mainshell" module
 * (MainshellServiceGenerated) and looked up through ServiceManager.get(ShellService.class).
 * Items cross over as JSON, since each side has its own bean classes.
 */
public interface ShellService {

    /**
     * Opens the detail screen of a friend-circle post.
     *
     * @param momentJson the post as JSON (the fields of a moments list item)
     * @param position   its position in the caller's list, or -1 when it is not from a list
     */
    void gotoFriendCircleDetail(String momentJson, int position);

    /** Opens the detail screen of a topic, given as JSON (id, name, categoryCode...). */
    void gotoTopicDetailActivity(String topicJson);

    /** Opens the study page (the left picture of the topic block). */
    void jumpScholarlyBN();

    /** Opens the page of the new-era civilization practice center (the right picture). */
    void jumpNewEraCivilizationCenter();

    /** Opens the contribution (news tip-off) entry of the app. */
    void jumpDianJiangContribution();

    /** Brings up the main screen on its "my" (user center) tab. */
    void jumpToUserCenterPage();

    /**
     * Shows the app's share dialog.
     *
     * @param shareJson what to share as JSON (id, sourceType, shareTitle, shareUrl...)
     * @param activity  the screen to show it on; null means the screen in front
     */
    void openShareDialog(String shareJson, Activity activity);
}
