/*
 * Stand-in for the Facebook sign-in's access token. Nobody is signed in unless a test's own call
 * sets a token.
 */
package com.facebook;

/**
 * The implicit no-argument constructor makes an empty token; the SDK's tokens need a token string,
 * an app id and a user id.
 */
public class AccessToken {

    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
