/*
 * Holds one delivery address as plain fields with getters and setters and no logic of its own.
 * Being Serializable, the whole object, with every field, can travel in an Intent extra between
 * screens. The address list row shows the receiver with the cellphone and the fullAddress, and the
 * id is what set default and delete post as addressId.
 */
package com.teltavia.beibei.mall.vo;

import java.io.Serializable;

/**
 * One delivery address of the user, as the mall's address list gives it. Travels between the
 * address screens in the extra "addrInfo".
 */
public class AddrInfo implements Serializable {

    /** Address id. */
    private String id;
    /** Name of the receiver. */
    private String recivier;
    /**
     * Receiver's phone number, shown after the name in the address list.
     */
    private String cellphone;
    /** Province region code. */
    private String regionLevelOneId;
    /**
     * Display name paired with regionLevelOneId; the two are set separately and nothing here keeps
     * them in step.
     */
    private String regionLevelOneName;
    /** City region code. */
    private String regionLevelTwoId;
    /**
     * City name for regionLevelTwoId.
     */
    private String regionLevelTwoName;
    /** County region code. */
    private String regionLevelThreeId;
    /**
     * County name for regionLevelThreeId.
     */
    private String regionLevelThreeName;
    /** Street address, below the county. */
    private String address;
    /** Regions and street address in one line. */
    private String fullAddress;
    /**
     * Postal code, kept as text so leading zeros survive.
     */
    private String postcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecivier() {
        return recivier;
    }

    public void setRecivier(String recivier) {
        this.recivier = recivier;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getRegionLevelOneId() {
        return regionLevelOneId;
    }

    public void setRegionLevelOneId(String regionLevelOneId) {
        this.regionLevelOneId = regionLevelOneId;
    }

    public String getRegionLevelOneName() {
        return regionLevelOneName;
    }

    public void setRegionLevelOneName(String regionLevelOneName) {
        this.regionLevelOneName = regionLevelOneName;
    }

    public String getRegionLevelTwoId() {
        return regionLevelTwoId;
    }

    public void setRegionLevelTwoId(String regionLevelTwoId) {
        this.regionLevelTwoId = regionLevelTwoId;
    }

    public String getRegionLevelTwoName() {
        return regionLevelTwoName;
    }

    public void setRegionLevelTwoName(String regionLevelTwoName) {
        this.regionLevelTwoName = regionLevelTwoName;
    }

    public String getRegionLevelThreeId() {
        return regionLevelThreeId;
    }

    public void setRegionLevelThreeId(String regionLevelThreeId) {
        this.regionLevelThreeId = regionLevelThreeId;
    }

    public String getRegionLevelThreeName() {
        return regionLevelThreeName;
    }

    public void setRegionLevelThreeName(String regionLevelThreeName) {
        this.regionLevelThreeName = regionLevelThreeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returned as stored; it is not rebuilt from the region names and street address when those
     * setters run.
     */
    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

}
