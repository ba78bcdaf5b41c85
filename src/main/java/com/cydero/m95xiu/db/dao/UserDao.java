/*
 * Builds pending changes to the kept user: each update method returns an Update that does nothing
 * until execute() runs, which writes one key into the user's JSON and saves the user.
 */
package com.cydero.m95xiu.db.dao;

import com.cydero.m95xiu.util.UserManager;

/**
 * Writes changes of the kept user's password and avatar.
 */
public class UserDao {

    public Update updatePassword(int uid, String password) {
        return new Update(uid, "password", password);
    }

    public Update updateHeadImage(int uid, String url) {
        return new Update(uid, "head_image", url);
    }

    /** One change, made by execute(); it applies to the kept user only. */
    public static class Update {
        private final int uid;
        private final String key;
        private final String value;

        Update(int uid, String key, String value) {
            this.uid = uid;
            this.key = key;
            this.value = value;
        }

        public void execute() {
            UserManager manager = UserManager.getInstance();
            // The uid is compared when execute() runs, not when the Update is built, so a change
            // for another user, or one built before the kept user changed, is dropped.
            if (manager.getUser().getUid() == uid) {
                manager.getUser().toJson().put(key, value);
                // saveUser runs after the put, so it sees the new value.
                manager.saveUser();
            }
        }
    }
}
