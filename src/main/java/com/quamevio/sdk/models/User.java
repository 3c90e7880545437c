/*
 * Holds one user's profile, subscription fields and a set of favorite mix ids. It is filled either
 * from a database cursor row or from a parsed UserInfoResponse, and getContentValues writes the
 * same column names back. The cursor constructor and getContentValues must therefore stay in step
 * on column names and on how favorites are encoded: joined with commas on write, split by
 * StringUtil.parseStringIntoArray on read. Getters hide nulls by returning "" for strings and an
 * empty set for favorites.
 */
package com.quamevio.sdk.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quamevio.sdk.api.models.get.UserInfo.UserInfoResponse;
import com.quamevio.sdk.utils.RMRUtils;
import com.quamevio.sdk.utils.StringUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Object model of the logged in user
 *
 */
public class User {
    /**
     * These defaults survive when a source gives no numeric value. Level 1 counts as not premium,
     * because isPremium tests for 2.
     */
    private int     userId = -1,
                    subscriptionLevel = 1,
                    subscriptionMonths = -1;
    /**
     * Epoch milliseconds, left at 0 when never set.
     */
    private long    registerDate,
                    lastVisitDate,
                    expireDate,
                    subscriptionStartDate;
    private String  firstName,
                    lastName,
                    username,
                    email,
                    userToken;

    /**
     * Null after User(int), or after the cursor constructor meets a blank downloads column;
     * getFavorites masks that. LinkedHashSet keeps ids in the order they were parsed, and
     * getContentValues joins them in that order.
     */
    private Set<Integer> favorites;

    public User(int userId) {
        setUserId(userId);
    }

    // Fetch the full user information from DB.
    public User(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the
        // cursor must select every column read here.
        setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
        setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        setFirstName(cursor.getString(cursor.getColumnIndexOrThrow("first_name")));
        setLastName(cursor.getString(cursor.getColumnIndexOrThrow("last_name")));
        setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        setRegisterDate(cursor.getLong(cursor.getColumnIndexOrThrow("register_date")));
        setLastVisitDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_visit_date")));

        setSubscriptionLevel(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_id")));
        setExpireDate(cursor.getLong(cursor.getColumnIndexOrThrow("expire_date")));
        setSubMonths(cursor.getInt(cursor.getColumnIndexOrThrow("sub_months")));
        setSubscriptionStartDate(cursor.getLong(cursor.getColumnIndexOrThrow("start_date")));

        // A null or blank column leaves favorites null instead of empty. Tokens that fail
        // isNumeric are dropped, and repeated ids collapse into one entry of the set.
        String downloads = cursor.getString(cursor.getColumnIndexOrThrow("subscription_downloads"));
        if (downloads != null && !downloads.trim().equals("")) {
            String[] favoriteMixIds = StringUtil.parseStringIntoArray(downloads);
            favorites = new LinkedHashSet<Integer>(favoriteMixIds.length);
            for (String favId : favoriteMixIds) {
                if (StringUtil.isNumeric(favId))
                    favorites.add(Integer.parseInt(favId));
            }
        }
    }

    public User(UserInfoResponse userInfo) {
        // A non-numeric id leaves userId at -1.
        if (StringUtil.isNumeric(userInfo.getUser_id()))
            setUserId(Integer.parseInt(userInfo.getUser_id()));
        setUsername(userInfo.getUsername());
        setFirstName(userInfo.getFirst_name());
        setLastName(userInfo.getLast_name());
        setEmail(userInfo.getEmail());


        String[] favorites = StringUtil.parseStringIntoArray(userInfo.getSubscription_downloads());
        // Unlike the cursor path, favorites is always non-null here, possibly empty.
        this.favorites = new LinkedHashSet<Integer>();
        for (String favId : favorites) {
            if (StringUtil.isNumeric(favId))
                this.favorites.add(Integer.parseInt(favId));
        }

        // All four dates share one try block, so the first parse failure skips the remaining
        // dates. Those stay 0 and construction continues. Register and last-visit dates use the
        // parser's default format (null); expire and start dates use yyyy-MM-dd.
        try {
            setRegisterDate(RMRUtils.parseDateStringToMillis(userInfo.getRegister_date(), null));
            setLastVisitDate(RMRUtils.parseDateStringToMillis(userInfo.getLast_visit_date(), null));
            setExpireDate(RMRUtils.parseDateStringToMillis(userInfo.getExpire_date(), "yyyy-MM-dd"));
            setSubscriptionStartDate(RMRUtils.parseDateStringToMillis(userInfo.getStart_date(), "yyyy-MM-dd"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The token is set only here; the cursor constructor and getContentValues never carry it,
        // so a User read back from the DB has a null token.
        setUserToken(userInfo.getUser_token());

        // A non-numeric id or month count keeps the defaults 1 and -1.
        if (StringUtil.isNumeric(userInfo.getSubscription_id()))
            setSubscriptionLevel(Integer.parseInt(userInfo.getSubscription_id()));

        if (StringUtil.isNumeric(userInfo.getSub_months()))
            setSubMonths(Integer.parseInt(userInfo.getSub_months()));
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        // Null becomes "", so getContentValues stores "" rather than SQL NULL.
        return username != null ? username : "";
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName != null ? firstName : "";
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName != null ? lastName : "";
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email != null ? email : "";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public long getLastVisitDate() {
        return lastVisitDate;
    }

    public void setLastVisitDate(long lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public boolean isPremium(){
        // Only exactly 2 is premium; the default 1 and any other value are not.
        return getSubscriptionLevel() == 2;
    }

    public int getSubscriptionLevel() {
        return subscriptionLevel;
    }

    public void setSubscriptionLevel(int subscriptionLevel) {
        this.subscriptionLevel = subscriptionLevel;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getSubMonths() {
        return subscriptionMonths;
    }

    public void setSubMonths(int subMonths) {
        this.subscriptionMonths = subMonths;
    }

    public long getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public void setSubscriptionStartDate(long subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public Set<Integer> getFavorites() {
        // A fresh empty set is returned when favorites is null, so adding to it leaves this User
        // unchanged.
        return favorites != null ? favorites : new HashSet<Integer>();
    }

    public void setFavorites(Set<Integer> favorites) {
        this.favorites = favorites;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Produces a row for the columns the cursor constructor reads, plus is_logged_in, which is
     * always true; the user token is not stored.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("user_id", getUserId());
        values.put("username", getUsername());
        values.put("first_name", getFirstName());
        values.put("last_name", getLastName());
        values.put("email", getEmail());
        values.put("register_date", getRegisterDate());
        values.put("last_visit_date", getLastVisitDate());
        values.put("subscription_id", getSubscriptionLevel());
        values.put("expire_date", getExpireDate());
        values.put("sub_months", getSubMonths());
        values.put("start_date", getSubscriptionStartDate());
        // For example {12, 7} becomes "12,7". An empty set becomes "", which the cursor
        // constructor reads back as null favorites.
        values.put("subscription_downloads", TextUtils.join(",", getFavorites()));
        values.put("is_logged_in", true);
        return values;
    }
}
