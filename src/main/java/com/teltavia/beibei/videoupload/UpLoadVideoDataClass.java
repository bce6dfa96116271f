/*
 * Model for a server reply whose data block carries the storage bucket, an access key pair with a
 * security token and its expiration, the endpoint, a target directory and a CDN address. Each
 * field carries @Expose so Gson includes it when it is set to honor that annotation.
 */
package com.teltavia.beibei.videoupload;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;

public class UpLoadVideoDataClass extends DataClass {
    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /**
         * 	空间名称
         */
        @Expose
        public String bucket;
        /**
         * 	accessKeyId
         */
        @Expose
        public String accessKeyId;
        /**
         * 	有效期
         */
        @Expose
        public String expiration;
        @Expose
        public String accessKeySecret;
        /**
         * 	结点网址
         */
        @Expose
        public String endpoint;
        /**
         * 	cdn地址
         */
        @Expose
        public String fileCdnUrl;

        @Expose
        public String dir;

        @Expose
        public String securityToken;
    }
}
