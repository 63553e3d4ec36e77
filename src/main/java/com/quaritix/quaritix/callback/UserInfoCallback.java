/*
 * Single-method callback that gives listeners the loaded user data bean, not the whole reply.
 */
package com.quaritix.quaritix.callback;

import com.quaritix.quaritix.entity.request.UserInfoEntity;

/**
 * The user data MyFragment has just loaded.
 */
public interface UserInfoCallback {
    void onUserInfoLoaded(UserInfoEntity.DataBean data);
}
