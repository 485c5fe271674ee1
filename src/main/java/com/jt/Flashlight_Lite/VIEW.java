/*
 * Names the view modes; setting.CurentSelectedView holds one of them.
 */
package com.jt.Flashlight_Lite;

enum VIEW {
    MAIN,
    POLICE_LIGHT,
    LIGHT_BULB,
    WARNING_LIGHT,
    CANDLE_LIGHT,
    SETTINGS,
    COLOR_LIGHT,
    LCD_LIGHT
}
