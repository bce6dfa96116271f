package com.teltavia.basecomponet.dbclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user as kept on the device: one row, id 1, in the "userinfo" table. The app's
 * com.teltavia.beibei.dataclass.UserClass extends this class and maps the same table, so both
 * read and write the same row.
 * <p>
 * The same shape is parsed from the server's user-zone answers (getUi, getOtherUserZoneInfo):
 * there id is the user's server id, and nickName, avatar, authStatus and ipLocal are filled.
 * Those four only come from the server and are not stored.
 */
@DatabaseTable(tableName = UserClass.TABLE_NAME)
public class UserClass {
    public static final String TABLE_NAME = "userinfo";

    /** Row id: always 1 for the stored user. In a server answer, the user's server id. */
    @DatabaseField(id = true)
    public int id;
    /** The server's user id; "" when nobody is signed in. */
    @DatabaseField
    public String userId;
    @DatabaseField
    public String token;
    /** Device session id, generated once on the first start and sent with every request. */
    @DatabaseField
    public String sessionId;
    /** 1 while signed in, 0 otherwise. */
    @DatabaseField
    public int is_login;
    /** 0 for a phone-number sign-in, 1 for any other kind. */
    @DatabaseField
    public int login_type;
    @DatabaseField
    public String nickname;
    /** Head picture URL. */
    @DatabaseField
    public String img_url;
    @DatabaseField
    public String telephone;
    @DatabaseField
    public String unionId;
    @DatabaseField
    public String sex;
    @DatabaseField
    public String email;
    /** The family (home) the user belongs to; its id is used as appId in the family pages. */
    @DatabaseField
    public String homeId;
    @DatabaseField
    public String homeName;
    @DatabaseField
    public String homeLogo;
    /** 0 for a family member (the family entry is shown), other values otherwise. */
    @DatabaseField
    public int userType;

    /* Filled only from server answers about a user's zone. */
    public String nickName;
    public String avatar;
    public int authStatus;
    public String ipLocal;

    public UserClass() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
