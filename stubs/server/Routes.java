/*
 * Part of the stand-in for the app's backend (see BeibeiServer): registers the routes of each
 * area of the app.
 */
package server;

class Routes {
    static void register(BeibeiServer server) {
        StartRoutes.register(server);
        NewsRoutes.register(server);
        ArticleRoutes.register(server);
        UploadRoutes.register(server);
        MallRoutes.register(server);
        MediaRoutes.register(server);
        CommunityRoutes.register(server);
        // The 问政 ranking's news list serves the family portal too.
        GovernanceRoutes.register(server);
        // The friend circle's answers to the moments and user paths serve the community screens.
        FriendCircleRoutes.register(server);
    }
}
