/*
 * Holds the logged-in user in memory and as Gson JSON under key user in the private preferences
 * file user. getInstance creates the single instance lazily and reads the saved user back, and
 * saveUser updates both copies.
 */
package com.melrivel.putonghua.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melrivel.putonghua.App;
import com.melrivel.putonghua.loginAndVip.model.UserModel;

/**
 * The logged-in user, kept in preferences so it lasts across starts.
 */
public class UserManager {

    private static UserManager instance;
    private UserModel currentUser;

    /**
     * Synchronized so that two threads cannot create two instances; init runs inside the lock,
     * before the instance is returned.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            instance.init();
        }
        return instance;
    }

    /**
     * Reads the saved user back.
     */
    public void init() {
        String json = preferences().getString("user", null);
        // With no saved JSON, currentUser stays null, which isLogin reports as logged out.
        currentUser = json == null ? null : new Gson().fromJson(json, UserModel.class);
    }

    public void saveUser(UserModel user) {
        currentUser = user;
        preferences().edit().putString("user", new Gson().toJson(user)).apply();
    }

    public UserModel getCurrentUser() {
        return currentUser;
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
