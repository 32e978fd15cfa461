/*
 * Animations for the more-games page. MoreGames compares by ordinal, so reordering the constants
 * changes which int callers must pass.
 */
package com.common.android.moregame.moregameanimation;

/**
 * 更多游戏页面出现时的动画
 */
public enum MoreGameAnimation {
    MGAT_BOUNCE
}
