/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.entity.game;

/**
 * The signed-in game account.
 */
public class GameUserData {
    private final String playerId;
    private final int playerLevel;
    private final int isAuth;
    private final String ts;
    private final String gameAuthSign;

    /** Makes an account; isAuth 1 means the sign is present and checkable. */
    public GameUserData(String playerId, int playerLevel, int isAuth, String ts, String gameAuthSign) {
        this.playerId = playerId;
        this.playerLevel = playerLevel;
        this.isAuth = isAuth;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    /** 1 when authenticated. */
    public int getIsAuth() {
        return isAuth;
    }

    /** Player id. */
    public String getPlayerId() {
        return playerId;
    }

    /** Sign-in time stamp as text. */
    public String getTs() {
        return ts;
    }

    /** Player level. */
    public int getPlayerLevel() {
        return playerLevel;
    }

    /** Game auth sign for server verification. */
    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
