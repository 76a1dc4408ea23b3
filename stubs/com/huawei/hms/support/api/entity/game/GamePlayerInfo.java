/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.entity.game;

/**
 * Player info saved to the game service.
 */
public class GamePlayerInfo {
    /** Server or area id. */
    public String area;
    /** Player level as text. */
    public String rank;
    /** Role name. */
    public String role;
}
