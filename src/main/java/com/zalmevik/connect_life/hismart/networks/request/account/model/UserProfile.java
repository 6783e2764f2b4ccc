/*
 * Mutable bean for the cloud's user profile, with one private field and one getter and setter for
 * each; the getters return the stored values as they are.
 */
package com.zalmevik.connect_life.hismart.networks.request.account.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile as the cloud keeps it.
 */
public class UserProfile {
    private String userId;
    private String firstName;
    private String lastName;
    /**
     * Starts as an empty string rather than null, so a profile that is never given a photo reads
     * back as empty until setPhotoUrl stores another value.
     */
    private String photoUrl = "";
    private String gender;
    private String birthDate;
    /**
     * Both lists start empty, and the getters return the stored list itself, so a caller who adds
     * to it changes this profile; the setters replace the list with whatever is passed.
     */
    private List<UpPhone> phoneNumbers = new ArrayList<>();
    private List<UpAddress> addresses = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public List<UpPhone> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<UpPhone> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<UpAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<UpAddress> addresses) {
        this.addresses = addresses;
    }
}
