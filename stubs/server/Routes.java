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
        // Both answer the moments and user paths; the community screens' answers serve the
        // friend circle too. The 问政 ranking's news list serves the family portal.
        FriendCircleRoutes.register(server);
        CommunityRoutes.register(server);
        GovernanceRoutes.register(server);
    }
}
