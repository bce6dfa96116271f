package com.teltavia.privacypolicydialog;

/**
 * Addresses of the privacy policy and user agreement pages the consent dialogs link to. They are
 * pages of the app's H5 host; the "beibei.server" setting, which points the app at a server of
 * this machine, applies here too. Read through Companion, as Kotlin code reads a companion object.
 */
public class ConstantAddress {

    /** The H5 host when no server is set (the live environment's). */
    private static final String DEFAULT_HOST = "https://h5.service.example/";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        private String host() {
            String server = System.getProperty("beibei.server");
            return server != null ? server : DEFAULT_HOST;
        }

        /** 隐私政策 */
        public String getPRIVACY_URL() {
            return host() + "privacyPolicy.html";
        }

        /** 用户协议 */
        public String getUSER_PROTOCOL_URL() {
            return host() + "userProtocol.html";
        }
    }
}
