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
        GovernanceRoutes.register(server);
        MallRoutes.register(server);
        MediaRoutes.register(server);
        CommunityRoutes.register(server);
        FriendCircleRoutes.register(server);
    }
}
